package com.seltavo.ipassport.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.Identy.IdentityList;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.Mvp.Bean.identy_list_query_Base;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.privacyActivity;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    private static int indexOf(ListView list, String eid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (eid.equals(((identy_list_query_Base.ResultsBean) list.getAdapter().getItem(i)).getAppeIDcode())) {
                return i;
            }
        }
        return -1;
    }

    /** Tab D: the update check, the holder's certs listed and one revoked, the privacy page, the back key. */
    @Test
    public void settingsCheckTheVersionListAndRevokeCertsAndShowThePrivacyPage() {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        AppTests.ssoLogin(screens, main, People.all().get(3), false);
        String eid = MyUtil.getstrPrefarence(main, "eidcode", "");
        main.findViewById(R.id.line_main_bottom_but_c).performClick();
        main.findViewById(R.id.line_main_bottom_but_d).performClick();
        screens.settle();

        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.line_but_version_update).performClick();
        screens.settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.line_but_manager_cert).performClick();
        screens.settle();
        ListView certs = screens.top().findViewById(R.id.view_list_identy);
        assertTrue(screens.top() instanceof IdentityList);
        int mine = indexOf(certs, eid);
        assertTrue(mine >= 0);
        shadowOf(certs).populateItems();
        shadowOf(certs).performItemClick(mine);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm).performClick();
        screens.settle();
        assertEquals("证书吊销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf(certs, eid));
        assertEquals("", MyUtil.getstrPrefarence(main, "eidcode", ""));
        screens.top().finish();
        screens.settle();

        main.findViewById(R.id.line_but_privacy).performClick();
        screens.settle();
        assertTrue(screens.top() instanceof privacyActivity);
        screens.top().finish();
        screens.settle();

        // back on tab D (after tab C) is the app's exit, not the gate page's back
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出Security", ShadowToast.getTextOfLatestToast());
    }
}
