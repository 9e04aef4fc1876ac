/*
 * Hands a signing request to an external component and relays its answer through the
 * Digital_Identity_SDK_Helper singleton. The static fields signType, appId, appName and sourceData
 * must be set before this activity resumes. onResume picks the request from signType.
 * onActivityResult parses the returned "data_json", finishes this activity, then calls the helper.
 * A "0000" code goes to the success path and any other code goes to notifyAppFromeSDK.
 */
package com.seltavo.digitalidentity_sdk_helper.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.nfc_sdk_helper.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKRunActivity extends Activity {
    private static final String TAG = SDKRunActivity.class.getSimpleName();
    /**
     * Only 1 (request 101) and 2 (request 100) launch anything in onResume; the default -1
     * launches nothing.
     */
    public static int signType = -1;

    public static String appId; // 应用ID
    public static String appName; // 应用名称
    public static String sourceData; // 原文数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent-status flag is added before super.onCreate, so the window has it before
        // the base class sets up the activity.
        Window window = getWindow();

        // Translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        super.onCreate(savedInstanceState);
        // An empty View is the whole content; this activity shows no UI of its own and only relays
        // between the app and the external component.
        View view = new View(this);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type 1 sends "signSubCert" with appName; type 2 sends "signEidCode" without it. Their
        // request codes, 101 and 100, choose the parsing branch in onActivityResult.
        if (signType == 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.seltavo.ipassport", "com.seltavo.ipassport.ThirdParty.ThirdSignMsg"));
            intent.putExtra("method", "signSubCert");
            intent.putExtra("appId", appId);
            intent.putExtra("appName", appName);
            intent.putExtra("sourceData", sourceData);
            startActivityForResult(intent, 101);
        } else if (signType == 2) {
            Intent intent1 = new Intent(Intent.ACTION_MAIN);
            intent1.setComponent(new ComponentName("com.seltavo.ipassport", "com.seltavo.ipassport.ThirdParty.ThirdSignMsg"));
            intent1.putExtra("method", "signEidCode");
            intent1.putExtra("appId", appId);
            intent1.putExtra("sourceData", sourceData);
            startActivityForResult(intent1, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.D(TAG, "onActivityResult-requestCode->" + requestCode);
        LogUtil.D(TAG, "onActivityResult-resultCode->" + resultCode);

        if (requestCode == 101) {
            // With no result Intent the text is "{}", so getString("code") throws, code stays ""
            // and the caller gets notifyAppFromeSDK("", "").
            String json = data != null ? data.getStringExtra("data_json") : "{}";
            System.out.println("递延数据0000 = " + json);
            String code = "";
            String message = "";
            String appEidCode = "";
            String eidName = "";
            String subCertLevel = "";
            // getString throws on the first missing key, so later fields stay "". If only
            // "subCertLevel" is absent, code is already "0000" and deferApplyCredential runs with
            // an empty level.
            try {
                JSONObject obj = new JSONObject(json);
                code = obj.getString("code");
                message = obj.getString("message");
                appEidCode = obj.getString("appEIDcode");
                eidName = obj.getString("id");
                subCertLevel = obj.getString("subCertLevel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // finish() runs before the helper is called, so the helper's callbacks run after this
            // activity has been asked to close.
            finish();
            if (code.equalsIgnoreCase("0000")) {
                Digital_Identity_SDK_Helper.getInstance().deferApplyCredential(Digital_Identity_SDK_Helper
                                .getInstance().m_context, sourceData, appEidCode,
                        eidName, subCertLevel);
            } else {
                Digital_Identity_SDK_Helper.getInstance().notifyAppFromeSDK(code, message);
            }
        } else if (requestCode == 100) {
            String json = data != null ? data.getStringExtra("data_json") : "{}";
            System.out.println("查验实名0000 = " + json);
            String code = "";
            String message = "";
            String appEidCode = "";
            String p7 = "";
            try {
                JSONObject obj = new JSONObject(json);
                code = obj.getString("code");
                message = obj.getString("message");
                // "appEIDcode" and "p7" are optional here, unlike in the 101 branch. A missing one
                // stays "" and does not stop the parse.
                if (obj.has("appEIDcode")) {
                    appEidCode = obj.getString("appEIDcode");
                }
                if (obj.has("p7")) {
                    p7 = obj.getString("p7");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
            if (code.equalsIgnoreCase("0000")) {
                // sourceData is the static value set before launch, so it is passed back together
                // with the p7 result.
                Digital_Identity_SDK_Helper.getInstance().notifyAppP7(p7, appEidCode, sourceData);
            } else {
                Digital_Identity_SDK_Helper.getInstance().notifyAppFromeSDK(code, message);
            }
        }
    }

}
