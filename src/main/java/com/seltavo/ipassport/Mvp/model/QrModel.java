/*
 * Declares two callback calls that take only strings. GetSingData sends a device id and a
 * certificate serial, and ReturuData sends random values, a signature and one more string.
 */
package com.seltavo.ipassport.Mvp.model;

import com.seltavo.ipassport.Mvp.Bean.GetSingData;
import com.seltavo.ipassport.Mvp.Bean.VerifySignBean;
import com.seltavo.ipassport.Mvp.OnFinishListener;

public interface QrModel {

    void GetSingData(String deviceid,String eidcertsn,OnFinishListener<GetSingData> onFinishListener);
    void ReturuData(String deviceid,String challengeRandomKey, String ESSignServerRandom,String signature,String bsenv,OnFinishListener<VerifySignBean> onFinishListener);
}
