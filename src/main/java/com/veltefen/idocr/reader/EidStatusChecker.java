package com.veltefen.idocr.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltefen.idocr.sdk.listener.OnEidOpenListener;
import com.veltefen.idocr.sdk.listener.OnGetEidStatusListener;

/**
 * Whether the phone's eID (held by the Huawei Wallet) is opened, and the way to open it.
 */
public class EidStatusChecker {

    public static EidStatusChecker instance;
    private static final String WALLET_PACKAGE = "com.huawei.wallet";
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EidStatusChecker getInstance() {
        if (instance == null) {
            synchronized (EidStatusChecker.class) {
                if (instance == null) {
                    instance = new EidStatusChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the eID carrier off the main thread; with isHint, a phone without an opened eID also
     * gets a hint on screen.
     */
    public void checkStatus(final Context context, final boolean isHint, final OnGetEidStatusListener listener) {
        if (ReaderConfig.appContext == null) {
            ReaderConfig.appContext = context;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean open = !TextUtils.isEmpty(EcCardReader.getInstance().queryEidStatus());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!open && isHint) {
                            Toast.makeText(context, "请先在华为钱包中开通eID", Toast.LENGTH_SHORT).show();
                        }
                        if (listener != null) {
                            listener.onResult(open);
                        }
                    }
                });
            }
        }).start();
    }

    /** Shows the Huawei Wallet, where the eID is opened; -93008 when the phone has none. */
    public void openEid(final OnEidOpenListener listener) {
        Context context = ReaderConfig.appContext;
        Intent intent = context == null ? null : context.getPackageManager().getLaunchIntentForPackage(WALLET_PACKAGE);
        final boolean shown;
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            shown = true;
        } else {
            shown = false;
        }
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(-93008);
                }
            }
        });
    }
}
