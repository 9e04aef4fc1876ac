/*
 * Hosts a WebView that shows a page bundled in the app's assets, and acts as that page's native
 * side. initView sets up the location client, the WebView settings and the "eidApi" JavaScript
 * object, then loads the start route. Once a page finishes loading, handlerStatus queries the user
 * status and passes the answer to the page's handlerStatus function. The page sends requests to
 * JsInteration.callEidFunction as JSON with a "method" key. Some are answered at once; others are
 * answered later through onActivityResult, which sends scan results and cropped photos back as
 * javascript: calls. Fields such as eidcode, finalStatus, imgUri and is_dismiss are shared between
 * these callbacks, so selectPhoto must set imgUri before any camera, gallery or crop result
 * arrives.
 */
package com.seltavo.ipassport.MainFragment.page;

import android.Manifest;
import android.app.Activity;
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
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
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.ipassport.Base.BaseFragment;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.H5Application.NumGuard;
import com.seltavo.ipassport.H5Application.QrScanActivity;
import com.seltavo.ipassport.Mvp.Bean.UserInfoStatus;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内嵌H5界面
 */
public class Fragment_NumGuard_page extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.but_dw)
    Button butDw;
    @BindView(R.id.tv_jwd)
    TextView tvJwd;
    @BindView(R.id.eid_num_guard)
    WebView eidNumGuard;

    /**
     * Queried by handlerStatus for the user status; it is created in initView before the first
     * page load can finish.
     */
    private GetUserInfo getUserInfo;
    Unbinder unbinder;
    private String type = "";
    /**
     * Built on the first selectPhoto call and reused after that, so its item listener is attached
     * only once.
     */
    SelectDialog dialog = null;
    /**
     * Target for the camera and crop steps and the file later read back as base64; selectPhoto
     * sets it before the camera or gallery is opened.
     */
    private Uri imgUri;
    /**
     * Read from preferences in initView, with an empty default, and passed unchanged to the page's
     * handlerStatus.
     */
    private String device_id = "";
    private String endTime;
    private String beginTime;
    /**
     * Request code for QrScanActivity; onActivityResult matches on it to find scan results.
     */
    public static final int REQUEST_CODE_SCAN = 10;
    private String req = "";
    /**
     * Holds the raw stored value after initView, and the URL-encoded value once handlerStatus has
     * run. The location listener hashes whichever form it holds when a fix arrives.
     */
    String eidcode = "";
    String certLevel = "";
    public long mExitTime = 0;
    private String mPhonePathStr;
    /**
     * File at the photo path; selectPhoto derives imgUri for both the camera and the gallery
     * choice from it.
     */
    private File out;
    /**
     * Pending file-chooser callbacks. The dismiss listener in selectPhoto releases whichever one
     * is set, trying uploadMessageAboveL first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback<Uri> uploadMessage;
    private int upload_img_type = 0;
    private int web_num = 0;
    /**
     * The dismiss listener releases pending chooser callbacks with null only while this is true.
     * The "upload" request and both dialog choices set it to false, and nothing in this class sets
     * it back to true.
     */
    private boolean is_dismiss = true;
    public AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = null;
    /**
     * Progress dialog shown while a location fix is pending; the location listener and
     * onDestroyView dismiss it.
     */
    private Dialog dialogs;
    /**
     * Stays "0" until the first status response, success or error, sets it to "1". onPageFinished
     * queries only while it is "0", so pages that finish before the response arrives each start
     * another query.
     */
    private String is_first = "0";
    /**
     * Starts as "", becomes "1" when the response code is "0000", and "0" otherwise. web_goback
     * treats "" like "1".
     */
    String finalStatus = "";

    /**
     * Reads the stored ids, starts the SDK with a callback that does nothing, builds the location
     * client and configures the WebView before loading the start route. The JavaScript interface
     * and the WebViewClient are attached before loadUrl, so the first onPageFinished already
     * reaches handlerStatus.
     */
    @Override
    protected void initView() {
        //实例化单例
        getUserInfo = new GetUserInfoimpl();
        device_id = MyUtil.getstrPrefarence(getActivity(), "device_id", "");
        eidcode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
//启用日志
        Digital_Identity_SDK_Helper.getInstance().enableLog();
//初始化
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(
                getActivity(), new Digital_Identity_SDK_CallBack() {
                    @Override
                    public void notifyApp(RetCode ret,  String data) {
                    }
                });

        // The location client "locationAndPushId" starts: one fix goes to the page with the push id
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Dismissing the dialog and stopping the client before the error check means a
                // failed fix also closes the dialog and ends the request. Only a fix with error
                // code 0 reaches the page.
                dialogs.dismiss();
                mlocationClient.stopLocation();
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // Uses Java's default double-to-text conversion, so 116.397 becomes "116.397".
                    final String longitude = aMapLocation.getLongitude() + "";//经度
                    final String latitude = aMapLocation.getLatitude() + "";//纬度
                    final String pushid = MD5Utils.getMD5Str(eidcode);
                    // Posted to the WebView so that loadUrl runs on the view's UI thread.
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            eidNumGuard.loadUrl("javascript:handleLoactionAndPushId('" + longitude + "','" + latitude + "','android','" + pushid + "')");
                        }
                    });
                }
            }
        };
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(false);
        // The HTTP timeout is in milliseconds, so 20000 is 20 seconds.
        mLocationOption.setHttpTimeOut(20000);
        // With the location cache off, each startLocation asks for a fresh fix instead of reusing
        // an earlier one.
        mLocationOption.setLocationCacheEnable(false);
        mlocationClient = new AMapLocationClient(getActivity());
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.setLocationListener(mLocationListener);

        // A zoom of 100 keeps the page's text size independent of the system font scale.
        eidNumGuard.getSettings().setTextZoom(100);
        eidNumGuard.getSettings().setJavaScriptEnabled(true);//允许JS
        eidNumGuard.getSettings().setDomStorageEnabled(true);
        // Page scripts call eidApi.callEidFunction; only methods marked @JavascriptInterface are
        // reachable from the page.
        eidNumGuard.addJavascriptInterface(new JsInteration(), "eidApi");//接口
        eidNumGuard.setWebChromeClient(new WebChromeClient());
        eidNumGuard.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时终止加载
                handler.cancel();
            }
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return  super.shouldInterceptRequest(view,request);
            }

            // 拦截电话链接，打开拨号界面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("地址2222====" + url);
                // The test looks for "tel:" anywhere in the URL, not only as its scheme, so any
                // matching link opens the dialer.
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
                // Returning false lets the WebView load pages under the bundled asset folder
                // itself. Every other link is consumed (true) and handed to an outside activity.
                // If no activity can open it, the exception is caught and nothing is loaded.
                if (url.startsWith("file:///android_asset/digitalDoorMan/")) {
                    return false;
                }
                // 内嵌页面以外的链接交给系统浏览器打开
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component leaves the choice of handler to the system's
                    // resolution of the browsable intent.
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("地址1111====" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("加载完成=====");
                // Hash-route changes and later loads also end here, but handlerStatus runs only
                // while no status response has come back.
                if (is_first.equals("0")) {
                    //调用js函数
                    handlerStatus();
                }
            }

        });
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 third-party cookies are off by default in a WebView, so they are turned
            // on for this view explicitly.
            cookieManager.setAcceptThirdPartyCookies(eidNumGuard, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {//加载H5的https图片资源
            // Compatibility mode lets the page load some mixed http/https content, such as images,
            // that the API 21+ default would block.
            eidNumGuard.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //加载本地html事例,将文件包放在这下面
        eidNumGuard.loadUrl("file:///android_asset/digitalDoorMan/index.html#/newAppinit");
    }
    /**
     * Re-reads eidcode and the cert level, then calls the page's handlerStatus(status, eidcode,
     * device_id, certLevel). On code "0000" it passes status "1" and the URL-encoded eidcode.
     * Otherwise it passes "0" and an empty eidcode. On error it shows a toast and does not call
     * the page.
     */
    public void  handlerStatus() {
        try {
            eidcode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
            // URL encoding turns "a b/c" into "a+b%2Fc". The encoded value is stored back into the
            // field, so later readers of eidcode see it.
            eidcode = URLEncoder.encode(eidcode, "UTF-8");
            certLevel=MyUtil.getstrPrefarence(getActivity(), "cert_level", "");
            LogUtils.e("handlerStatus===="+certLevel+"  eidcode" + eidcode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        getUserInfo.getUserStatus(eidcode, new OnFinishListener<UserInfoStatus>() {
            @Override
            public void success(UserInfoStatus data) {
                // Set before the response code is checked, so any answer stops onPageFinished from
                // querying again.
                is_first="1";
                if(data.getRespCode().equals("0000")){
                    finalStatus = "1";
                    //调用js函数
                    final WebView webView = eidNumGuard;
                    if (webView != null) webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:handlerStatus('"+finalStatus+"','"+eidcode+"','"+device_id+"','"+certLevel+"')");
                        }
                    });
                }else{
                    finalStatus="0";
                    //调用js函数
                    final WebView webView = eidNumGuard;
                    if (webView != null) webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:handlerStatus('"+finalStatus+"','"+""+"','"+device_id+"','"+certLevel+"')");
                        }
                    });
                }

            }
            @Override
            public void onError(String errMsg) {
                is_first="1";
                ToastUtils.showShort("信息查询失败");
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.acticity_numguard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress dialog is closed and the location client destroyed before unbinding,
        // because unbinding sets the view fields to null.
        if (dialogs != null && dialogs.isShowing()) {
            dialogs.dismiss();
        }
        mlocationClient.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Exposed to the page as "eidApi". callEidFunction parses val as JSON and dispatches on its
     * "method" string. Methods it does not recognise are ignored, and dataSign is only printed.
     * Android calls these methods on a thread other than the UI thread, which is why the WebView
     * work is posted to eidNumGuard.
     */
    public class JsInteration {
        @JavascriptInterface
        public void callEidFunction(String val, String dataSign) {
            System.out.println(val+"=====0000====="+dataSign);
            try {
                JSONObject jsonObject=new JSONObject(val);
                String type = jsonObject.getString("method");
                if("finish".equals(type)){
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            // Goes back one entry in the page's history; it does not close the
                            // fragment.
                            eidNumGuard.goBack();
                        }
                    });
                }else if("scanQr".equals(type)){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), QrScanActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }else if("upload".equals(type)){
                    // Cleared before the dialog opens, so closing the dialog does not release
                    // pending chooser callbacks.
                    upload_img_type=1;
                    is_dismiss=false;
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            selectPhoto();
                        }
                    });
                }else if("locationAndPushId".equals(type)){
                    // The dialog cannot be cancelled; it stays open until the location listener
                    // dismisses it or the view is destroyed.
                    dialogs = Utils.createProgressDialog(getActivity(), "定位中...");
                    dialogs.setCancelable(false);
                    dialogs.show();
                    mlocationClient.startLocation();
                }else if("RequestAppServe".equals(type)){   //用浏览器打开链接
                    // A missing "href" throws JSONException and is caught below. Only
                    // JSONException and IOException are caught here.
                    String download_url = jsonObject.getString("href");
                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url= Uri.parse(download_url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else if ("RequestAppLocal".equals(type)) {//base64图片保存到本地
                    // Here "href" carries a data URL; base64ToPicture decodes only the text after
                    // its comma.
                    String base_str=jsonObject.getString("href");
                    Bitmap bitmap=base64ToPicture(base_str);
                    System.out.println("本地路径====="+Constance.FILE_ROOT_PATH);
                    // The name is the current time in milliseconds plus ".jpg", for example
                    // "12345.jpg", so each save gets a new file.
                    String fileName=System.currentTimeMillis()+".jpg";
                    saveFile(getActivity(),bitmap,fileName);
                } else if ("toUpdateApp".equals(type)) {
                    Intent intent = new Intent(getActivity(), VersionInformation.class);
                    startActivity(intent);
                } else if ("readNFC".equals(type)) {
                    final String name = MyUtil.getstrPrefarence(getActivity(),"name","");
                    final String idNo = MyUtil.getstrPrefarence(getActivity(),"idnum","");
                    String str_a = MyUtil.getstrPrefarence(getActivity(),"certexpired_a","");
                    String str_b = MyUtil.getstrPrefarence(getActivity(),"certexpired_b","");
                    // The two stored dates are joined with " - "; if both are missing the result
                    // is just " - ".
                    final String str_userfulLife = str_a + " - " + str_b;
                    final String address = MyUtil.getstrPrefarence(getActivity(),"address","");
                    LogUtils.e("身份数据===="+name+"   " + idNo + "    " + str_userfulLife+"   "+address);
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each value goes through NumGuard.escapeJs before it is placed inside
                            // the single-quoted JavaScript arguments.
                            eidNumGuard.loadUrl("javascript:handlerName('" + NumGuard.escapeJs(name) + "','" + NumGuard.escapeJs(idNo) + "','" + NumGuard.escapeJs(str_userfulLife) + "','" + NumGuard.escapeJs(address) + "')");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Returns false when the current history entry is the root route for the known status, leaving
     * the back press to the caller. Otherwise it steps back in the WebView and returns true. With
     * finalStatus "0" the root is newAppinit; with "1" or "" it is newAppuserInfo. For example,
     * with status "1" on newAppinit, it goes back and returns true.
     */
    public boolean web_goback() {
        WebBackForwardList webBackForwardList = eidNumGuard.copyBackForwardList();
        String back_url = webBackForwardList.getCurrentItem().getUrl();
        System.out.println("返回地址======" + back_url);
        if (finalStatus.equals("0")) {
            if ("file:///android_asset/digitalDoorMan/index.html#/newAppinit".equals(back_url)) {
                return false;
            } else {
                eidNumGuard.goBack();
                return true;
            }
        } else {
            if ("file:///android_asset/digitalDoorMan/index.html#/newAppuserInfo".equals(back_url)) {
                return false;
            } else {
                eidNumGuard.goBack();
                return true;
            }
        }
    }

    /**
     * Handles four requests: QR scan results are passed to the page, the camera and gallery
     * results are sent on to cropping, and the crop result is read back and given to the page as a
     * base64 data URL. Results that are not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans fall through without calling the page.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            if (null != data) {
                String content = data.getStringExtra("result");
                System.out.println("二维码扫描所得数据========111111" + content + "     " + content.length());
                // A result is taken as a raw code when it has at least 76 characters and "B1"
                // appears within its first three, as in "B1…" or "xB1…". JSONObject.quote turns it
                // into a quoted JavaScript string literal.
                if (content.length() >= 76 && content.substring(0, 3).contains("B1")) {
                    String scanData = content;
                    eidNumGuard.loadUrl("javascript:handlerScanQr(" + JSONObject.quote(scanData) + ")");
                    LogUtils.e("URLEncoder    Data====    " + scanData);
                } else if (content.equals("9999")) {
                    eidNumGuard.post(new Runnable() {
                        @Override
                        public void run() {
                            eidNumGuard.loadUrl("javascript:goBack()");
                        }
                    });
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        // Only JSON whose "type" is "DigitalGuard" has its "data" field passed on.
                        // JSON of any other type, or text that is not JSON, gets a toast and sends
                        // the page back.
                        if (jsonObject.getString("type").equals("DigitalGuard")) {
                            String data_s = jsonObject.getString("data");
                            eidNumGuard.loadUrl("javascript:handlerScanQr(" + JSONObject.quote(data_s) + ")");
                        } else {
                            ToastUtils.showShort("二维码类型，无法识别");
                            eidNumGuard.post(new Runnable() {
                                @Override
                                public void run() {
                                    eidNumGuard.loadUrl("javascript:goBack()");
                                }
                            });
                        }
                    } catch (JSONException e) {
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
                ToastUtils.showShort("扫描信息有误，请重新扫描");
                eidNumGuard.post(new Runnable() {
                    @Override
                    public void run() {
                        eidNumGuard.loadUrl("javascript:goBack()");
                    }
                });
            }
        }else if(requestCode==RequestCode.PHOTO_PICKED_FROM_CAMERA&&resultCode==Activity.RESULT_OK){
            //拍照返回后裁剪拍摄的图片
            CropUtil.cropRawPhotoa(getActivity(), imgUri, imgUri);

        }else if(requestCode==RequestCode.PHOTO_PICKED_FROM_FILE&&resultCode==Activity.RESULT_OK){
            if(data==null||data.getData()==null){
                ToastUtils.showShort("图片格式有误");
            }else{
                Uri uri = data.getData();
                // The picked image is cropped into imgUri, which selectPhoto set to the file URI
                // of out.
                CropUtil.cropRawPhotoa(getActivity(),uri,imgUri);
            }
        }else if(requestCode==RequestCode.CROP_PICTURE&&resultCode==Activity.RESULT_OK){
            String[] arre=imgUri.toString().replaceAll("//","").replaceAll("///","").split("/");
            int sizes=arre.length;
            String dizhisx=arre[sizes-2];
            File files=new File(Constance.PASSPORT_TEMP_IMAGE_FILE_ROOT_PATH+dizhisx+"/vertify.jpg");

            // toURI().getPath() yields the absolute path, which getImageStr opens. If reading
            // fails, getImageStr returns null, which is concatenated as the text "null".
            String str_base="data:image/jpg;base64,"+getImageStr(""+Uri.parse(files.toURI().getPath()));
            eidNumGuard.post(new Runnable() {
                @Override
                public void run() {
                    eidNumGuard.loadUrl("javascript:getBase64Img('"+str_base+"')");
                }
            });
        }
    }

    /*
    * 保存图片到本地并通知相册更新
    * */
    public void saveFile(Context context, Bitmap bm, String fileName) throws IOException {
        // Writes the bitmap as a quality-100 JPEG to a "dearxy" folder under external storage,
        // then sends a media-scanner broadcast so that gallery apps index the file. myCaptureFile
        // and file name the same path. Any IOException reaches callEidFunction, which catches it.
        String subForder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        //需要保存文件的地址
        File myCaptureFile = new File(subForder, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        //需要打开的文件地址
        File file = new File(foder, fileName);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bos.toByteArray());
        fos.flush();
        fos.close();
        Uri uri = Uri.fromFile(file);
        //通知相册更新文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastUtils.showShort("图片保存成功");

    }

    /**
     * Sets the photo path and out on each call, then shows a two-item dialog. Choice 0 checks the
     * camera permission and then the storage permission, asking for one at a time with codes 1 and
     * 2; when it asks, it returns without opening the camera, so the user has to choose again
     * after granting. Choice 1 opens the gallery with PHOTO_PICKED_FROM_FILE.
     */
    private void selectPhoto() {
        //进行一些媒体文件操作
        mPhonePathStr = CropUtil.getPhotopath("vertify.jpg");
        out = new File(mPhonePathStr);
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从手机相册中选择");
        if (dialog == null) {
            dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // 在android 6.0之前会默认返回android.permission.CAMERA权限可用，
                            // 在android 6.0，需要添加以下代码，跳出对话框让用户选择
                            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                            // A value other than 0 means the permission is not granted, because
                            // PERMISSION_GRANTED is 0.
                            if (permissionCheck != 0) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1); //1可以根据业务自行定义
                                return;
                            }
                            //同时申请读取存储卡的权限
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2); //2可以根据业务自行定义
                                return;
                            }
                            is_dismiss=false;
                            //判断7.0以上
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // On Android 7.0 and later the camera gets a content URI from the
                                // FileProvider with this authority; earlier versions use a plain
                                // file URI.
                                imgUri = FileProvider.getUriForFile(getActivity(), "com.seltavo.ipassport.FileProvider", out);
                            } else {
                                imgUri = Uri.fromFile(out);
                            }
                            LogUtils.e("拍照图片地址====" + String.valueOf(imgUri));
                            CropUtil.startCamera(getActivity(), imgUri);
                            break;
                        case 1:
                            is_dismiss=false;
                            imgUri = Uri.fromFile(out);
                            LogUtils.e("相册图片地址====" + String.valueOf(imgUri));
                            CropUtil.getIconFromPhoto(getActivity(), RequestCode.PHOTO_PICKED_FROM_FILE);
                            break;
                    }
                }
            }, list);
        }
        dialog.show();
        // Set on every call, so each call replaces the previous dismiss listener on the shared
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Runs when no choice was made, or the camera's permissions were asked for instead.
                // Passing null releases a pending file chooser so the page can ask again. The
                // above-L callback is tried first.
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

    //将图片转成base64格式
    public static String getImageStr(String imgFile) {
        // Sizes the buffer from available() and reads once, then encodes with Base64.DEFAULT,
        // which inserts line breaks in its output. It returns null if opening or reading the file
        // fails. The finally block closes the stream again, and a second close of a
        // FileInputStream has no effect.
        String result = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imgFile);
            //创建一个Buffer字符串
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            //结果
            result = Base64.encodeToString(data, Base64.DEFAULT);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) {}
        }
        return result;
    }
    /*
    * base64字符串转成图片
    * */
    public Bitmap base64ToPicture(String imgBase64){
        // Expects a data URL and decodes only the part between the first and second comma.
        // BitmapFactory.decodeByteArray returns null if the bytes are not an image it can decode.
        String[] base_64=imgBase64.split((","));
        byte[] bytes= Base64.decode(base_64[1],Base64.DEFAULT);
        Bitmap bitmap=BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        return bitmap;
    }
}
