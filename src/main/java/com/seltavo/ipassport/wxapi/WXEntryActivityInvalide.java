/*
 * Receives callbacks from WeChat after a mini-program launch and reports the payment outcome to
 * payment_sdk_helper. onCreate builds the WeChat API object and hands it the launching intent, and
 * onNewIntent re-dispatches later intents to the same object. The SDK then calls onReq or onResp
 * on this activity, and onResp converts a matching response into a result code and message for the
 * app.
 */
package com.seltavo.ipassport.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltavo.payment_sdk_helper.R;
import com.seltavo.payment_sdk_helper.common.WechatConfig;
import com.seltavo.payment_sdk_helper.payment_sdk_helper;
import com.seltavo.payment_sdk_helper.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收小程序支付返回的回调类
 */
public class WXEntryActivityInvalide extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns signature checking off; the instance is kept in the field so
        // that onNewIntent can reuse it.
        this.wxApi = WXAPIFactory.createWXAPI(this, WechatConfig.appId, false);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes any later getIntent return it instead of the launching
        // intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        //此接口无响应
        LogUtil.D("huilail1111111111111111111111");
        // Requests are not processed; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.D("huilail000000000000000000000");
        // Only responses of type 19 are handled; the cast below depends on this check, and any
        // other response leaves the activity open.
        if (resp.getType() == 19) {
            String extra = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            finish();
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                // Success is reported as "0000"; any other code is passed as its decimal string,
                // so -2 becomes "-2".
                payment_sdk_helper.getInstance().notifyApp("0000", this.getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
            }else{
                payment_sdk_helper.getInstance().notifyApp(String.valueOf(resp.errCode), this.getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
            }
        }
    }
}
