/*
 * Stand-in for the CloudWalk liveness SDK (cn.cloudwalk, a device-bound vendor AAR that can't be
 * had): the builder that configures a liveness session and starts its screen.
 */
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.ResultCallBack;

import java.util.ArrayList;

public class Bulider {

    /** The session last started; its screen reads it. */
    static Bulider current;

    String licence;
    ResultCallBack resultCallBack;

    public Bulider setLicence(String licence) {
        this.licence = licence;
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        return this;
    }

    public Bulider setLives(ArrayList<Integer> actions, int count, boolean random, boolean showTips, int level) {
        return this;
    }

    public Bulider setResultCallBack(ResultCallBack callBack) {
        resultCallBack = callBack;
        return this;
    }

    public void startActivity(Activity activity, Class<?> screen) {
        current = this;
        activity.startActivity(new Intent(activity, screen));
    }
}
