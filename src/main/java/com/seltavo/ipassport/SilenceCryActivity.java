package com.seltavo.ipassport;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seltavo.ipassport.Base.BaseActivity;

import org.json.JSONObject;

/**
 * The page a push message opens (extras "url", the local push page, and "json", the message's
 * data). Once the page has loaded, the data goes to its handlePushInfo.
 */
public class SilenceCryActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.activity_silence_cry;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("消息通知");
        findViewById(R.id.back_home).setOnClickListener(this);
        final String json = getIntent().getStringExtra("json");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:handlePushInfo(" + JSONObject.quote(json == null ? "" : json) + ")");
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_home) {
            finish();
        }
    }
}
