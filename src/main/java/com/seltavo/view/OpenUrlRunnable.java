package com.seltavo.view;

import android.content.Intent;
import android.net.Uri;

/** Opens a URL of the engine in the browser. */
final class OpenUrlRunnable implements Runnable {
    private final String url;

    OpenUrlRunnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        SDKHelper.getInstance().mSDKActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
