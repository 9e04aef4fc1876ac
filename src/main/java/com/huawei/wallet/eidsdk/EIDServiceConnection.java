/*
 * Receives bind callbacks for EIDAuthApi. On connect it wraps the binder as an IEIDService proxy,
 * stores it in the owning instance and wakes every thread blocked in initService. On disconnect it
 * clears the proxy under the same static lock, so the next call rebinds.
 */
package com.huawei.wallet.eidsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.wallet.eidcard.service.IEIDService;

class EIDServiceConnection implements ServiceConnection {
    final EIDAuthApi authApi;

    EIDServiceConnection(EIDAuthApi eidAuthApi) {
        this.authApi = eidAuthApi;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("EidAuthApi", "onServiceConnected");
        synchronized (EIDAuthApi.serviceLock) {
            this.authApi.eidService = IEIDService.Stub.asInterface(iBinder);
            EIDAuthApi.serviceLock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.i("EidAuthApi", "onServiceDisconnected");
        synchronized (EIDAuthApi.serviceLock) {
            this.authApi.eidService = null;
        }
    }
}
