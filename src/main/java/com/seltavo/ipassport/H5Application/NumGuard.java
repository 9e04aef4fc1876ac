/*
 * Hosts a bundled HTML5 page in a WebView and connects it to native features through the "eidApi"
 * JavaScript bridge. The page calls callEidFunction with a JSON string whose "method" field picks
 * an action: QR scanning, photo capture and cropping, location, opening links, saving a base64
 * image, app update, or an NFC identity read. Results return to the page as
 * loadUrl("javascript:...") calls, with string arguments passed through escapeJs in most cases.
 * After a page finishes loading, the device's status is fetched and sent to handlerStatus until
 * one response succeeds. That status, kept in finalStatus, decides which page the back key treats
 * as the exit point.
 */
package com.seltavo.ipassport.H5Application;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.ipassport.Base.BaseActivity_notitle;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.Mvp.Bean.GetEidDeviceBean;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.GetUserInfoimpl;
import com.seltavo.ipassport.Mvp.model.GetUserInfo;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.VersionInformation;
import com.seltavo.ipassport.utils.CropUtil;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MD5Utils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.RequestCode;
import com.seltavo.ipassport.utils.SelectDialog;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;
import com.seltavo.nfc_sdk_helper.common.nfc_app_callback;
import com.seltavo.nfc_sdk_helper.nfc_sdk_helper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NumGuard extends BaseActivity_notitle implements View.OnClickListener {

    @BindView(R.id.eid_num_guard)
    WebView eidNumGuard;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.but_dw)
    Button butDw;
    @BindView(R.id.tv_jwd)
    TextView tvJwd;
    private String type = "";
    /**
     * Created on the first selectPhoto call and then reused, so its item listener is only built
     * once.
     */
    SelectDialog dialog = null;
    /**
     * Read from preferences in initView and sent to the status query, the NFC reader and
     * handlerStatus.
     */
    private String device_id = "";
    private String req = "";
    /**
     * Read from preferences in initView; only its MD5 hash reaches the page, as the push id.
     */
    String eidcode = "";
    public long mExitTime = 0;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private File out;
    private Uri imgUri;
    private Dialog dialogs;
    private GetUserInfo getUserInfo;
    private String mPhonePathStr;
    private int upload_img_type = 0;
    private int web_num = 0;
    /**
     * When true, dismissing the photo dialog cancels any pending file-chooser callback. Each
     * picking path sets it to false before leaving the dialog.
     */
    private boolean is_dismiss = true;
    /**
     * "0" until the status query gets a success response. Only then does onPageFinished stop
     * querying on later page loads.
     */
    private String is_first = "0";
    private String beginTime;
    private String endTime;

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.but_dw:
                            break;
                    }
                }

    /**
     * Configured in initView but only started when the page asks for "locationAndPushId"; released
     * in onDestroy.
     */
    public AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = null;

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultOption() {
        // Builds a new option object on each call and also stores it in mLocationOption, so the
        // field always holds the last options handed to the client.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Continuous mode with a 2000 ms interval would keep reporting every two seconds. The
        // listener calls stopLocation on its first callback, so each request normally yields a
        // single fix.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setInterval(2000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        return mLocationOption;
    }

    @Override
    protected void initView() {
        // Backend client used by onPageFinished to query the status for device_id.
        getUserInfo = new GetUserInfoimpl();
        butDw.setOnClickListener(this);
        device_id = MyUtil.getstrPrefarence(NumGuard.this, "device_id", "");
        eidcode = MyUtil.getstrPrefarence(NumGuard.this, "eidcode", "");
        Digital_Identity_SDK_Helper.getInstance().enableLog();

        // The SDK is initialised with a callback that ignores both the return code and the
        // message.
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(NumGuard.this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String s) {

            }
        });

        /** 异步获取地址
         */
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Every branch dismisses the progress dialog and stops the client, so a failed or
                // null result still ends the request. Only errorCode 0 sends coordinates to the
                // page.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        LogUtils.e("当前位置：" + aMapLocation.getAddress() + "   " + aMapLocation.getLatitude() + "    " + aMapLocation.getLongitude());
                        final String longitude = aMapLocation.getLongitude() + "";//经度
                        final String latitude = aMapLocation.getLatitude() + "";//纬度
                        // The push id is the MD5 hash of the stored eidcode; an empty stored code
                        // still gets hashed.
                        final String pushid = MD5Utils.getMD5Str(eidcode);
                        // dialogs is assigned in the "locationAndPushId" branch just before
                        // startLocation, which is the only place that starts the client.
                        dialogs.dismiss();
                        mlocationClient.stopLocation();
                        // Posting runs loadUrl on the WebView's thread, whatever thread delivered
                        // the location callback.
                        eidNumGuard.post(new Runnable() {
                            @Override
                            public void run() {
                                eidNumGuard.loadUrl("javascript:handleLoactionAndPushId('" + longitude + "','" + latitude + "','android','" + pushid + "')");
                            }
                        });
                    } else {
                        dialogs.dismiss();
                        mlocationClient.stopLocation();
                    }
                } else {
                    dialogs.dismiss();
                    mlocationClient.stopLocation();
                }

            }
        };

        //初始化client
        mlocationClient = new AMapLocationClient(NumGuard.this);
        //设置定位参数
        mlocationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        mlocationClient.setLocationListener(mLocationListener);

        // A fixed zoom of 100 keeps the page from scaling with the system font size setting.
        eidNumGuard.getSettings().setTextZoom(100);
        eidNumGuard.getSettings().setJavaScriptEnabled(true);
        eidNumGuard.getSettings().setDomStorageEnabled(true);//设置适应Html5
        // Page scripts reach JsInteration as window.eidApi; only methods marked
        // @JavascriptInterface are exposed.
        eidNumGuard.addJavascriptInterface(new JsInteration(), "eidApi");

        // A plain WebChromeClient; no file-chooser callback is overridden here.
        eidNumGuard.setWebChromeClient(new WebChromeClient());
        /**
         * 辅助WebView处理各种通知，请求事件的
         * */
        eidNumGuard.setWebViewClient(new WebViewClient() {

            @Override//处理webview的https访问
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            /**
             * 电话链接交给拨号界面处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The dial check uses contains, so "tel:" anywhere in the URL, not only as the
                // scheme, triggers the dialler.
                System.out.println("地址2222====" + url);
                //特殊属性是电话时候用
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } else if (!url.startsWith("file:///android_asset/digitalDoorMan/")) {
                    // Links outside the bundled pages go to an external app, as on the gate tab.
                    try {
                        // An explicit ACTION_VIEW with the browsable category hands the URL to a
                        // browser or other app able to open it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returns true even when no app could handle the link, so the WebView never
                    // leaves the bundled pages.
                    return true;
                } else {
                    // URLs under the bundled asset folder load inside the WebView itself.
                    return false;
                }
            }


            //设置WebView开始时的动作
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("地址1111====" + url);
                super.onPageStarted(view, url, favicon);


            }

            //设置WebView结束时的动作
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                LogUtils.e("加载完成=====");
                // The page loaded below fires this first; later in-page navigations repeat the
                // query until a success response sets is_first to "1".
                if (is_first.equals("0")) {
                    getUserInfo.getEidDevice(device_id, new OnFinishListener<GetEidDeviceBean>() {
                        @Override
                        public void success(GetEidDeviceBean data) {
                            // Only respCode "0000" counts as success and reads status. Any other
                            // code reports status "0" with an empty eid.
                            if (data.getRespCode().equals("0000")) {
                                final String eid = data.getEid();
                                // A status of "0" maps to finalStatus "0"; any other value maps to
                                // "1". onKeyDown uses this to choose the root page.
                                if (data.getStatus().equals("0")) {
                                    finalStatus = "0";
                                    is_first = "1";
                                    LogUtils.e("s1====" + eid + "    " + device_id);
                                    eidNumGuard.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // eid may be null, and String.valueOf turns that into
                                            // the text "null" before escaping instead of failing.
                                            eidNumGuard.loadUrl("javascript:handlerStatus('" + finalStatus + "','" + escapeJs(String.valueOf(eid)) + "','" + escapeJs(device_id) + "')");
                                        }
                                    });
                                } else {
                                    finalStatus = "1";
                                    is_first = "1";
                                    LogUtils.e("s2====" + eid + "    " + device_id);
                                    eidNumGuard.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            eidNumGuard.loadUrl("javascript:handlerStatus('" + finalStatus + "','" + escapeJs(String.valueOf(eid)) + "','" + escapeJs(device_id) + "')");
                                        }
                                    });
                                }
                            } else {
                                is_first = "1";
                                finalStatus = "0";
                                LogUtils.e("s3====" + "    " + device_id);
                                eidNumGuard.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        eidNumGuard.loadUrl("javascript:handlerStatus('" + finalStatus + "','','" + escapeJs(device_id) + "')");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            // On a network error is_first stays "0", so the next page finish sends
                            // the query again.
                            finalStatus = "0";
                            eidNumGuard.post(new Runnable() {
                                @Override
                                public void run() {
                                    eidNumGuard.loadUrl("javascript:handlerStatus('" + finalStatus + "','','" + escapeJs(device_id) + "')");
                                }
                            });
                        }
                    });
                }

            }

        });

        // Cookies stay on; third-party cookies for this WebView can only be enabled from API 21,
        // so older versions just accept cookies.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(eidNumGuard, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ the page may load http resources even inside https pages.
            eidNumGuard.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The initial route is the same URL onKeyDown compares against when finalStatus is "0".
        eidNumGuard.loadUrl("file:///android_asset/digitalDoorMan/index.html#/newAppinit");
    }

    /**
     * Starts empty and is set only by the status callbacks. Until then it is not "0", so onKeyDown
     * treats the newAppuserInfo page as the exit point.
     */
    String finalStatus = "";

    /**
     * 返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity only on the root page for the current status; elsewhere it
        // steps back in WebView history. Example: status "0" on newAppinit closes the activity,
        // while on any other page it goes back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The current history item's URL is compared, fragment included, because the pages
            // differ only in their hash route.
            String back_url = eidNumGuard.copyBackForwardList().getCurrentItem().getUrl();
            System.out.println("返回地址======" + eidNumGuard.copyBackForwardList().getCurrentItem().getUrl());
            if (finalStatus.equals("0")) {
                if ("file:///android_asset/digitalDoorMan/index.html#/newAppinit".equals(back_url)) {
                    finish();
                } else {
                    eidNumGuard.goBack();
                }
            } else {
                if ("file:///android_asset/digitalDoorMan/index.html#/newAppuserInfo".equals(back_url)) {
                    finish();
                } else {
                    eidNumGuard.goBack();
                }
            }
            // Both branches consume the key, so the default back handling never runs for
            // ACTION_DOWN.
            return true;
        }
        // Other keys, and back-key events that are not ACTION_DOWN, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * js与android交互接口
     */
    public class JsInteration {
        /**
         * Bridge methods run on a WebView worker thread rather than the UI thread, so branches
         * that touch the WebView post to it.
         */
        @JavascriptInterface
        public void callEidFunction(final String jsonStr, String dataSign) {
            // dataSign is only logged; no branch reads it.
            System.out.println(jsonStr + "=====0000=====" + dataSign);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The "method" value selects a branch. A missing key or malformed JSON throws
                // JSONException, which is caught below; unknown values do nothing.
                String type = jsonObject.getString("method");
                if ("finish".equals(type)) {
                    // "finish" steps back in WebView history; it does not close the activity.
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            eidNumGuard.goBack();
                        }
                    });
                } else if ("scanQr".equals(type)) {
                    // The scan result comes back in onActivityResult under REQUEST_CODE_SCAN.
                    Intent intent_qr = new Intent();
                    intent_qr.setClass(NumGuard.this, QrScanActivity.class);
                    NumGuard.this.startActivityForResult(intent_qr, REQUEST_CODE_SCAN);
                } else if ("upload".equals(type)) {
                    // Clearing is_dismiss here means closing the photo dialog without a choice
                    // leaves pending file-chooser callbacks untouched.
                    upload_img_type = 1;
                    is_dismiss = false;
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            selectPhoto();
                        }
                    });
                } else if ("locationAndPushId".equals(type)) {
                    //开始定位
                    dialogs = Utils.createProgressDialog(NumGuard.this, "定位中...");
                    // Not cancelable, so only the location listener can close it once a result or
                    // error arrives.
                    dialogs.setCancelable(false);
                    dialogs.show();
                    mlocationClient.startLocation();
                } else if ("RequestAppServe".equals(type)) {//获取h5传递过来的下载路径
                    /**
                     * download_url（String类型）--- h5传递过来的下载路径
                     */
                    String download_url = jsonObject.getString("href");

                    // 1. 获取  Intent 对象
                    Intent intent = new Intent();
                    // 2. 封装  ACTION
                    intent.setAction(Intent.ACTION_VIEW);
                    // 3. 使用  Uri 对象封装下载路径
                    Uri content_url = Uri.parse(download_url);
                    // 4. 封装  Uri 对象
                    intent.setData(content_url);
                    // 5. 启动  Activity
                    startActivity(intent);
                } else if ("RequestAppLocal".equals(type)) {// 本地保存
                    /**
                     * href（String类型）--- h5传递过来的base64图片数据
                     */
                    String base_str = jsonObject.getString("href");
                    // href must be a data URL with a comma before the payload, as base64ToPicture
                    // uses the part after the first comma.
                    Bitmap bitmap = base64ToPicture(base_str);

                    System.out.println("本地路径====="+Constance.FILE_ROOT_PATH);
                    // 图片的名称
                    String fileName = System.currentTimeMillis() + ".jpg";

                    // The file name comes from the current millisecond time; saveFile may throw
                    // IOException, which is caught at the end of this method.
                    saveFile(NumGuard.this, bitmap, fileName);

                } else if ("toUpdateApp".equals(type)) {// 升级
                    // Opens the version screen; nothing is returned to the page.
                    Intent intent = new Intent(NumGuard.this, VersionInformation.class);
                    startActivity(intent);
                } else if ("readNFC".equals(type)) {// 获取NFC信息
                    // 调用 nfc_sdk  读取NFC信息
                    nfc_sdk_helper.getInstance()
                            .startNFC(NumGuard.this, "1", device_id, new nfc_app_callback() {
                                @Override
                                public void notifyApp(String code, String message /* = 身份信息*/) {
                                    // The SDK result code is only logged; the message is parsed
                                    // whatever the code is.
                                    LogUtils.e("code====" + code);
                                    LogUtils.e("message====" + message);
                                    try {
                                        // A message that is not JSON or lacks a key throws
                                        // JSONException, which is caught below, so the page gets
                                        // no handlerName call.
                                        JSONObject jsonObject = new JSONObject(message);
                                        final String name = jsonObject.getString("name");//用户名称
                                        final String idNo = jsonObject.getString("idnum");//用户身份证号
                                        beginTime = jsonObject.getString("beginTime");//起始日
                                        // Inserts a dot after the 4th and 6th characters. Example:
                                        // "20200115" gives "2020." at index 3, "2020.01." at index
                                        // 5, then "2020.01.15".
                                        char[] strs = beginTime.toCharArray();
                                        StringBuilder sb = new StringBuilder();
                                        for (int index = 0; index < strs.length; index++) {
                                            sb.append(strs[index]);
                                            if (index == 3) {
                                                sb.append(".");
                                            }
                                            if (index == 5) {
                                                sb.append(".");
                                            }
                                        }
                                        beginTime = sb.toString().trim();
                                        endTime = jsonObject.getString("endTime");//结束日
                                        char[] strs2 = endTime.toCharArray();
                                        StringBuilder sb2 = new StringBuilder();
                                        for (int index = 0; index < strs2.length; index++) {
                                            sb2.append(strs2[index]);
                                            if (index == 3) {
                                                sb2.append(".");
                                            }
                                            if (index == 5) {
                                                sb2.append(".");
                                            }
                                        }
                                        endTime = sb2.toString().trim();
                                        // Example: begin "20200115" and end "20300115" become
                                        // "2020.01.15 - 2030.01.15".
                                        final String str_userfulLife = beginTime + " - " + endTime;//拼接日期
                                        LogUtils.e("info====" + name + "     " + idNo);
                                        // All three values are escaped because they come from the
                                        // card read and are placed inside single-quoted JS
                                        // strings.
                                        eidNumGuard.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                eidNumGuard.loadUrl("javascript:handlerName('" + escapeJs(name) + "','" + escapeJs(idNo) + "','" + escapeJs(str_userfulLife) + "')");
                                            }
                                        });

                                    } catch (JSONException e) {
                                        // Parse failures are only printed.
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            } catch (JSONException e) {
                // Covers malformed JSON, missing keys, and the exceptions thrown by saveFile.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Request code for the QR scan activity; onActivityResult matches on it together with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_SCAN = 10;

    @Override
    protected int getLayout() {
        // Layout that holds the views bound by ButterKnife in onCreate.
        return R.layout.acticity_numguard;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the layout set up by the superclass; they stay null
        // until this call.
        ButterKnife.bind(this);
    }

    /**
     * 保存图片
     *
     * @param context  上下文
     * @param bm  要保存的图片
     * @param fileName  文件名称
     * @throws IOException
     */
    public void saveFile(Context context, Bitmap bm, String fileName) throws IOException {
        // 获取到外存的根目录+dearxy
        String subForder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        // 创建相应的文件对象
        File foder = new File(subForder);
        // 如果根目录中没有 dearxy文件夹时候创建
        if (!foder.exists()) {
            // mkdirs creates any missing parents; its boolean result is ignored.
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, fileName);
        // Creates an empty file first; the stream below would create or truncate it anyway.
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        File file = new File(foder, fileName);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 JPEG into memory first, then one write to the file. A null bitmap here would
        // throw.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        FileOutputStream fos = new FileOutputStream(file);

        fos.write(bos.toByteArray());
        fos.flush();
        fos.close();


        //这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！
        Uri uri = Uri.fromFile(file);
        // The media-scan broadcast lets gallery apps index the new file; the success toast shows
        // once the write has finished.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastUtils.showShort("图片保存成功");
    }

    /**
     * Saves under DCIM; for one device brand the path goes into DCIM/Camera instead. Any existing
     * file with that name is replaced.
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        String fileName;
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else
        {
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }
        File file = new File(fileName);
        System.out.println("lujing===="+file);

        // Deleting first makes the write start from an empty file.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Compresses straight into the file stream at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // 插入图库
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), bitName, null);
        } catch (FileNotFoundException e) {
            // Write errors are only printed; the scan broadcast below is still sent.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 发送广播，通知刷新图库的显示
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
    }

    /**
     * Shows a two-item dialog: item 0 takes a photo with the camera, item 1 picks one from the
     * gallery. Either path ends in a crop whose output is imgUri.
     */
    private void selectPhoto() {
        // Both paths write to the same "vertify.jpg" target, so each upload overwrites the
        // previous image.
        mPhonePathStr = CropUtil.getPhotopath("vertify" + ".jpg");
        out = new File(mPhonePathStr);
        List<String> list = new ArrayList<String>();
        list.add("拍照");
        list.add("从手机相册中选择");

        // The listener reads the field out when an item is tapped, so the reused dialog always
        // targets the path set just above.
        if (dialog == null) {
            dialog = new SelectDialog(NumGuard.this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // Permissions are checked one at a time. Each missing one is requested
                            // and the tap ends there, so the user must choose again after
                            // granting.
                            if (ContextCompat.checkSelfPermission(NumGuard.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//申请权限
                                ActivityCompat.requestPermissions(NumGuard.this, new String[]{Manifest.permission.CAMERA}, 1);
                            } else if (ContextCompat.checkSelfPermission(NumGuard.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(NumGuard.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                            } else {
                                is_dismiss = false;
                                // From API 24 the camera needs a content URI from the
                                // FileProvider; older versions accept a plain file URI.
                                if (Build.VERSION.SDK_INT >= 24) {//适配android 7.0
                                    imgUri = FileProvider.getUriForFile(NumGuard.this, "com.seltavo.ipassport.FileProvider", out);
                                } else {
                                    imgUri = Uri.fromFile(out);
                                }

                                LogUtils.e("拍照图片地址====" + String.valueOf(imgUri));
                                // CropUtil.startCamera writes the photo to imgUri; the result
                                // arrives as PHOTO_PICKED_FROM_CAMERA.
                                CropUtil.startCamera(NumGuard.this, imgUri);
                            }

                            break;

                        case 1:
                            is_dismiss = false;
                            // imgUri is the crop destination here; the picked image's own URI
                            // comes back in the result intent.
                            imgUri = Uri.fromFile(out);
                            LogUtils.e("相册图片地址====" + String.valueOf(imgUri));
                            CropUtil.getIconFromPhoto(NumGuard.this, RequestCode.PHOTO_PICKED_FROM_FILE);
                            break;

                    }
                }

            }, list);
        }
        dialog.show();
        // Set on every call, so the newest listener replaces the previous one on the reused
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Passing null tells the WebView the chooser finished with no file, so the page is
                // not left waiting.
                if (is_dismiss) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            }
        });

    }

    /**
     * 转义字符串，使其可以安全地放入js单引号字符串中
     */
    public static String escapeJs(String value) {
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("%", "\\u0025")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result code for the scan falls through every branch, so the page gets no
        // callback.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("result");
                // content is assumed non-null here; its length is read right away.
                System.out.println("二维码扫描所得数据========111111" + content + "     " + content.length());

                // Codes at least 76 characters long with "B1" in their first three characters go
                // to the page unchanged, except for escaping.
                if (content.length() >= 76 && content.substring(0, 3).contains("B1")) {
                    String sa = content;
                    eidNumGuard.loadUrl("javascript:handlerScanQr('" + escapeJs(sa) + "')");
                    LogUtils.e("URLEncoder    Data====    " + sa);
                }else if (content.equals("9999")){
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            eidNumGuard.loadUrl("javascript:goBack()");
                        }
                    });
                } else {
                    try {
                        // Any other content must be JSON with type "DigitalGuard"; its "data"
                        // string is forwarded. Other types, or text that is not JSON, show a toast
                        // and send the page back.
                        JSONObject jsonObject = new JSONObject(content);
                        // 添加 “DigitalGuard”种类二维码的识别
                        if (jsonObject.getString("type").equals("DigitalGuard")){
                            String data_s = jsonObject.getString("data");
                            eidNumGuard.loadUrl("javascript:handlerScanQr('" + escapeJs(data_s) + "')");
                        }else {
                            ToastUtils.showShort("二维码类型，无法识别");
                            eidNumGuard.post(new Runnable() {
                                @Override
                                public void run() {
                                    eidNumGuard.loadUrl("javascript:goBack()");
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // Covers content that is not JSON and objects missing "type" or "data".
                        e.printStackTrace();
                        ToastUtils.showShort("二维码类型，无法识别");
                        eidNumGuard.post(new Runnable() {
                            @Override
                            public void run() {
                                eidNumGuard.loadUrl("javascript:goBack()");
                            }
                        });
                    }
                }


            } else {
                // OK result but no intent: the user is told to rescan and the page steps back.
                ToastUtils.showShort("扫描信息有误，请重新扫描");
                eidNumGuard.post(new Runnable() {
                    @Override
                    public void run() {
                        eidNumGuard.loadUrl("javascript:goBack()");
                    }
                });
            }
        } else if (requestCode == RequestCode.PHOTO_PICKED_FROM_CAMERA && resultCode == RESULT_OK) {  //相机回来的
            // Crops the camera photo in place: source and destination are both imgUri.
            CropUtil.cropRawPhotoa(this,imgUri, imgUri);
        } else if (requestCode == RequestCode.PHOTO_PICKED_FROM_FILE && resultCode == RESULT_OK) {  //相册回来的
            // Some gallery apps return no data URI; the crop is then skipped and only a toast is
            // shown.
            if (data == null || data.getData() == null) {
                ToastUtils.showShort("图片格式有误");
            } else {
                final Uri uri = data.getData();
                // Crops from the picked image into imgUri, the "vertify.jpg" path set in
                // selectPhoto.
                CropUtil.cropRawPhotoa(this, uri, imgUri);
            }
        } else if (requestCode == RequestCode.CROP_PICTURE && resultCode == RESULT_OK) {  //裁切回来的
            String[] arre = imgUri.toString().replaceAll("//","").replaceAll("///", "").split("/");
            int sizes = arre.length;
            String dizhisx = arre[sizes - 2];
            // Rebuilds the file path from a fixed image directory plus that folder name, not from
            // imgUri itself.
            File files = new File("/storage/emulated/0/seltavo/passport/image/" + dizhisx + "/vertify.jpg");
            // toURI().getPath() gives back the absolute file path, which getImageStr reads and
            // encodes as base64 without line breaks.
            final String str_base = "data:image/jpg;base64," + getImageStr("" + Uri.parse(files.toURI().getPath()));
            eidNumGuard.post(new Runnable() {
                @Override
                public void run() {
                    // The base64 string is not escaped; base64 and the data-URL prefix contain no
                    // quote or backslash characters.
                    eidNumGuard.loadUrl("javascript:getBase64Img('" + str_base + "')");
                }
            });
        }


    }

    /**
     * 图片转成string
     *
     * @param imgFile
     * @return
     */
    public static String getImageStr(String imgFile) {
        // Reads a whole file into memory and returns it as base64 with no line breaks. Returns
        // null if the file cannot be opened or read.
        InputStream inputStream = null;
        String result = null;
        try {
            inputStream = new FileInputStream(imgFile);
            // The buffer is sized from available(), which for a local file stream is the bytes
            // left to read; one read call then fills it.
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            result = Base64.encodeToString(data, Base64.NO_WRAP);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again if an exception skipped the close in the try block; a second
            // close has no effect.
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) {}
        }
        return result;
    }

    /**
     * 把base64String图片转换成 Bitmap对象
     *
     * @param imgBase64
     * @return
     */
    public Bitmap base64ToPicture(String imgBase64) {
        // Keeps only the text after the first comma, e.g. "data:image/png;base64,QUJD" gives
        // "QUJD". Input with no comma throws ArrayIndexOutOfBoundsException.
        byte[] decode = Base64.decode(imgBase64.split(",")[1], Base64.DEFAULT);
        // decodeByteArray returns null if the bytes are not a supported image format.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The client exists once initView has run; the null check covers an activity destroyed
        // before that.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }


}
