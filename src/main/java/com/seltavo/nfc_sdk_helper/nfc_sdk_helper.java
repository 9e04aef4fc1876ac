/*
 * Runs NFC reading of identity cards or travel permits for a host app through a single shared
 * helper. An entry method stores the request mode, callbacks and card details in instance fields,
 * optionally asks the server for a cid, then opens one of two reading screens chosen by
 * m_isUsedForReadingCardInfo. When a screen hands back a reqId through getInfoWithReqId, the
 * helper returns it directly, fetches full card or passport data through ApiClient, or forwards it
 * to the net delegate, depending on which callback is set. Outcomes go to m_nfc_app_callback,
 * m_nfc_app_only_get_reqId_callback or m_nfc_sdk_callback, checked in that order, and the first
 * two are nulled once they fire. All state is shared between calls, so a new entry call overwrites
 * whatever an earlier request left behind.
 */
package com.seltavo.nfc_sdk_helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.widget.Toast;

import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.utils.LoadingHelper;
import com.seltavo.nfc_sdk_helper.api.ApiClient;
import com.seltavo.nfc_sdk_helper.api.ApiUrlConfig;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels.CardInfoRequest;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels.CardInfoResponse;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels.CodeCidResponse;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels.DeviceRequest;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels.PassportRequest;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels.PassportResponse;
import com.seltavo.nfc_sdk_helper.common.BaseInfoData;
import com.seltavo.nfc_sdk_helper.common.CardInfoData;
import com.seltavo.nfc_sdk_helper.common.IpassportInfoData;
import com.seltavo.nfc_sdk_helper.common.NFCActivityListen;
import com.seltavo.nfc_sdk_helper.common.nfc_app_callback;
import com.seltavo.nfc_sdk_helper.common.nfc_sdk_callback;
import com.seltavo.nfc_sdk_helper.common.nfc_sdk_net_delegate;
import com.seltavo.nfc_sdk_helper.utils.LogUtil;
import com.seltavo.nfc_sdk_helper.view.FindFriendActivity;
import com.seltavo.nfc_sdk_helper.view.LoadOfficalActivity;
import com.seltavo.nfc_sdk_helper.view.ReadTravelActivity;
import com.seltavo.nfc_sdk_helper.view.ReadTravelFindFriendActivity;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class nfc_sdk_helper
{
    /**
     * A lazily created singleton. The app context is static and is released by destroy().
     */
    private static nfc_sdk_helper       instance = null;
    /**
     * Static and reassigned by every entry method and by init, so loading dialogs, toasts, the NFC
     * adapter lookup and activity launches all use the context passed most recently.
     */
    private static  Context             context  = null;
    private final static String         TAG      = nfc_sdk_helper.class.getSimpleName();

    /* 与承载app通信的回调方法 */
    public  nfc_sdk_callback            m_nfc_sdk_callback = null;
    /* 与中心交互的回调方法 */
    public  nfc_sdk_net_delegate        m_nfc_sdk_net_delegate = null;
    /**
     * Registered by a reading screen; used to push parsed data (callBack) and to close screens
     * (forceCloseActivitySilence), and every use checks it for null first.
     */
    private NFCActivityListen           m_NFCActivityListenListen;

    private nfc_sdk_helper()
    {
        m_NFCActivityListenListen = null;
    }

    /**
     * Created on the first call; after destroy() the next call builds a new instance whose fields
     * are back at their defaults.
     */
    public static nfc_sdk_helper getInstance()
    {
        if( instance == null )
        {
            instance = new nfc_sdk_helper();
        }

        return instance;
    }

    public static void destroy()
    {
        // Network callbacks already in flight still point at the old instance, but
        // sendDateToServer reads this static field and will log and return once it is null.
        instance = null;
        context  = null;
    }

    /**
     * Set by startNFC and startNFCForReadingIpassport for the full path, where getInfoWithReqId
     * goes on to fetch card data and the app gets a JSON result.
     */
    private nfc_app_callback            m_nfc_app_callback = null;
    /**
     * Set by getCardInfoWithCid and getIpassportInfoWithCid; it only ever receives the reqId
     * itself or a failure code, never card data.
     */
    private nfc_app_callback            m_nfc_app_only_get_reqId_callback = null;
    private String                      m_deviceId                        = "";
    /**
     * In gotoNotifyApp, "1" sends the cached card or passport data as JSON, while any other value
     * sends the name string; in initEidWithCid, "1" and "2" are the only values that show a toast
     * when the device has no NFC adapter.
     */
    private String                      m_PaygeType                       = "1";
    /**
     * Filled by synCardInfo from the server reply and serialized by gotoNotifyApp; entry methods
     * reset it to null so an earlier read cannot be reported for a new one.
     */
    private CardInfoData                m_CardInfoData                    = null;
    private IpassportInfoData           m_IpassportInfoData               = null;
    private String                      m_IpassportIdNum;
    private String                      m_birthDay;
    private String                      m_valiDate;
    /**
     * When false, a successful fetch for a pending m_nfc_app_callback returns JSON straight away
     * and closes the screens instead of handing the data to the listener.
     */
    private boolean                     m_show_info                       = true;
    private boolean                     m_show_read_ani                   = true;
    private boolean                     m_isUsedForReadingCardInfo        = true; //true表示读二代证  false表示港澳通行证


    /**
     * Overwritten with the cid by initEidWithCid and the get*WithCid methods, then passed to the
     * reading screen as the "appid" extra.
     */
    public String                       appid                             = "YOUR_APP_ID";
    private String                      filenamebase                      = "/sdcard/veltefenTT";


    public  static void setRootURL( String rootURL )
    {
        // Static, so it affects every ApiClient request made after it is called, whatever the
        // current instance is.
        ApiUrlConfig.setBaseUrl( rootURL );
    }

    public void setVerifyParam( String appId, String nonceStr, String txId, String txTime, String appSecret, String sign )
    {
        // Stored in ApiClient through setCommonParams rather than on this helper, so destroy()
        // does not clear them.
        ApiClient.setCommonParams(appId, nonceStr,  txId, txTime, appSecret, sign);
    }

    /**
     * for APP
     * 设置 全局变量m_show_info，为false时，读取成功后直接将结果返回给app
     *      全局变量m_show_read_ani，传给读卡界面，控制是否显示读卡动画
     * @param show_info
     * @param show_read_ani
     */
    public void setNFCShowFlag( boolean show_info, boolean show_read_ani )
    {
        // Both flags stay as set across requests until a direct JSON return in synCardInfo or
        // synIpassportInfo puts them back to true, so that mode has to be requested again for each
        // read.
        m_show_info       = show_info;
        m_show_read_ani   = show_read_ani;
    }

    /**
     * for APP
     * 获取中心的ReqID
     * @param context
     * @param page_type
     * @param cid_cjk
     * @param nfc_app_only_get_reqId_callback
     */
    public void getCardInfoWithCid( Context context, String page_type, String cid_cjk, final nfc_app_callback nfc_app_only_get_reqId_callback)
    {
        LogUtil.D(TAG, "getReqId-page_type->" + page_type);
        this.context = context;
        // The caller supplies the cid, so the server lookup in getCid is skipped; m_deviceId keeps
        // whatever value an earlier startNFC call left.
        m_PaygeType=page_type;
        appid       =cid_cjk;
        m_nfc_app_only_get_reqId_callback  = nfc_app_only_get_reqId_callback;
        // Clearing the full-path callback makes getInfoWithReqId take the reqId-only branch, which
        // closes the screens and returns the reqId.
        m_nfc_app_callback  = null;
        this.m_isUsedForReadingCardInfo = true;
        initEidWithCid(cid_cjk, m_PaygeType,m_isUsedForReadingCardInfo);
    }

    public void getIpassportInfoWithCid(Context context, String page_type, String cid_hkm,String idNum,String birthDay,String valiDate,
                                  final nfc_app_callback nfc_app_only_get_reqId_callback)
    {
        LogUtil.D(TAG, "getReqId-page_type->" + page_type);
        this.context = context;
        m_PaygeType=page_type;
        appid       =cid_hkm;
        // Kept so initEidWithCid can pass them to ReadTravelActivity as the idNum, birthDay and
        // valiDate extras.
        m_IpassportIdNum=idNum;
        m_birthDay=birthDay;
        m_valiDate=valiDate;
        m_nfc_app_only_get_reqId_callback  = nfc_app_only_get_reqId_callback;
        m_nfc_app_callback  = null;
        this.m_isUsedForReadingCardInfo = false;
        initEidWithCid(cid_hkm, m_PaygeType,this.m_isUsedForReadingCardInfo);
    }



    /**
     * for APP
     * 通过中心的ReqID获取头像信息
     * @param context
     * @param reqId
     */
    public void getCardInfoWithReqId( Context context, String reqId )
    {
        LogUtil.D( TAG, "getCardInfoWithReqId-reqId->" + reqId );
        this.context       = context;
        // Forces page type "1" and clears both caches; synCardInfo is called with forFriend true,
        // so success opens FindFriendActivity instead of notifying, and failures reach
        // m_nfc_app_callback if a request is still pending, otherwise m_nfc_sdk_callback.
        m_PaygeType        = "1";
        m_CardInfoData     = null;
        m_IpassportInfoData = null;
        synCardInfo(reqId, true);
    }

    /**
     * for APP
     * 入口函数  调用NFC功能
     * @param context
     * @param page_type
     * @param deviceId
     * @param nfc_app_callback
     */
    public void startNFC(Context context, String page_type, String deviceId,final nfc_app_callback nfc_app_callback)
    {
        LogUtil.D( TAG, "startNFC-page_type->" + page_type );
        this.context = context;
        m_PaygeType=page_type;
        // The full path is getCid, then initEidWithCid opens LoadOfficalActivity, then the
        // screen's reqId arrives in getInfoWithReqId, which calls synCardInfo with forFriend
        // false.
        m_nfc_app_callback  = nfc_app_callback;
        // The reqId-only callback is cleared so it cannot catch this request's result ahead of the
        // full-path callback.
        m_nfc_app_only_get_reqId_callback  = null;
        m_CardInfoData = null;
        m_IpassportInfoData = null;
        m_deviceId = deviceId;
        m_isUsedForReadingCardInfo = true;
        getCid();
    }

    public void startNFCForReadingIpassport(Context context, String page_type, String deviceId, String idNum,String birthDay,String valiDate,final nfc_app_callback nfc_app_callback)
    {
        LogUtil.D( TAG, "startNFCForReadingIpassport-page_type->" + page_type );
        this.context = context;
        m_PaygeType=page_type;
        m_nfc_app_callback  = nfc_app_callback;
        m_nfc_app_only_get_reqId_callback  = null;
        m_CardInfoData = null;
        m_IpassportInfoData = null;
        m_deviceId = deviceId;
        m_IpassportIdNum=idNum;
        m_birthDay=birthDay;
        m_valiDate=valiDate;
        // Travel-permit mode makes getInfoWithReqId call synIpassportInfo and makes initEidWithCid
        // open ReadTravelActivity.
        m_isUsedForReadingCardInfo = false;
        getCid();
    }

    // 将回调传递给NFC_SDK
    public void init(Context context, nfc_sdk_callback nfc_sdk_callback, nfc_sdk_net_delegate nfc_sdk_net_delegate)
    {
        // Only the context and the two long-lived channels are set here; no read starts, and init
        // does not clear any pending app callback.
        this.context                           = context;
        this.m_nfc_sdk_callback  = nfc_sdk_callback;
        this.m_nfc_sdk_net_delegate= nfc_sdk_net_delegate;
    }

    // 根据deviceId 从服务器获取cid
    private void getCid() {
        // 开启等待进度框
        LoadingHelper.getInstance().showLoadingDialog(context, "\u6570\u636e\u52a0\u8f7d\u4e2d...");
        // The device id stored by the entry method goes to the server together with the fixed
        // platform string "android".
        final DeviceRequest deviceRequest = new DeviceRequest(m_deviceId, "android");
        ApiClient.getInstance(context).requestCid(deviceRequest, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String, so the request code must deliver the raw JSON body
                // as a String.
                onCidResponse((String) result);
            }

            public void onCidResponse(String s) {
                LogUtil.D(TAG, "getCid-onSuccess-s->" + s);
                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                // Any reply that does not pass the check below reaches m_nfc_app_callback with
                // code 1001000, and the callback is then nulled so the request is finished on the
                // app side.
                CodeCidResponse codeCidResponse = new Gson().fromJson(s, CodeCidResponse.class);
                String cid = codeCidResponse.getCid();
                // The check reads as (cid non-empty AND non-null) OR code equals "0000", so a
                // "0000" reply goes on to initEidWithCid even when its cid is empty. Any other
                // reply closes the dialog and reports a read failure to the app callback.
                if (cid != null && !cid.equalsIgnoreCase("") || codeCidResponse.getCode().equalsIgnoreCase("0000")) {
                    // 获取cid成功
                    initEidWithCid(cid, m_PaygeType,m_isUsedForReadingCardInfo);
                } else {
                    // m_nfc_app_callback is set here because getCid is only called from startNFC
                    // and startNFCForReadingIpassport, which both assign it.
                    m_nfc_app_callback.notifyApp("1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                    m_nfc_app_callback = null;
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                // The server's numeric error code is passed on as a string along with its message.
                m_nfc_app_callback.notifyApp(String.valueOf(errorCode), message);
                m_nfc_app_callback = null;
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                // A transport-level IOException maps to the same code 1001000 as a rejected cid
                // reply.
                m_nfc_app_callback.notifyApp("1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                m_nfc_app_callback = null;
            }
        });
    }

    /**
     * for APP
     * 初始化EidLink
     * @param cid_cjk
     */
    public void initEidWithCid( String cid_cjk, String page_type, boolean isUsedForReadingCardInfo)
    {
        // Public so the get*WithCid methods can skip getCid; it also overwrites appid, the page
        // type and the reading mode with its arguments.
        LogUtil.D(TAG, "initEid-cid->" + cid_cjk);
        appid                   = cid_cjk;
        this.m_PaygeType=page_type;
        this.m_isUsedForReadingCardInfo = isUsedForReadingCardInfo;


        // getDefaultAdapter returns null on devices without NFC hardware.
        NfcAdapter nfcAdapter   = NfcAdapter.getDefaultAdapter( this.context );
        // Page types "1" and "2" show a toast when there is no adapter; any other type falls to
        // the else branch. For example, page_type "3" on a device without NFC fails there with
        // code 1001002 and shows no toast.
        if( nfcAdapter == null && page_type.equalsIgnoreCase( "1" ) )
        {
            Toast.makeText( this.context, "\u8be5\u624b\u673a\u4e0d\u652f\u6301NFC\u529f\u80fd", Toast.LENGTH_SHORT).show();
            gotoNotifyApp( false, "", "", null );
        }
        else if( nfcAdapter == null && page_type.equalsIgnoreCase( "2" ) )
        {
            Toast.makeText( this.context, "\u8be5\u624b\u673a\u4e0d\u652f\u6301NFC\u529f\u80fd", Toast.LENGTH_SHORT).show();
            gotoNotifyApp( false, "", "", null );
        }
        else
        {
            // 先检查nfc是否打开
            if ( nfcAdapter == null || !nfcAdapter.isEnabled() )
            {
                // A disabled adapter also ends in gotoNotifyApp(false), so the app gets 1001002
                // whether NFC is missing or turned off.
                gotoNotifyApp( false, "", "", null );
            }
            else
            {
                if(this.m_isUsedForReadingCardInfo)
                {
                    // The identity-card screen only needs the cid, the page type and the animation
                    // flag.
                    Intent intent = new Intent( context, LoadOfficalActivity.class );
                    intent.putExtra( "appid",       appid );
                    intent.putExtra( "page_type",   page_type );
                    intent.putExtra( "show_read_ani",   m_show_read_ani);
                    context.startActivity( intent );
                }else
                {
                    //进入读取港澳通行证阅读的界面
                    Intent intent = new Intent( context, ReadTravelActivity.class );
                    // The travel-permit screen also gets the document number, birth date and
                    // validity date stored by the entry method.
                    intent.putExtra( "appid",   appid );
                    intent.putExtra( "page_type",   page_type );
                    intent.putExtra( "idNum",m_IpassportIdNum);
                    intent.putExtra( "birthDay",m_birthDay);
                    intent.putExtra( "valiDate",m_valiDate);
                    intent.putExtra( "show_read_ani",   m_show_read_ani);
                    context.startActivity( intent );
                }
            }
        }
    }

    public void setNFCActivityListen( NFCActivityListen NFCActivityListen )
    {
        // Replaces any earlier listener; a screen that is gone but still registered would still
        // receive calls until a new one is set.
        m_NFCActivityListenListen = NFCActivityListen;
    }

    /**
     * 使用中心的ReqId获取头像信息
     * @param context
     * @param reqId
     */
    public void getInfoWithReqId( Context context, String reqId)
    {
        LogUtil.D( TAG, "getInfoWithReqId->" );

        // The pending channel decides the route: the full-path callback fetches data, the
        // reqId-only callback gets the reqId back, and otherwise the reqId goes to the net
        // delegate.
        if( m_nfc_app_callback != null )
        {
            // An empty reqId means the screen produced nothing, so the request ends with 1001000
            // and no network call is made.
            if( reqId.equalsIgnoreCase( "" ) )
            {
                m_nfc_app_callback.notifyApp( "1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!" );
                m_nfc_app_callback = null;
            }
            else
            {
                // The reading mode stored by the entry method selects the endpoint, and forFriend
                // false sends the fetched data to the app or the listener.
                if( m_isUsedForReadingCardInfo )
                {
                    synCardInfo(reqId, false);
                }else
                {
                    synIpassportInfo(reqId,false);
                }

            }
        }
        else if( m_nfc_app_only_get_reqId_callback != null )
        {
            // 在没有输出结果之前 关闭所有Activity
            if( m_NFCActivityListenListen != null)
            {
                // This branch returns only the reqId, so the reading screens are closed first
                // because nothing more will be shown in them.
                m_NFCActivityListenListen.forceCloseActivitySilence();
            }
            if( reqId.equalsIgnoreCase( "" ) )
            {
                m_nfc_app_only_get_reqId_callback.notifyApp( "1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!" );
                m_nfc_app_only_get_reqId_callback = null;
            }
            else
            {
                // On success the reqId is sent as the message with code "0000".
                m_nfc_app_only_get_reqId_callback.notifyApp( "0000", reqId );
                m_nfc_app_only_get_reqId_callback = null;
            }
        }
        else if( m_nfc_sdk_net_delegate!= null )
        {
            if( reqId.equalsIgnoreCase( "" ) )
            {
                // The failure goes to m_nfc_sdk_callback, not to the delegate that was checked.
                m_nfc_sdk_callback.notifyAppFail( "1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!" );
            }
            else
            {
                // The host app's delegate makes the request; the reqId is sent as the payload
                // under the fixed tag URL_TAG_GET_CARD_INFO.
                sendDateToServer( context, "URL_TAG_GET_CARD_INFO", reqId );
            }
        }
    }

    /**
     * 通知NFC返回结果
     * @param baseInfoData
     */
    public void notifyNFCSDKParseData( BaseInfoData baseInfoData )
    {
        // With no listener registered, the parsed data is dropped silently.
        if( m_NFCActivityListenListen != null ){m_NFCActivityListenListen.callBack( baseInfoData );}
    }

    /**
     * 通知APP输出结果
     */
    public void gotoNotifyApp(boolean isSuccess, String name, String num, Bitmap bitmap )
    {
        LogUtil.D( TAG, "==========gotoNotifyApp->");
        if( m_nfc_app_callback != null )
        {
            // Every failure reaching here maps to 1001002, which is the code initEidWithCid
            // produces for both a missing and a disabled adapter.
            if( !isSuccess )
            {
                m_nfc_app_callback.notifyApp( "1001002", "\u8bfb\u5361\u5931\u8d25\uff0c\u6539\u8bbe\u5907\u4e0d\u652f\u6301NFC!" );
                m_nfc_app_callback = null;
            }
            else
            {
                // With page type "1", name only works as a non-empty check and the cached object
                // is sent. For example, name "X" with m_CardInfoData set gives "0000" and the
                // JSON, while name "" gives 1001000 even when data is cached.
                if( m_PaygeType.equalsIgnoreCase( "1" ) )
                {
                    if(this.m_isUsedForReadingCardInfo)
                    {
                        if( m_CardInfoData == null || name.equalsIgnoreCase( "" ) )
                            m_nfc_app_callback.notifyApp( "1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!" );
                        else
                            m_nfc_app_callback.notifyApp( "0000", new Gson().toJson(m_CardInfoData));
                    }else
                    {
                        if(m_IpassportInfoData == null || name.equalsIgnoreCase( "" ) )
                        {
                            m_nfc_app_callback.notifyApp( "1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!" );
                        }else
                        {
                            m_nfc_app_callback.notifyApp( "0000", new Gson().toJson(m_IpassportInfoData));
                        }
                    }

                }
                else
                {
                    // Page types other than "1" send name itself as the result.
                    if( name.equalsIgnoreCase( "" ) )
                        m_nfc_app_callback.notifyApp( "1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!" );
                    else
                        m_nfc_app_callback.notifyApp( "0000", name);
                }

                // The callback is nulled only after the success branch, so later events for this
                // request go to the next channel.
                m_nfc_app_callback = null;
            }
        }
        else if( m_nfc_app_only_get_reqId_callback != null )
        {
            if( !isSuccess )
            {
                m_nfc_app_only_get_reqId_callback.notifyApp( "1001002", "\u8bfb\u5361\u5931\u8d25\uff0c\u6539\u8bbe\u5907\u4e0d\u652f\u6301NFC!" );
                m_nfc_app_only_get_reqId_callback = null;
            }
            else
            {
                // The reqId-only path ignores the cached objects and returns name as it is.
                if( name.equalsIgnoreCase( "" ) )
                    m_nfc_app_only_get_reqId_callback.notifyApp( "1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!" );
                else
                    m_nfc_app_only_get_reqId_callback.notifyApp( "0000", name);
                m_nfc_app_only_get_reqId_callback = null;
            }
        }
        else if( m_nfc_sdk_callback != null )
        {
            // This channel is never nulled, so it keeps receiving results for later requests.
            if( !isSuccess )
                m_nfc_sdk_callback.notifyAppFail( "1001002", "\u8bfb\u5361\u5931\u8d25\uff0c\u6539\u8bbe\u5907\u4e0d\u652f\u6301NFC!" );
            else
            {
                m_nfc_sdk_callback.notifyAppSucess(name, num, bitmap);
            }
        }
    }

    /**
     * 发送数据到中心
     * @param context
     * @param urlTag
     * @param json_data
     */
    private static void sendDateToServer( Context context, String urlTag, String json_data )
    {
        // Works on the static instance instead of an object passed in, so it logs and returns once
        // destroy() has run.
        if( instance == null )
        {
            LogUtil.D( TAG, "sendDateToServer->instance==null" );
            return;
        }
        // With no net delegate set, nothing is sent and no error is reported.
        if( instance.m_nfc_sdk_net_delegate != null )
        {
            instance.m_nfc_sdk_net_delegate.sendDateToServerByApp(context, urlTag, json_data);
        }
    }

    /**
     * 同步二代身份证信息
     */
    private void synCardInfo(final String reqId, final boolean forFriend)
    {
        // 开启等待进度框
        LoadingHelper.getInstance().showLoadingDialog(context, "\u6570\u636e\u52a0\u8f7d\u4e2d...");
        // 组装参数
        CardInfoRequest cardInfoRequest = new CardInfoRequest(reqId, m_deviceId);
        // The reqId from the reading screen and the stored device id make up the request; the
        // reply body is checked twice, first for its code and then as card data.
        ApiClient.getInstance(context).requestCloudAuth(cardInfoRequest, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                onCardInfoResponse((String) result);
            }

            public void onCardInfoResponse(String s) {
                LogUtil.D(TAG, "onSuccess->" + s);
                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                // Only the envelope is parsed here to check the code; the same JSON is parsed
                // again as CardInfoData below.
                CardInfoResponse cardInfoResponse = new Gson().fromJson(s, CardInfoResponse.class);
                // 开始验证回应的报文头
                if (cardInfoResponse.getCode().equalsIgnoreCase("0000")) {
                    LogUtil.D(TAG, "\u65b0\u7248\u672c\u6d4b\u8bd5");
                    // 解析二代证信息
                    m_CardInfoData = new Gson().fromJson(s, CardInfoData.class);
                    // The reqId is not taken from the reply, so it is set on the object here and
                    // goes out with the serialized result.
                    m_CardInfoData.setReq( reqId );

                    if( !forFriend )
                    {
                        // A direct return needs both a pending full-path callback and m_show_info
                        // false; otherwise the data goes to the listener for display.
                        if( m_nfc_app_callback != null && !m_show_info ) // 直接返回APP层JSON
                        {
                            // The picture data is read only for the log line that follows.
                            String base64data = m_CardInfoData.getPictureBmp();
                            LogUtil.D( TAG, "getPictureBmp->" + base64data );

                            // 在没有输出结果之前 关闭所有Activity
                            if( m_NFCActivityListenListen != null )
                            {
                                // The screens are closed before notifying the app, because after
                                // this the app receives the result and there is nothing left to
                                // show.
                                m_NFCActivityListenListen.forceCloseActivitySilence();
                            }
                            m_nfc_app_callback.notifyApp( "0000", new Gson().toJson(m_CardInfoData));
                            m_nfc_app_callback = null;
                            // The flags go back to their defaults, so the next read shows info and
                            // animation unless setNFCShowFlag is called again.
                            m_show_info        = true;
                            m_show_read_ani    = true;
                        }
                        else
                        {
                            // 通知APP解析的结果
                            notifyNFCSDKParseData(m_CardInfoData);
                        }
                    }else
                    {
                        // 拿到照片后 进入找朋友解析
                        FindFriendActivity.setCardInfo( m_CardInfoData );
                        // The card data is handed over through FindFriendActivity's static setter
                        // before launch, and the "not_scan" extra "1" goes with the intent.
                        Intent intent = new Intent( context, FindFriendActivity.class );
                        intent.putExtra("not_scan", "1");
                        context.startActivity( intent );
                    }
                } else {
                    // 通知解析错误
                    LogUtil.D(TAG, "m_NFCActivityListenListen->" + String.valueOf(m_NFCActivityListenListen));
                    // A non-"0000" code closes the screens and passes the server's own code and
                    // message on to whichever channel is pending.
                    if( m_NFCActivityListenListen != null )
                    {
                        m_NFCActivityListenListen.forceCloseActivitySilence();
                    }
                    if(m_nfc_app_callback != null)
                    {
                        m_nfc_app_callback.notifyApp(cardInfoResponse.getCode(), cardInfoResponse.getMessage());
                        m_nfc_app_callback = null;
                    }else{
                        // Used only when no full-path request is pending, as after a
                        // getCardInfoWithReqId call.
                        m_nfc_sdk_callback.notifyAppFail(cardInfoResponse.getCode(), cardInfoResponse.getMessage());
                    }

                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtil.D(TAG, "onError->" + message);
                LogUtil.D(TAG, "m_NFCActivityListenListen->" + String.valueOf(m_NFCActivityListenListen));
                // 通知解析错误
                if( m_NFCActivityListenListen != null )
                {
                    // Screens are closed before the dialog is dismissed and the failure is
                    // reported, so the app is never left on a reading screen after an error.
                    m_NFCActivityListenListen.forceCloseActivitySilence();
                }

                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                if(m_nfc_app_callback != null) {
                    // The numeric error code becomes a string, matching the string codes used
                    // elsewhere.
                    m_nfc_app_callback.notifyApp(String.valueOf(errorCode), message);
                    m_nfc_app_callback = null;
                }else{
                    m_nfc_sdk_callback.notifyAppFail(String.valueOf(errorCode), message);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.D(TAG, "onFailure->" + e.getMessage());
                LogUtil.D(TAG, "m_NFCActivityListenListen->" + String.valueOf(m_NFCActivityListenListen));

                // 通知解析错误
                if( m_NFCActivityListenListen != null )
                {
                    m_NFCActivityListenListen.forceCloseActivitySilence();
                }

                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                if(m_nfc_app_callback != null) {
                    // Transport failures use the fixed code 1001000 instead of any detail from the
                    // exception.
                    m_nfc_app_callback.notifyApp("1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                    m_nfc_app_callback = null;
                }else{
                    m_nfc_sdk_callback.notifyAppFail("1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                }
            }
        });
    }


    /**
     * 同步港澳通行证信息
     */
    private void synIpassportInfo(final String reqId, final boolean forFriend)
    {
        // 开启等待进度框
        LoadingHelper.getInstance().showLoadingDialog(context, "\u6570\u636e\u52a0\u8f7d\u4e2d...");
        // 组装参数
        PassportRequest passportRequest = new PassportRequest(reqId, m_deviceId);
        // Mirrors synCardInfo for travel permits, using PassportRequest, the requestTravelInfo
        // endpoint and IpassportInfoData.
        ApiClient.getInstance(context).requestTravelInfo(passportRequest, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                onPassportResponse((String) result);
            }

            public void onPassportResponse(String s) {
                LogUtil.D(TAG, "onSuccess->" + s);
                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                // Only the envelope is parsed here to check the code; the same JSON is parsed
                // again as IpassportInfoData below.
                PassportResponse passportResponse = new Gson().fromJson(s, PassportResponse.class);
                // 开始验证回应的报文头
                if (passportResponse.getCode().equalsIgnoreCase("0000")) {
                    LogUtil.D(TAG, "\u65b0\u7248\u672c\u6d4b\u8bd5");
                    // 解析港澳通行证信息
                    m_IpassportInfoData = new Gson().fromJson(s, IpassportInfoData.class);
                    // The reqId is attached to the object so it goes out with the serialized JSON
                    // and the data handed on.
                    m_IpassportInfoData.setReq( reqId );
                    LogUtil.D(TAG,"m_IpassportInfoData->"+m_IpassportInfoData.toString());
                    if( !forFriend )
                    {
                        // Same rule as the card path: direct JSON only when a full-path callback
                        // is pending and m_show_info is false.
                        if( m_nfc_app_callback != null && !m_show_info ) // 直接返回APP层JSON
                        {
                            String base64data = m_IpassportInfoData.getPicture();
                            // Only the length of the picture data is logged.
                            LogUtil.D( TAG, "getPicture->" + base64data.length() );

                            // 在没有输出结果之前 关闭所有Activity
                            LogUtil.D(TAG, "m_NFCActivityListenListen->" + String.valueOf(m_NFCActivityListenListen));
                            if( m_NFCActivityListenListen != null )
                            {
                                m_NFCActivityListenListen.forceCloseActivitySilence();
                            }
                            m_nfc_app_callback.notifyApp( "0000", new Gson().toJson(m_IpassportInfoData));
                            m_nfc_app_callback = null;
                            // The display flags are reset here as on the card path, so each direct
                            // return needs a new setNFCShowFlag call.
                            m_show_info        = true;
                            m_show_read_ani    = true;
                        }
                        else
                        {
                            // 通知APP解析的结果
                            notifyNFCSDKParseData(m_IpassportInfoData);
                        }
                    }else
                    {
                        // 拿到照片后 进入找朋友解析
                        ReadTravelFindFriendActivity.setPendingInfo(m_IpassportInfoData);
                        // The data goes through ReadTravelFindFriendActivity's static
                        // setPendingInfo before launch, and "not_scan" is set to "1".
                        Intent intent = new Intent( context, ReadTravelFindFriendActivity.class );
                        intent.putExtra("not_scan", "1");
                        context.startActivity( intent );
                    }
                } else {
                    // 通知解析错误
                    LogUtil.D(TAG, "m_NFCActivityListenListen->" + String.valueOf(m_NFCActivityListenListen));
                    // A rejected reply closes the screens and passes the server's code and message
                    // on unchanged.
                    if( m_NFCActivityListenListen != null )
                    {
                        m_NFCActivityListenListen.forceCloseActivitySilence();
                    }
                    if(m_nfc_app_callback != null)
                    {
                        m_nfc_app_callback.notifyApp(passportResponse.getCode(), passportResponse.getMessage());
                        m_nfc_app_callback = null;
                    }else{
                        m_nfc_sdk_callback.notifyAppFail(passportResponse.getCode(), passportResponse.getMessage());
                    }

                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtil.D(TAG, "onError->" + message);
                LogUtil.D(TAG, "m_NFCActivityListenListen->" + String.valueOf(m_NFCActivityListenListen));
                // 通知解析错误
                if( m_NFCActivityListenListen != null )
                {
                    // Closing the screens comes first, then the dialog, then the failure report,
                    // in the same order as the card path.
                    m_NFCActivityListenListen.forceCloseActivitySilence();
                }

                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                if(m_nfc_app_callback != null) {
                    m_nfc_app_callback.notifyApp(String.valueOf(errorCode), message);
                    m_nfc_app_callback = null;
                }else{
                    m_nfc_sdk_callback.notifyAppFail(String.valueOf(errorCode), message);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.D(TAG, "onFailure->" + e.getMessage());
                LogUtil.D(TAG, "m_NFCActivityListenListen->" + String.valueOf(m_NFCActivityListenListen));

                // 通知解析错误
                if( m_NFCActivityListenListen != null )
                {
                    m_NFCActivityListenListen.forceCloseActivitySilence();
                }

                // 关闭等待进度框
                LoadingHelper.getInstance().dismissLoadingDialog();
                if(m_nfc_app_callback != null) {
                    // Transport failures use the fixed code 1001000, as in synCardInfo.
                    m_nfc_app_callback.notifyApp("1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                    m_nfc_app_callback = null;
                }else{
                    m_nfc_sdk_callback.notifyAppFail("1001000", "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                }

            }

        });
    }
}
