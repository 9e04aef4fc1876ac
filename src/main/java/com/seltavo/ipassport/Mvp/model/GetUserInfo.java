/*
 * Declares asynchronous service calls that return nothing directly. Each method takes its request
 * values as strings and hands a typed response bean, or an error message, to the OnFinishListener
 * the caller passes in. The caller must therefore react inside that listener rather than read a
 * return value.
 */
package com.seltavo.ipassport.Mvp.model;

import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.GetEidDeviceBean;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.Bean.LoginBean;
import com.seltavo.ipassport.Mvp.Bean.UserInfoStatus;
import com.seltavo.ipassport.Mvp.Bean.VersionBean;
import com.seltavo.ipassport.Mvp.OnFinishListener;

public interface GetUserInfo {
    void sigin(OnFinishListener<LoginBean> onFinishListener);
    void getEidDevice(String id, OnFinishListener<GetEidDeviceBean> onFinishListener);
    void getUserStatus(String device_id, OnFinishListener<UserInfoStatus> onFinishListener);
    void query_record(String eid_cet_sn, OnFinishListener<DeviceidQueryBean> onFinishListener);
    void getUserinfo(String eid_cet_sn, OnFinishListener<IdentyQueryInfo> onFinishListener);
    /**
     * All six inputs, including the revoke flag, are strings here, so any conversion to other
     * types is left to the implementer.
     */
    void revoke(String deviceid, String eid_cert_sn, String is_revoke_eid_cert, String reason, String media_data, String bs64,OnFinishListener<Bj_PrescriptionBean> onFinishListener);
    void versionUpdate(String systemversion, OnFinishListener<VersionBean> onFinishListener);
}
