/*
 * Shows an empty content view, checks NFC availability on create and handles reader events that
 * arrive as Messages on a main-looper Handler. A message with what 30000003 stores its String obj
 * as salt, marks the read as successful and finishes. onDestroy then asks nfc_sdk_helper for
 * details using that salt, while any other way of closing reports failure code 1001001 to the
 * registered callback if there is one. The other message codes only log or show a toast.
 */
package com.seltavo.nfc_sdk_helper.view;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.seltavo.nfc_sdk_helper.nfc_sdk_helper;
import com.seltavo.nfc_sdk_helper.utils.LogUtil;
import com.seltavo.nfc_sdk_helper.utils.ToastUtil;
import com.veltefen.idocr.sdk.VelteFenSE;

public class NFCActivity extends Activity {
    private static final String logTag = NFCActivity.class.getSimpleName();
    private Context context;

    private String appId = "YOUR_APP_ID";
    private String serverHost = "testnidocr.veltefen.com";
    private int serverPort = 9989;

    private VelteFenSE velteFenSe = null;

    private boolean readSucceeded = false;

    NfcAdapter nfcAdapter;

    private String salt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        context = this;
        Bundle extras = this.getIntent().getExtras();
        // getExtras gives null when the intent carries no extras, so the activity has to be
        // started with an "appid" extra.
        appId = extras.getString("appid");
        LogUtil.D(logTag, "mcid->" + appId);

        initView();
        initNfc();
        initData();
    }

    private void initView() {
        Log.e(logTag, "initView");
    }

    private void initData() {

    }

    /**
     * Only warns with a toast: a missing adapter leaves nfcAdapter null, which onResume and
     * onPause check, while a disabled adapter is still kept.
     */
    private void initNfc() {
        Log.e("TAG", "initNfc  1 ");
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            ToastUtil.showToast(context,"设备不支持NFC");
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            ToastUtil.showToast(context,"请在系统设置中先启用NFC功能");
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.e("tag", "onResume nfcAdapter  " + nfcAdapter);
            if(nfcAdapter != null) {
                if (velteFenSe != null) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(nfcAdapter != null) {
            if (velteFenSe != null) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.D(logTag, "onDestroy-isReadSucAndCloseActivity->" + readSucceeded);
        // readSucceeded is false unless the handler received the success message before finish.
        if (!readSucceeded) {
            if (nfc_sdk_helper.getInstance().m_nfc_sdk_callback!=null){
                nfc_sdk_helper.getInstance().m_nfc_sdk_callback.notifyAppFail("1001001","取消当前操作!");
            }
        } else {
            nfc_sdk_helper.getInstance().getInfoWithReqId(this,salt);
        }
    }

    /**
     * Bound to the main looper, so handleMessage can show toasts and call finish whichever thread
     * sends the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000001:
                    LogUtil.D(logTag, "开始读卡");
                    ToastUtil.showToast(context, "开始读卡");
                    break;
                case 30000003:
                    // msg.obj has to be a String; it is cast without a check.
                    String salt = (String) msg.obj;
                    Log.e("TAG", "   读卡成功    salt    " + salt);
                    NFCActivity.this.salt = salt;
                    readSucceeded = true;
                    finish();
                    break;
                case 40000004:
                    // arg1 is only logged.
                    int ss = msg.arg1;
                    Log.e("TAG", "ss    " + ss);
                    LogUtil.D(logTag, "延迟  ss   " + ss);
                    break;
                // A failure keeps the activity open so another read can be tried; arg1 is shown in
                // the toast.
                case 90000009://读卡失败
                    LogUtil.D(logTag, "读卡失败 " + msg.arg1 + "请重试!");
                    ToastUtil.showToast(context, "读卡失败 " + msg.arg1 + "请重试!");
                    break;
            }
        }
    };
}
