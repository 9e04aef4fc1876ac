/*
 * Static entry point between the host app and the recognition screen. It holds a lazily created
 * singleton that stores the two result callbacks, forwards server URL and signing parameters to
 * ApiConfig and OcrClient, and starts ImagePickerHelper, optionally with pre-encoded card images.
 * The screen reports back through getInstance().notifyApp, so callbacks must be set on the same
 * instance, before destroy() discards it.
 */
package com.seltavo.ocr_sdk_helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.seltavo.ocr_sdk_helper.IoUtils.network.ApiConfig;
import com.seltavo.ocr_sdk_helper.IoUtils.network.OcrClient;
import com.seltavo.ocr_sdk_helper.common.ocr_app_callback;
import com.seltavo.ocr_sdk_helper.common.ocr_sdk_callback;
import com.seltavo.ocr_sdk_helper.utils.LogUtil;

public class ocr_sdk_helper
{
    private static ocr_sdk_helper instance = null;
    private static Context context = null;
    private static final String TAG = ocr_sdk_helper.class.getSimpleName();

    private ocr_sdk_callback m_ocr_sdk_callback;
    private ocr_app_callback m_ocr_app_callback;
    private ocr_sdk_helper()
    {
        m_ocr_sdk_callback = null;
        m_ocr_app_callback = null;
    }

    /**
     * Creates the instance on first call; after destroy() the next call returns a fresh one with
     * no callbacks.
     */
    public static ocr_sdk_helper getInstance()
    {
        if (instance == null) {
            instance = new ocr_sdk_helper();
        }
        return instance;
    }

    public static void destroy()
    {
        instance = null;
    }

    public static  void setRootURL( String root_url )
    {
        ApiConfig.resetUrls( root_url );
    }

    public void setVerifyParam(String appId, String noncestr, String text_id, String time, String bid, String sign)
    {
        OcrClient.setParams(appId, noncestr, text_id, time, bid, sign);
    }

    /**
     * The SDK callback takes precedence, so the app callback is called only when no SDK callback
     * is set; if neither is set, the result is dropped.
     */
    public void notifyApp( String code, String msg )
    {
        if( null != m_ocr_sdk_callback )
            m_ocr_sdk_callback.notifyApp( code,msg );
        else if ( null != m_ocr_app_callback )
            m_ocr_app_callback.notifyApp( code,msg );
    }

    public void setSDKCallback(ocr_sdk_callback sdk_callback_h )
    {
        m_ocr_sdk_callback = sdk_callback_h;
    }

    public void setAppCallback(ocr_app_callback ocr_app_callback_h )
    {
        m_ocr_app_callback = ocr_app_callback_h;
    }

    /**
     * Only sets the two static URI fields on ImagePickerHelper.
     */
    public void setImgUrl( Uri imgUriA,Uri imgUriB)
    {
        ImagePickerHelper.imgUriFirst = imgUriA;
        ImagePickerHelper.imgUriSecond = imgUriB;
    }

    /**
     * Both strings must be non-null, because their lengths are logged first. They are passed
     * through static fields that the activity reads when it is created.
     */
    public void showOcr( Context ct, String imgA,String imgB )
    {
        LogUtil.D(TAG,"cardImgFrontBase64-len->"+imgA.length());
        LogUtil.D(TAG,"cardImgBackBase64-len->"+imgB.length());
        ImagePickerHelper.g_cardImgFrontBase64 = imgA;
        ImagePickerHelper.g_cardImgBackBase64 = imgB;
        Intent intent = new Intent();
        intent.setClass( ct,ImagePickerHelper.class );
        ct.startActivity( intent );
    }

    public void showOcr( Context ct )
    {
        Intent intent = new Intent();
        intent.setClass( ct,ImagePickerHelper.class );
        ct.startActivity( intent );
    }
}
