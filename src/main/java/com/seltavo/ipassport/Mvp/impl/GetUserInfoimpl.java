/*
 * Implements the GetUserInfo model with seven network requests made through Retrofit services
 * built from OkHttpUtil, and reports each outcome to an OnFinishListener. Every method follows one
 * pattern: build an ApiService on a chosen Retrofit instance, run the call on RxJava's IO
 * scheduler, switch back to the Android main thread, then pass the parsed body to success or the
 * error message to onError. The methods share no state and can be called in any order. Each call
 * starts its own request, and the Subscription that subscribe returns is discarded, so nothing
 * here can cancel an in-flight call.
 */
package com.seltavo.ipassport.Mvp.impl;

import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.GetEidDeviceBean;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.Bean.LoginBean;
import com.seltavo.ipassport.Mvp.Bean.UserInfoStatus;
import com.seltavo.ipassport.Mvp.Bean.VersionBean;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.model.GetUserInfo;
import com.seltavo.ipassport.request.ApiService;
import com.seltavo.ipassport.request.FilterSubscriber;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetUserInfoimpl implements GetUserInfo {
    @Override
    public void getUserinfo(String record_id, OnFinishListener<IdentyQueryInfo> onFinishListener) {
        // Uses the default instance from getRetrofit; other methods below use getRetrofit_a or
        // getRetrofit_c, so moving a call between instances changes where it is sent. The request
        // runs on the IO scheduler, and observeOn moves the callbacks to the main thread so the
        // listener can touch views directly.
        OkHttpUtil.getRetrofit()
                  .create(ApiService.class)
                  .getuserinfo(record_id)
                  .subscribeOn(Schedulers.io())

                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new FilterSubscriber<IdentyQueryInfo>() {
                      // FilterSubscriber exposes onError with a String message rather than a
                      // Throwable; this anonymous subclass only logs and relays.
                      @Override
                      public void onCompleted() {
                          LogUtils.e("------onCompleted-------");
                      }


                      @Override
                      public void onNext(IdentyQueryInfo addressBean) {
                          // The body is logged before the listener runs, so the log line appears
                          // even if the listener throws.
                          LogUtils.e("------onNext-------"+addressBean.toString());
                          onFinishListener.success(addressBean);
                      }

                      @Override
                      public void onError(String msg) {
                          // Here the listener is notified before the log call, the reverse of the
                          // order in onNext.
                          onFinishListener.onError(msg);
                          LogUtils.e("------onError-------"+msg);
                      }
                  });

    }

    @Override
    public void query_record(String deviceid, OnFinishListener<DeviceidQueryBean> onFinishListener) {
        // Follows the same pattern as getUserinfo, and sends the fixed platform string android as
        // the second argument alongside the device id.
        OkHttpUtil.getRetrofit()
                .create(ApiService.class)
                .get_devceid(deviceid,"android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<DeviceidQueryBean>() {
                    // Completion is ignored here, and unlike the other methods, errors are
                    // forwarded without a log line.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext( DeviceidQueryBean data ) {

                        LogUtils.e("------onNext-------"+data.toString());
                        onFinishListener.success(data);
                    }


                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);

                    }
                });
    }


    @Override
    public void sigin(OnFinishListener<LoginBean> onFinishListener) {
        // Takes no caller input: the request always carries the same fixed argument, so each call
        // sends an identical sign-in request.
        OkHttpUtil.getRetrofit()
                  .create(ApiService.class)
                  .signin("123456")
                  .subscribeOn(Schedulers.io())

                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new FilterSubscriber<LoginBean>() {
                      @Override
                      public void onCompleted() {
                          LogUtils.e("------onCompleted-------");
                      }


                      @Override
                      public void onNext(LoginBean addressBean) {
                          LogUtils.e("------onNext-------"+addressBean.toString());
                          onFinishListener.success(addressBean);
                      }

                      @Override
                      public void onError(String msg) {
                          onFinishListener.onError(msg);
                          LogUtils.e("------onError-------"+msg);
                      }
                  });
    }

    /**
     * The type string is passed straight through, and the VersionBean result reaches the listener
     * unchanged.
     */
    @Override
    public void versionUpdate(String type,OnFinishListener<VersionBean> onFinishListener) {
        // Uses the default instance, whereas UpVersionImpl checks versions through getRetrofit_d
        // with a different bean type.
        OkHttpUtil.getRetrofit()
                .create(ApiService.class)
                .versionUpdate(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<VersionBean>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(VersionBean addressBean) {
                        LogUtils.e("------onNext-------"+addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------"+msg);
                    }
                });



    }

    @Override
    public void revoke(String id, String deviceid, String eidcode, String isAttached, String signDataB64, String sourceDataB64,OnFinishListener<Bj_PrescriptionBean> onFinishListener) {
        // Goes through getRetrofit_c and inserts a fixed application id between signDataB64 and
        // sourceDataB64. All seven arguments are Strings, so the order here must match the revoke
        // signature exactly, because a swap would still compile.
        OkHttpUtil.getRetrofit_c().create(ApiService.class).revoke(id, deviceid, eidcode, isAttached, signDataB64,"IDAPP000000008",sourceDataB64)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<Bj_PrescriptionBean>() {
                    @Override
                    public void onCompleted() {

                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(Bj_PrescriptionBean addressBean) {
                        LogUtils.e("------onNext-------"+addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------"+msg);
                    }
                });




    }

    @Override
    public void getEidDevice(String deviceid, OnFinishListener<GetEidDeviceBean> onFinishListener) {
        // getEidDevice and getUserStatus both use getRetrofit_a, the same instance that Qrlmpl
        // uses for its two calls.
        OkHttpUtil.getRetrofit_a().create(ApiService.class).getEidDevice(deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<GetEidDeviceBean>() {
                    @Override
                    public void onCompleted() {

                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(GetEidDeviceBean addressBean) {
                        LogUtils.e("------onNext-------"+addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------"+msg);
                    }
                });
    }

    @Override
    public void getUserStatus(String eid, OnFinishListener<UserInfoStatus> onFinishListener) {
        // Sends the eid to GetUserStatus and delivers the UserInfoStatus record on the main
        // thread.
        OkHttpUtil.getRetrofit_a().create(ApiService.class).GetUserStatus(eid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<UserInfoStatus>() {
                    @Override
                    public void onCompleted() {

                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(UserInfoStatus addressBean) {
                        LogUtils.e("------onNext-------"+addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------"+msg);
                    }
                });
    }
}
