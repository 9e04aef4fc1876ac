/*
 * Creates the VelteFenSE reader through its factory and keeps it in a shared static field. When
 * appId is empty, it falls back to the value stored by PreferenceUtil. On success it sets the read
 * count to 2 before it notifies the caller's listener, and failure codes are passed through
 * unchanged.
 */
package com.seltavo.nfc_sdk_helper;

import android.content.Context;
import android.text.TextUtils;

import com.seltavo.nfc_sdk_helper.utils.PreferenceUtil;
import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

public class VelteFenInitializer {
    
    /**
     * Assigned from the factory's return value in init, and null until init has run.
     */
    public static VelteFenSE velteFenSE;


    public static void init(String appId, String appSecret, int mode, int timeout, Context context, OnEidInitListener listener) {

        if (TextUtils.isEmpty(appId)){
            appId = PreferenceUtil.getAppId(context);
        }

        //初始化
        VeltefenInitParams initParam = new VeltefenInitParams(context, appId, appSecret, mode, timeout);

        velteFenSE = VelteFenSEFactory.getVelteFenSE(initParam, new OnEidInitListener() {
            @Override
            public void onSuccess() {
                //初始化成功，给读取次数赋值
                velteFenSE.setReadCount(2);
                listener.onSuccess();
            }
            @Override
            public void onFailed(int i) {
                listener.onFailed(i);
            }
        });
    }
}
