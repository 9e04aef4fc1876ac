/*
 * Shows the web contract list page, loaded from OkHttpUtil.Http_contract plus a fixed path, inside
 * a WebView. The page can call back into the app through the "eidApi" JavaScript object.
 * callEidFunction reads a JSON command: "finish" closes this screen, and "filepath" closes it and
 * opens ActivityWritView with the contract number. The back key first moves back through the
 * WebView's history and only then leaves the activity.
 */
package com.seltavo.ipassport.Contract;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity_notitle;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractH5Activity extends BaseActivity_notitle implements View.OnClickListener {
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.stores_webview)
    WebView storesWebview;
    @Override
    public void onClick(View v) {

    }
    @Override
    protected void initView() {
        // A text zoom of 100 keeps the page's font size fixed regardless of the system font scale.
        storesWebview.getSettings().setTextZoom(100);
        storesWebview.getSettings().setJavaScriptEnabled(true);
        storesWebview.getSettings().setDomStorageEnabled(true);
        storesWebview.getSettings().setBlockNetworkImage(false);
        // Page scripts reach JsInteration as window.eidApi. Only methods marked
        // @JavascriptInterface are visible to them.
        storesWebview.addJavascriptInterface(new JsInteration(), "eidApi");
        storesWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // reject pages with an invalid certificate
                handler.cancel();
            }
        });
        storesWebview.loadUrl(OkHttpUtil.Http_contract+"bkcontractsvr/con/travel/view/list");
        LogUtils.e(OkHttpUtil.Http_contract+"bkcontractsvr/con/travel/view/list");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_store;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (storesWebview.canGoBack()){
                storesWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The WebView calls these methods from its own bridge thread rather than the UI thread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void callEidFunction(String jsonStr,String dataSign) {

            System.out.println(jsonStr+"=====0000====="+dataSign);
            try {
                // A missing "method" key or malformed JSON throws JSONException, which is caught
                // below, so the call does nothing. dataSign is only printed.
                JSONObject jsonObject = new JSONObject(jsonStr);
                String type = jsonObject.getString("method");
                if ("finish".equals(type)){
                    finish();
                }
                if ("filepath".equals(type)){
                    finish();
                    // Expects the payload as data.contractNo. If that key is missing, this throws
                    // after finish() has already been called, so the screen closes without opening
                    // ActivityWritView.
                    String num = jsonObject.getJSONObject("data").getString("contractNo");
                    Intent intent = new Intent(ContractH5Activity.this, ActivityWritView.class);
                    intent.putExtra("contractNo",num);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
