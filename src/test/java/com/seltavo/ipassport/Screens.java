package com.seltavo.ipassport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseOkHttpClient;
import com.seltavo.standin.SdkEngineStandIn;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import rx.plugins.RxJavaHooks;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part for the app's activities under Robolectric: builds each activity of this
 * app that one starts, hands results back to the starter when one finishes, and keeps the starts
 * of other apps' screens (browser, camera, map) for the caller to answer. Optionally prints each
 * screen's visible text and saves it as a PNG under target/screens, when it finishes or at the end
 * (showOpen).
 */
public final class Screens {

    /** An open activity and how it was started. */
    private static final class Open {
        final ActivityController<? extends Activity> controller;
        final Intent request;
        final int requestCode;
        final Activity caller;
        boolean shown;

        Open(ActivityController<? extends Activity> controller, Intent request, int requestCode, Activity caller) {
            this.controller = controller;
            this.request = request;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final Deque<Open> open = new ArrayDeque<>();
    private final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
    private final Map<ShadowActivity.IntentForResult, Activity> askedBy = new HashMap<>();
    private final boolean show;
    private Activity any;
    private int shots;
    private int toasts;

    /** Actions scheduled on Rx's schedulers and not yet run to their end (the app's requests start on Rx's io threads). */
    private static final AtomicInteger RX_ACTIONS = new AtomicInteger();

    /** show: print and save every screen reached. */
    public Screens(boolean show) {
        this.show = show;
        RxJavaHooks.setOnScheduleAction(action -> {
            RX_ACTIONS.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    RX_ACTIONS.decrementAndGet();
                }
            };
        });
    }

    /** Starts an activity of the app from an intent, as the launcher or a test would. */
    public Activity launch(Intent intent) {
        return open(intent, -1, null);
    }

    public Activity top() {
        return open.isEmpty() ? null : open.peek().controller.get();
    }

    /** The starts of other apps' screens, oldest first; taking one removes it. */
    public ShadowActivity.IntentForResult takeOutside() {
        return outside.isEmpty() ? null : outside.remove(0);
    }

    /** Hands an outside screen's result to the activity that asked for it. */
    public void answer(ShadowActivity.IntentForResult asked, int resultCode, Intent data) {
        shadowOf(askedBy.remove(asked)).receiveResult(asked.intent, resultCode, data);
    }

    /**
     * The user's answer in the system's permission dialog that an activity opened: grants (or
     * refuses) what it asks. Returns the permissions asked, or null when no dialog is open.
     */
    public String[] answerPermissions(boolean grant) {
        for (ShadowActivity.IntentForResult asked : outside) {
            if (REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
                outside.remove(asked);
                String[] names = asked.intent.getStringArrayExtra(PERMISSION_NAMES).clone();
                int[] results = new int[names.length];
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (grant) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                }
                answer(asked, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
                return names;
            }
        }
        return null;
    }

    /**
     * Runs the main looper (server answers come on other threads) and follows starts and finishes
     * until nothing has happened, and no request of the app's, the SDK helpers' or the SDK engine's
     * client nor any Rx action has been under way, for quietMs.
     */
    public void settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            if (step() || requestsUnderWay()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMs) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void settle() {
        settle(300);
    }

    private static boolean requestsUnderWay() {
        if (RX_ACTIONS.get() > 0) {
            return true;
        }
        OkHttpClient[] clients = {OkHttpUtil.getOkHttpClient(), ReflectionHelpers.getStaticField(BaseOkHttpClient.class, "CLIENT"),
                ReflectionHelpers.getStaticField(SdkEngineStandIn.class, "HTTP")};
        for (OkHttpClient client : clients) {
            if (client.dispatcher().runningCallsCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Shows the screens still open that were not shown yet, top first. */
    public void showOpen() {
        for (Open o : open) {
            if (!o.shown) {
                show(o);
            }
        }
    }

    private boolean step() {
        if (any == null) {
            return false;
        }
        for (Iterator<Open> it = open.iterator(); it.hasNext(); ) {
            Open o = it.next();
            if (o.controller.get().isFinishing()) {
                boolean wasTop = o == open.peek();
                it.remove();
                close(o, wasTop);
                return true;
            }
        }
        // Robolectric keeps one queue of started activities, read through any activity
        ShadowActivity.IntentForResult next = shadowOf(any).getNextStartedActivityForResult();
        if (next != null) {
            if (component(next.intent) == null) {
                outside.add(next);
                askedBy.put(next, top());
            } else {
                open(next.intent, next.requestCode, top());
            }
            return true;
        }
        return false;
    }

    private Activity open(Intent intent, int requestCode, Activity caller) {
        ComponentName name = component(intent);
        if (name == null) {
            throw new IllegalArgumentException("no activity of the app for " + intent);
        }
        if (!open.isEmpty()) {
            open.peek().controller.pause().stop();
        }
        Intent explicit = new Intent(intent).setComponent(name);
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(Activity.class), explicit);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        open.push(new Open(controller, intent, requestCode, caller));
        any = controller.get();
        controller.setup();
        return controller.get();
    }

    private void close(Open o, boolean wasTop) {
        if (show && !o.shown) {
            show(o);
        }
        Activity gone = o.controller.get();
        if (o.requestCode >= 0 && o.caller != null) {
            shadowOf(o.caller).receiveResult(o.request, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
        }
        o.controller.pause().stop().destroy();
        // as Android, the activity below comes back only when it is not finishing too
        if (wasTop && !open.isEmpty() && !open.peek().controller.get().isFinishing()) {
            open.peek().controller.restart().resume();
        }
    }

    /** The app's activity an intent names or resolves to, or null for another app's. */
    private static ComponentName component(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName().equals(app.getPackageName()) ? intent.getComponent() : null;
        }
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        return r == null || !r.activityInfo.packageName.equals(app.getPackageName()) ? null
                : new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
    }

    private void show(Open o) {
        o.shown = true;
        Activity a = o.controller.get();
        String name = a.getClass().getSimpleName();
        System.out.println("== screen " + (++shots) + ": " + name);
        View root = a.getWindow().getDecorView();
        print(root);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
        save(root, String.format("%02d-%s", shots, name), true);
        for (Dialog d : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing() && owner(d) == a) {
                System.out.println("== dialog over " + name + ": " + d.getClass().getSimpleName());
                print(d.getWindow().getDecorView());
                save(d.getWindow().getDecorView(), String.format("%02d-%s-%s", shots, name, d.getClass().getSimpleName()), false);
            }
        }
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text);
            }
        } else if (v instanceof WebView) {
            System.out.println("   [web page " + ((WebView) v).getUrl() + "]");
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }

    /** Draws a window's view on a bitmap the size of the screen (or at most that) as a PNG. */
    private static void save(View root, String name, boolean fullScreen) {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int mode = fullScreen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getMeasuredWidth()), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   -> " + file.getPath());
    }
}
