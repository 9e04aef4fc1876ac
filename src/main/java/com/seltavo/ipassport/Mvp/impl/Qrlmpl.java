/*
 * Implements QrModel with two requests on OkHttpUtil.getRetrofit_a. GetSingData requests a
 * GetSingData bean for an id and type. ReturuData sends eidcode, id, sign, source and verifytype
 * to Verifysign and returns a VerifySignBean. Both run on the IO scheduler, switch to the main
 * thread for callbacks and relay results to an OnFinishListener, and the class holds no state.
 */
package com.seltavo.ipassport.Mvp.impl;

import com.seltavo.ipassport.Mvp.Bean.GetSingData;
import com.seltavo.ipassport.Mvp.Bean.VerifySignBean;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.model.QrModel;
import com.seltavo.ipassport.request.ApiService;
import com.seltavo.ipassport.request.FilterSubscriber;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Qrlmpl implements QrModel {
    @Override
    public void GetSingData(String id, String type, OnFinishListener<GetSingData> onFinishListener) {
        // The id and type are passed on unchanged, and nothing is validated here before the
        // request is built.
        OkHttpUtil.getRetrofit_a().create(ApiService.class).GetsignData(id,type)
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<GetSingData>() {
                    @Override
                    public void onCompleted() {

                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(GetSingData addressBean) {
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
    public void ReturuData(String eidcode, String id, String sign, String source, String verifytype, OnFinishListener<VerifySignBean> onFinishListener) {
        // All five values are Strings passed in the fixed order eidcode, id, sign, source,
        // verifytype, so reordering them would still compile.
        OkHttpUtil.getRetrofit_a().create(ApiService.class).Verifysign(eidcode,id,sign,source,verifytype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<VerifySignBean>() {
                    @Override
                    public void onCompleted() {

                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(VerifySignBean addressBean) {
                        // The response is logged before delivery, so it appears in the log even if
                        // the listener throws.
                        LogUtils.e("------onNext-------"+addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {

                        // The listener hears of the failure before it is logged.
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------"+msg);
                    }
                });
    }


}
