/*
 * Contract for seven asynchronous requests. Each takes string inputs, some also take a boolean
 * flag, and each delivers either a typed response bean or an error message through an
 * OnFinishListener. Bj_downcertimpl implements it over Retrofit.
 */
package com.seltavo.ipassport.bjtsso;

import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DowncertBase;
import com.seltavo.ipassport.Mvp.Bean.sign_IdentyBase;
import com.seltavo.ipassport.Mvp.OnFinishListener;

public interface Bj_downcertModl {
    void bj_downcert_identy(String certApplySn, String challengeResponse,OnFinishListener<DowncertBase> onFinishListener);
    /**
     * The boolean is the only input besides the strings and the listener; Bj_downcertimpl passes
     * it on unchanged as is_attached.
     */
    void bj_downcert_sign(String signing_cert_apply_sn, String challengeResponse, String challenge_nonce_random,String source_data_b64,boolean b,OnFinishListener<sign_IdentyBase> onFinishListener);
    void bj_identy_upgradecert_a(String certSn, String challengeResponse, String challenge_worm, String facePhotoB64, String faceVideoB64,OnFinishListener<sign_IdentyBase> onFinishListener);
    void bj_identy_upgradecert_b(String signing_cert_apply_sn, String challengeResponse, String challenge_worm,String faceVideoB64,String faceNo,String pincode,OnFinishListener<sign_IdentyBase> onFinishListener);

    void bj_getPrescription(String idcode,OnFinishListener<Bj_PrescriptionBean> onFinishListener);
    void revoke(String certSn, String signing_cert_sn, String reason,boolean b,String signatrueB64,String bs64,OnFinishListener<Bj_PrescriptionBean> onFinishListener);
    void change(String deviceid, String eid_cet_sn, String verify_media_params,OnFinishListener<Bj_PrescriptionBean> onFinishListener);
}
