package com.seltavo.ipassport.MainFragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltavo.ipassport.Base.BaseFragment;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.request.OkHttpUtil;

/**
 * Tab A: the portal's news page. The back key first steps back through the pages opened from it.
 */
public class Fragment_news_page extends BaseFragment {

    private WebView newsWebview;

    @Override
    protected int getLayout() {
        return R.layout.fragment_news_page;
    }

    @Override
    protected void initView() {
        newsWebview = getView().findViewById(R.id.news_webview);
        newsWebview.getSettings().setJavaScriptEnabled(true);
        newsWebview.getSettings().setDomStorageEnabled(true);
        // news articles open inside the tab
        newsWebview.setWebViewClient(new WebViewClient());
        newsWebview.loadUrl(OkHttpUtil.Http_Regis_Url + "zsb/news.html");
    }

    /** True when the page went back a step; false leaves the back key to MainActivity. */
    public boolean web_goback() {
        if (newsWebview != null && newsWebview.canGoBack()) {
            newsWebview.goBack();
            return true;
        }
        return false;
    }
}
