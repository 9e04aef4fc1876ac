package com.seltavo.ipassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Starts the launcher activity and answers the permissions it asks for; returns them in order. */
    private static List<String> start(Screens screens, int refusedAt) {
        AppTests.server();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(screens.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())) instanceof StartActivity);
        List<String> asked = new ArrayList<>();
        screens.settle();
        for (String[] one; (one = screens.answerPermissions(asked.size() != refusedAt)) != null; screens.settle()) {
            asked.addAll(Arrays.asList(one));
        }
        return asked;
    }

    /** The splash asks for each permission in turn, then opens the main screen. */
    @Test
    public void theSplashAsksForEachPermissionThenOpensTheMainScreen() {
        Screens screens = new Screens(false);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO), start(screens, -1));
        assertEquals(MainActivity.class, screens.top().getClass());
    }

    /** A permission refused closes the app without the main screen. */
    @Test
    public void aRefusedPermissionClosesTheApp() {
        Screens screens = new Screens(false);
        assertEquals(4, start(screens, 3).size());
        assertNull(screens.top());
    }
}
