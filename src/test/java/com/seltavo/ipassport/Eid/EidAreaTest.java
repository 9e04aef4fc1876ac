package com.seltavo.ipassport.Eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EidAreaTest {

    /**
     * The eID card's area screen: the user's location, the area pickers (name read as the area
     * list's attribute index 1), and the Miyun page with its signing, eID code and photo calls.
     */
    @Test
    public void theAreaScreenLocatesTheUserAndOpensTheMiyunPage() {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        AppTests.ssoLogin(screens, main, People.all().get(0), false);
        String eid = MyUtil.getstrPrefarence(main, "eidcode", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.rela_main_eid_but).performClick();
        screens.settle();
        EidActivity area = (EidActivity) screens.top();

        // the device's location and what its geocoder says of it
        Address miyun = new Address(Locale.CHINA);
        miyun.setAdminArea("北京市");
        miyun.setLocality("北京市");
        miyun.setSubLocality("密云区");
        miyun.setAddressLine(0, "北京市密云区鼓楼街道");
        shadowOf((Geocoder) ReflectionHelpers.getField(area.mLocationClient, "geocoder")).setFromLocation(Collections.singletonList(miyun));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.37627);
        fix.setLongitude(116.84317);
        shadowOf((LocationManager) area.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        screens.settle();
        assertEquals("北京市 密云区", ((TextView) area.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("区级政务中心 1个", ((TextView) area.findViewById(R.id.tv_zwzx_a)).getText().toString());

        // choosing 北京 / 密云区 in the pickers opens the Miyun page on return
        area.findViewById(R.id.line_address_eid_c).performClick();
        screens.settle();
        ListView provinces = screens.top().findViewById(R.id.mess_city_list);
        assertEquals("北京", provinces.getAdapter().getItem(0));
        shadowOf(provinces).populateItems();
        shadowOf(provinces).performItemClick(0);
        screens.settle();
        ListView cities = screens.top().findViewById(R.id.list_sec_city);
        shadowOf(cities).populateItems();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("密云区".equals(cities.getAdapter().getItem(i))) {
                shadowOf(cities).performItemClick(i);
            }
        }
        screens.settle();
        assertEquals("北京  密云区", MyUtil.getstrPrefarence(area, "UserArea", ""));
        assertTrue(screens.top() instanceof Register_Circles);

        WebView page = screens.top().findViewById(R.id.eid_webview);
        String data = Base64.getEncoder().encodeToString("密云政务".getBytes(StandardCharsets.UTF_8));
        AppTests.bridge(page, "{\"method\":\"signMsg\",\"data\":\"" + data + "\"}");
        AppTests.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:handleEidResult('" + eid + "','MI"));
        AppTests.bridge(page, "{\"method\":\"RequestEidCode\"}");
        assertEquals("javascript:ObtainEidCode('" + eid + "')", shadowOf(page).getLastLoadedUrl());
        AppTests.bridge(page, "{\"method\":\"upload\",\"num\":3}");
        AppTests.photoFromGallery(screens, Base64.getDecoder().decode(People.all().get(0).photoBase64));
        String sent = shadowOf(page).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:getBase64Img('0000','data:image/jpg;base64,") && sent.endsWith("','3')"));

        // the page's file chooser is answered when the camera's permission is asked for first
        List<Uri[]> chosen = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::add, null);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_list);
        shadowOf(choices).populateItems();
        shadowOf(choices).performItemClick(0);
        screens.settle();
        assertEquals(Collections.singletonList(null), chosen);
        assertEquals(Manifest.permission.CAMERA, screens.answerPermissions(false)[0]);

        // a link to another site opens in the browser, not beside the bridge
        String shown = shadowOf(page).getLastLoadedUrl();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/news"));
        screens.settle();
        assertEquals("https://example.org/news", screens.takeOutside().intent.getDataString());
        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
    }
}
