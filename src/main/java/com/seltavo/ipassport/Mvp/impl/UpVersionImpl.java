/*
 * Implements UpVersionModel with one request. It passes the app type and a fixed application id to
 * UpdataVersion on OkHttpUtil.getRetrofit_d, runs the request on the IO scheduler, and delivers an
 * UpdataVersion bean or an error message to the listener on the Android main thread.
 */
package com.seltavo.ipassport.Mvp.impl;

import com.seltavo.ipassport.Mvp.Bean.UpdataVersion;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.model.UpVersionModel;
import com.seltavo.ipassport.request.ApiService;
import com.seltavo.ipassport.request.FilterSubscriber;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpVersionImpl implements UpVersionModel {
    @Override
    public void UpVersion(String apptype, OnFinishListener<UpdataVersion> onFinishListener) {
        // Only this call uses getRetrofit_d, so among these files, changes to that instance affect
        // version checks alone.
        OkHttpUtil.getRetrofit_d().create(ApiService.class).UpdataVersion(apptype,"IDAPP000000001")
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<UpdataVersion>() {
                    @Override
                    public void onCompleted() {

                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(UpdataVersion addressBean) {
                        LogUtils.e("------onNext-------"+addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors go to the listener before they are logged.
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------"+msg);
                    }
                });

    }
}
