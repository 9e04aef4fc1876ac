/*
 * Keeps the application Context for app-wide lookups, builds a cancelable loading dialog, and
 * turns a creation timestamp into a relative Chinese time label. init must run before getContext,
 * which throws until then.
 */
package com.seltavo.ipassport.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.seltavo.ipassport.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Desc: 工具类
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     */
    public static void init(@NonNull Context context) {
        // Storing the application context rather than the caller's avoids holding an Activity in a
        // static field.
        Utils.context = context.getApplicationContext();
    }

    /**
     * 获取ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }

    public static Dialog createProgressDialog(Context context, String string) {

        // The dialog is shown before its message is set; the caller owns dismissing the returned
        // dialog.
        Dialog loadingDialog = new Dialog(context, R.style.progress_dialog);
        loadingDialog.setContentView(R.layout.progess_dailog);
        loadingDialog.setCancelable(true);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();
        TextView loadingmsg = ((TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg));
        loadingmsg.setText(string);
        return loadingDialog;
    }

    // 根据创建时间计算距今的相对时间描述
    public static String getItemSendTime(String created) {
        // Elapsed seconds pick the unit: 5400 s is 90 minutes, past 60, so 5400/3600 gives "1小时前".
        // Months count as 30 days and years as 360; a future time gives "刚刚" and an unparseable
        // one an empty string.
        SimpleDateFormat yMdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        long currentTime = System.currentTimeMillis();
        try {
            long createTime = yMdHm.parse(created).getTime();
            createTime = (currentTime - createTime) / 1000;
            long temp;
            if ((temp = createTime / 60) < 1) {
                result = "刚刚";
            } else if ((temp = createTime / 60) < 60) {
                result = temp + "分钟前";
            } else if ((temp = createTime / 60 / 60) < 24) {
                result = temp + "小时前";
            } else if ((temp = createTime / 60 / 60 / 24) < 30) {
                result = temp + "天前";
            } else if ((temp = createTime / 60 / 60 / 24 / 30) < 12) {
                result = temp + "月前";
            } else if ((temp = createTime / 60 / 60 / 24 / 30 / 12) >= 1) {
                result = temp + "年前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
