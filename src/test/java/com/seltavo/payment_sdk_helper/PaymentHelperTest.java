package com.seltavo.payment_sdk_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.seltavo.ipassport.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** showPay: the amount dialog, the PayReq to WeChat and WeChat's PayResp back through WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentHelperTest {

    private static final String WECHAT = "com.tencent.mm";

    private final List<String> results = new ArrayList<>();
    private Application app;
    private Dialog dialog;

    @Before
    public void showPay() {
        app = RuntimeEnvironment.getApplication();
        // WeChat (the host app) is installed and names its pay entry in its meta-data
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wechat);

        Activity host = Robolectric.setupActivity(Activity.class);
        payment_sdk_helper.destroy();
        payment_sdk_helper helper = payment_sdk_helper.getInstance();
        helper.init(host, (code, message) -> results.add(code + " " + message), (url, data) -> { });
        helper.showPay(host, "wx-app", "partner-1", "prepay-1", "nonce-1", "1700000000", "Sign=WXPay", "sign-1", "0.01");
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmSendsThePayReqAndWeChatsAnswerReachesTheCallback() {
        assertEquals("0.01", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        dialog.findViewById(R.id.line_dialog_pay_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, toWeChat.getComponent().getPackageName());
        PayReq sent = new PayReq();
        sent.fromBundle(toWeChat.getExtras());
        assertEquals("prepay-1", sent.prepayId);
        assertEquals("sign-1", sent.sign);
        assertTrue(results.isEmpty());

        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        resp.prepayId = sent.prepayId;
        Robolectric.buildActivity(WXPayEntryActivity.class, answerFromWeChat(resp)).setup();
        assertEquals("[0000 微信支付结果：0]", results.toString());
    }

    @Test
    public void dismissingTheDialogReportsTheFailure() {
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1004001 扣款失败，请重试!]", results.toString());
    }

    /** The intent WeChat sends back to the app's pay entry, over the SDK's message channel. */
    private Intent answerFromWeChat(PayResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        }, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return answer;
    }
}
