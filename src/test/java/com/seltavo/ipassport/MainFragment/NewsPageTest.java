package com.seltavo.ipassport.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.request.OkHttpUtil;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    /** Tab A shows the portal's news page; back steps back in it, and on its first page asks to exit. */
    @Test
    public void newsShowsThePortalsPageAndTakesTheBackKey() throws Exception {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        main.findViewById(R.id.line_main_bottom_but_a).performClick();
        screens.settle();
        WebView news = main.findViewById(R.id.news_webview);
        String url = shadowOf(news).getLastLoadedUrl();
        assertEquals(System.getProperty("seltavo.server") + "/zsb/news.html", url);
        try (Response page = OkHttpUtil.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("数字身份"));
        }

        int toasts = ShadowToast.shownToastCount();
        shadowOf(news).setCanGoBack(true);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(news).getGoBackInvocations());
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(news).setCanGoBack(false);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出Security", ShadowToast.getTextOfLatestToast());
    }
}
