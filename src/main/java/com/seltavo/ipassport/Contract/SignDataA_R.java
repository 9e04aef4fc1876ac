package com.seltavo.ipassport.Contract;

import com.seltavo.ipassport.Mvp.Bean.SignDataBean_a;
import com.seltavo.ipassport.Mvp.Bean.SignDataBean_b;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.request.ApiService;
import com.seltavo.ipassport.request.FilterSubscriber;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * SignDataA over the contract server (OkHttpUtil.getRetrofits): requests run on the io scheduler,
 * the listener is called on the main thread.
 */
public class SignDataA_R implements SignDataA {

    /** The server's form takes other fields (ApiService.sign_data_a); nothing calls this. */
    @Override
    public void genTravelConToBeSigned(String eidCode, String czName, String travelPlace, String travelBegin, String travelEnd, OnFinishListener<SignDataBean_a> listener) {
        listener.onError("合同服务不支持此请求");
    }

    /** The server's form takes other fields (ApiService.sign_data_b); nothing calls this. */
    @Override
    public void signTravelCon(String czNonce, String signCert, String signData, String seal, String subNonce, OnFinishListener<SignDataBean_b> listener) {
        listener.onError("合同服务不支持此请求");
    }

    @Override
    public void query_data_info(String czNonce, OnFinishListener<SignDataBean_b> listener) {
        call(OkHttpUtil.getRetrofits().create(ApiService.class).query_data_info(czNonce), listener);
    }

    @Override
    public void query_data_list(String eidCode, OnFinishListener<SignData_c> listener) {
        call(OkHttpUtil.getRetrofits().create(ApiService.class).query_data_list(eidCode), listener);
    }

    private static <T> void call(Observable<T> request, OnFinishListener<T> listener) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(T data) {
                        listener.success(data);
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e("------onError-------" + msg);
                        listener.onError(msg);
                    }
                });
    }
}
