/*
 * Shows a test screen with two buttons wired to a WeChat IWXAPI created in onCreate from
 * WechatConfig.appId. One button logs each field of the prebuilt WechatConfig.payReq and sends it
 * to WeChat. The other shows a toast of true or false, depending on whether the installed WeChat's
 * API level reaches a fixed threshold. pay builds nothing itself, so WechatConfig.payReq must
 * already be filled before the button is pressed.
 */
package com.seltavo.ipassport;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.seltavo.payment_sdk_helper.common.WechatConfig;
import com.seltavo.payment_sdk_helper.utils.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayActivity extends Activity {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.seltavo.payment_sdk_helper.R.layout.pay);
		// 通过WXAPIFactory工厂，生成IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, WechatConfig.appId);

		((Button) findViewById(com.seltavo.payment_sdk_helper.R.id.appay_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pay();
					}
				});

		((Button) findViewById(com.seltavo.payment_sdk_helper.R.id.check_pay_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The reported API level is compared with a fixed hex constant, and the
						// boolean result is shown as the text "true" or "false".
						boolean flag = wxApi.getWXAppSupportAPI() >= 0x22000001;
						Toast.makeText(PayActivity.this, String.valueOf(flag),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void pay() {
		int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // This check changes only the log text; the request below is sent at either API level.
        if (wxSdkVersion >= 0x21020001) {
        	LogUtil.D("PayActivity", "==========wxSdkVersion ="+ Integer.toHexString(wxSdkVersion) + "\ntimeline supported");
        } else
        	LogUtil.D("PayActivity", "==========wxSdkVersion ="+ Integer.toHexString(wxSdkVersion) + "\ntimeline not supported");

		LogUtil.D("PayActivity", "==========req=" + WechatConfig.payReq.toString());

		LogUtil.D("PayActivity", "==========appId=" + WechatConfig.payReq.appId);
		LogUtil.D("PayActivity", "==========nonceStr=" + WechatConfig.payReq.nonceStr);
		LogUtil.D("PayActivity", "==========packageValue=" + WechatConfig.payReq.packageValue);
		LogUtil.D("PayActivity", "==========prepayId=" + WechatConfig.payReq.prepayId);
		LogUtil.D("PayActivity", "==========partnerId=" + WechatConfig.payReq.partnerId);
		LogUtil.D("PayActivity", "==========timeStamp=" + WechatConfig.payReq.timeStamp);
		LogUtil.D("PayActivity", "==========sign=" + WechatConfig.payReq.sign);
		LogUtil.D("PayActivity", "==========signType=" + WechatConfig.payReq.signType);

		// sendReq returns whether the request was handed to WeChat. The value is only logged; the
		// screen does not react to it.
		boolean ret = wxApi.sendReq(WechatConfig.payReq);
		LogUtil.D("PayActivity", "==========ret=" + ret);
	}
}
