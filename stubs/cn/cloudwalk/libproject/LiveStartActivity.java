/*
 * Stand-in for the CloudWalk liveness SDK (cn.cloudwalk, a device-bound vendor AAR that can't be
 * had): its liveness screen. The SDK starts only with a licence it accepts; the vendor's licence
 * can't be verified here, so no licence passes and the session ends as the SDK reports a failed
 * start (cancelFace 8888, no face).
 */
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.os.Bundle;

public class LiveStartActivity extends Activity {

    static final int START_FAILED = 8888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bulider session = Bulider.current;
        finish();
        if (session != null && session.resultCallBack != null) {
            session.resultCallBack.result(false, false, "licence not accepted", 0, START_FAILED, null, null);
        }
    }
}
