/*
 * Implements Bj_downcertModl by turning each call into one Retrofit request through ApiService
 * using RxJava 1. Every method takes the same path: it builds an ApiService from OkHttpUtil's
 * Retrofit instance, forwards its arguments in the order received, runs the request on the io
 * scheduler and delivers results on the Android main thread. A FilterSubscriber then passes the
 * response bean to the listener's success, or the error message to its onError, and only logs
 * completion. No state is kept between calls, so requests can overlap and each one answers only
 * its own listener.
 */
package com.seltavo.ipassport.bjtsso;

import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DowncertBase;
import com.seltavo.ipassport.Mvp.Bean.sign_IdentyBase;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.request.ApiService;
import com.seltavo.ipassport.request.FilterSubscriber;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Bj_downcertimpl implements Bj_downcertModl {
    @Override
    public void bj_downcert_identy(String certApplySn, String challenge_nonce_random, final OnFinishListener<DowncertBase> onFinishListener) {
        // create builds a fresh ApiService proxy on each call from OkHttpUtil's Retrofit instance;
        // this class caches nothing.
        OkHttpUtil.getRetrofita().create(ApiService.class)
                .getDowncer_identy(certApplySn,challenge_nonce_random)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new FilterSubscriber<DowncertBase>() {
                    // onCompleted only logs, so the listener learns of success solely through
                    // onNext and must not wait for a completion signal.
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }

                    @Override
                    public void onNext(DowncertBase addressBean) {
                        LogUtils.e("------onNext-------" + addressBean.toString());
                        // success runs once per emitted response, and a Retrofit call observable
                        // emits at most one.
                        onFinishListener.success(addressBean);
                    }

                    // FilterSubscriber reports failures here as a message string rather than a
                    // Throwable.
                    @Override
                    public void onError(String msg) {
                        // The listener is notified before the log line, so an exception thrown
                        // from its onError skips the log.
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------" + msg);
                    }
                });
    }

    /**
     * Arguments reach getDowncer_sign in the order the caller passed them, and the boolean is
     * forwarded as is_attached. The names on this method, not those on the interface, match the
     * request call.
     */
    @Override
    public void bj_downcert_sign( String idcode, String challenge_nonce_random,String eidcode,String source_data_b64,boolean is_attached,final OnFinishListener<sign_IdentyBase> onFinishListener) {
        // Same io-then-main-thread pipeline as bj_downcert_identy; only the request method and the
        // response type differ.
        OkHttpUtil.getRetrofita().create(ApiService.class)
                .getDowncer_sign(idcode,challenge_nonce_random,eidcode,source_data_b64,is_attached)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new FilterSubscriber<sign_IdentyBase>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }

                    @Override
                    public void onNext(sign_IdentyBase addressBean) {
                        LogUtils.e("------onNext-------" + addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------" + msg);
                    }
                });
    }

    /**
     * Forwards five strings in order to identy_upgradecert_a. The photo and video strings are sent
     * exactly as given, so any encoding must already be done by the caller.
     */
    @Override
    public void bj_identy_upgradecert_a(String idcode, String deviceid, String challenge_worm, 
                                        String facePhotoB64,
                                        String faceVideoB64, final OnFinishListener<sign_IdentyBase> onFinishListener) {
        OkHttpUtil.getRetrofita().create(ApiService.class)
                .identy_upgradecert_a(idcode,deviceid,challenge_worm,
                                    facePhotoB64,
                        faceVideoB64)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new FilterSubscriber<sign_IdentyBase>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }

                    @Override
                    public void onNext(sign_IdentyBase addressBean) {
                        LogUtils.e("------onNext-------" + addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------" + msg);
                    }
                });
    }

    /**
     * Arguments are forwarded by position: the fourth is sent as faceNo, the fifth as faceVideoB64
     * and the sixth as pinCode.
     */
    @Override
    public void bj_identy_upgradecert_b(String signing_cert_apply_sn, String challenge_nonce_random, 
                                        String challenge_worm, String faceNo, String faceVideoB64, String pinCode, final OnFinishListener<sign_IdentyBase> onFinishListener) {
        OkHttpUtil.getRetrofita().create(ApiService.class)
                .identy_upgradecert_b(signing_cert_apply_sn,challenge_nonce_random,
                                    challenge_worm,
                        faceNo,
                        faceVideoB64,
                        pinCode)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new FilterSubscriber<sign_IdentyBase>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }

                    @Override
                    public void onNext(sign_IdentyBase addressBean) {
                        LogUtils.e("------onNext-------" + addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------" + msg);
                    }
                });
    }

    /**
     * The single string, named mysign here, is the only request input for getPrescription.
     */
    @Override
    public void bj_getPrescription(String mysign, final OnFinishListener<Bj_PrescriptionBean> onFinishListener) {
        OkHttpUtil.getRetrofita().create(ApiService.class)
                .getPrescription(mysign)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new FilterSubscriber<Bj_PrescriptionBean>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }

                    @Override
                    public void onNext(Bj_PrescriptionBean addressBean) {
                        LogUtils.e("------onNext-------" + addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------" + msg);
                    }
                });
    }
    /**
     * Sends the device id, the certificate serial and the media data to change_id; the reply
     * reuses Bj_PrescriptionBean as its response type.
     */
    @Override
    public void change(String deviceid, String eid_cet_sn, String media_data, final OnFinishListener<Bj_PrescriptionBean> onFinishListener) {
        OkHttpUtil.getRetrofita().create(ApiService.class)
                .change_id(deviceid,eid_cet_sn,media_data)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new FilterSubscriber<Bj_PrescriptionBean>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }

                    @Override
                    public void onNext(Bj_PrescriptionBean addressBean) {
                        LogUtils.e("------onNext-------" + addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------" + msg);
                    }
                });
    }

    /**
     * Here isRevokeEidCert is passed as a real boolean, while GetUserInfo.revoke takes the same
     * kind of flag as a string. The last string, s, is forwarded as the sixth request argument.
     */
    @Override
    public void revoke(String certApplySn, String signingCertSn, String reason, boolean isRevokeEidCert, String signatrueB64, String s, final OnFinishListener<Bj_PrescriptionBean> onFinishListener) {
        OkHttpUtil.getRetrofita().create(ApiService.class)
                .revoke(certApplySn,signingCertSn,reason,isRevokeEidCert,signatrueB64,s)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new FilterSubscriber<Bj_PrescriptionBean>() {
                    // As in the other methods, completion is only logged; the revoke outcome is
                    // whatever Bj_PrescriptionBean the server returns.
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }

                    @Override
                    public void onNext(Bj_PrescriptionBean addressBean) {
                        LogUtils.e("------onNext-------" + addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------" + msg);
                    }
                });
    }




}
