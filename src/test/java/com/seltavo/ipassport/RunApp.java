package com.seltavo.ipassport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.seltavo.standin.ReaderServerStandIn;
import com.seltavo.standin.ServerStandIn;

import java.util.Arrays;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (README, "Start the app"): the server stand-in
 * with the setting pointing at it, MyApplication and the launcher activity created as Android
 * does, the splash's permissions granted as a user would, then on to MainActivity. Each screen
 * reached prints its visible text and is saved under target/screens. Not part of the normal test
 * run: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /** Before the application is created, so MyApplication applies the setting. */
    @BeforeClass
    public static void serverStandIn() {
        String url = ServerStandIn.start();
        System.setProperty(ServerSetting.PROPERTY, url);
        System.setProperty(ServerSetting.READER_PORT, String.valueOf(ReaderServerStandIn.start()));
        System.out.println("server stand-in: " + url);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // the device: its IMEI, which the SDK reads as the device id
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(UUID.randomUUID().toString());
        Screens screens = new Screens(true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        screens.launch(launcher);

        // the user grants each permission the splash asks for
        screens.settle();
        for (String[] asked; (asked = screens.answerPermissions(true)) != null; screens.settle()) {
            System.out.println("splash asks for " + Arrays.toString(asked) + ": granted");
        }
        screens.settle(2000);
        screens.showOpen();
    }
}
