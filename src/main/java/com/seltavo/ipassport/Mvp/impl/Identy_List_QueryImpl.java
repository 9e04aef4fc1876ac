/*
 * Implements Identy_List_QueryModel with two independent network calls: an identity list lookup by
 * id number and name, and an identity destroy by eidcode and app id. Both build their ApiService
 * on OkHttpUtil.getChapterRetrofit, run the request on the IO scheduler and deliver results on the
 * Android main thread. Each call passes the parsed body to the listener's success and a failure
 * message to onError, logging both. No state is shared, and the calls can happen in any order.
 */
package com.seltavo.ipassport.Mvp.impl;

import com.seltavo.ipassport.Mvp.Bean.identy_destroy;
import com.seltavo.ipassport.Mvp.Bean.identy_list_query_Base;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.model.Identy_List_QueryModel;
import com.seltavo.ipassport.request.ApiService;
import com.seltavo.ipassport.request.FilterSubscriber;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Identy_List_QueryImpl implements Identy_List_QueryModel {


    @Override
    public void identy_list_query(String id_num,String name, OnFinishListener<identy_list_query_Base> onFinishListener) {
        // The arguments go in the order id_num, name; both are Strings, so swapping them here
        // would still compile.
        OkHttpUtil.getChapterRetrofit().create(ApiService.class).identy_list_query(id_num,name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<identy_list_query_Base>() {
                    @Override
                    public void onCompleted() {

                        LogUtils.e("------onCompleted-------");
                    }


                    @Override
                    public void onNext(identy_list_query_Base addressBean) {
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
    public void identy_destroy(String eidcode, String app_id, OnFinishListener<identy_destroy> onFinishListener) {
        // The response type is the identy_destroy bean itself, so success receives an object whose
        // only declared field is eidcode.
        OkHttpUtil.getChapterRetrofit().create(ApiService.class).identy_destroy(eidcode, app_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<identy_destroy>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("------onCompleted-------");
                    }
                    @Override
                    public void onNext(identy_destroy addressBean) {
                        LogUtils.e("------onNext-------"+addressBean.toString());
                        onFinishListener.success(addressBean);
                    }

                    @Override
                    public void onError(String msg) {
                        // The listener runs first and the log line second, so a listener that
                        // throws skips the log.
                        onFinishListener.onError(msg);
                        LogUtils.e("------onError-------"+msg);
                    }
                });
    }

}
