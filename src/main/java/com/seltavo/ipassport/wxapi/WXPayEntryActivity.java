/*
 * Receives WeChat Pay results and forwards them to payment_sdk_helper. onCreate shows the
 * pay_result layout, creates the WeChat API object and dispatches the launching intent.
 * onNewIntent sends later intents through the same object. For a pay response, onResp closes the
 * activity and reports a code and message.
 */
package com.seltavo.ipassport.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltavo.payment_sdk_helper.R;
import com.seltavo.payment_sdk_helper.common.WechatConfig;
import com.seltavo.payment_sdk_helper.payment_sdk_helper;
import com.seltavo.payment_sdk_helper.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI wxApi;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pay_result);
        
        // The two-argument factory call is used here, and the instance is stored for reuse by
        // onNewIntent.
        wxApi = WXAPIFactory.createWXAPI(this, WechatConfig.appId);
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.D("WXPayEntryActivity", "==========onNewIntent");
		
		// Replacing the stored intent keeps getIntent in step with the latest WeChat callback.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are only logged; unlike onResp, this never finishes the activity.
		LogUtil.D("WXPayEntryActivity", "==========req="+req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.D("WXPayEntryActivity", "==========resp="+resp.toString());
		
		LogUtil.D("WXPayEntryActivity", "==========onPayFinish, errCode="+resp.errCode);
		// Only pay responses are acted on; other types leave the layout on screen.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			finish();
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				// Success maps to "0000", while failures pass errCode as a string, such as "-1".
				// The message is built from errCode in both branches.
				payment_sdk_helper.getInstance().notifyApp("0000", this.getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
		    }else{
		        payment_sdk_helper.getInstance().notifyApp(String.valueOf(resp.errCode), this.getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
		    }
		}
	}

}
