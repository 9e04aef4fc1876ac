/*
 * Hosts a web page in a WebView and connects it to native identity signing and photo capture
 * through a JavaScript bridge registered as "eidApi". The page sends JSON commands to
 * callEidFunction, and native code answers by loading javascript: URLs that call the page's
 * handleEidResult, ObtainEidCode or getBase64Img functions. selectPhoto opens a camera-or-gallery
 * dialog, and onActivityResult crops the chosen image. The cropped image then goes to the page's
 * pending file-input callback, or, for the "upload" command, to getBase64Img as base64 text. The
 * fields upload_img_type, is_dismiss, imgUri and the two upload callbacks carry this state between
 * the dialog, the activity results and the bridge.
 */
package com.seltavo.ipassport.Eid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.digitalidentity_sdk_helper.common.VerifyData;
import com.seltavo.ipassport.Base.BaseActivity_notitle;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.Mvp.Bean.sign_IdentyBase;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.bjtsso.Bj_downcertModl;
import com.seltavo.ipassport.bjtsso.Bj_downcertimpl;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.CropUtil;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.RequestCode;
import com.seltavo.ipassport.utils.SelectDialog;
import com.seltavo.ipassport.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Register_Circles extends BaseActivity_notitle implements View.OnClickListener {

    /**
     * Target file for the camera photo and the crop output. It is recreated from the same photo
     * path on each selectPhoto call.
     */
    private File out;
    /**
     * Last "data" string the page sent with a "signMsg" command, which is the payload handed to
     * either signing path.
     */
    String data_s = "";
    /**
     * Read from the "eidcode" preference in initView. It is passed as the first argument of every
     * handleEidResult and ObtainEidCode call into the page.
     */
    String AppEidCode = "";
    @BindView(R.id.eid_webview)
    WebView eidWebview;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    /**
     * Pending single-Uri callback from the openFileChooser variants. It is answered once (with a
     * Uri or null) and then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array callback from onShowFileChooser. Wherever both callbacks could be set,
     * this one is checked and answered first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private Uri imgUri;
    private String fielName;
    private String pageHost;

    /**
     * 0 sends the crop result to the pending file-input callback. 1 sends it to the page as base64
     * through getBase64Img. Only the "upload" command sets 1.
     */
    private int upload_img_type = 0;// 选择图片
    private String mPhonePathStr;//从相机拍摄的照片保存路径
    /**
     * The "num" value from the "upload" command. It is echoed back unchanged as the third argument
     * of getBase64Img.
     */
    private int web_num = 0;// 后台传图片类型
    SelectDialog dialog = null;
    /**
     * When true, closing the photo dialog answers the pending callback with null. It is cleared
     * once an option starts the camera or gallery, so onActivityResult answers it instead. The
     * "upload" path also clears it because it has no callback to answer.
     */
    private boolean is_dismiss = true;
    Bj_downcertModl bj_downcertModl;

    @Override
    protected int getLayout() {
        return R.layout.register_activity;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each same-host URL that shouldOverrideUrlLoading loads in place is appended here.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Read before the SDK callback is registered, so notifyApp and the bridge can both send it
        // to the page.
        AppEidCode = MyUtil.getstrPrefarence(this, "eidcode", "");
        Digital_Identity_SDK_Helper.getInstance().enableLog();
        // The SDK reports asynchronous results here, including the result of the genP7 call made
        // for "signMsg". The result is JSON: code "0000" forwards its "p7" value to
        // handleEidResult, other codes are ignored, and unparsable text is only printed.
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String result) {
                LogUtils.e("retCode====" + retCode);
                LogUtils.e("s====" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0000")) {
                        String p7 = jsonObject.getString("p7");
                        eidWebview.loadUrl("javascript:handleEidResult('" + AppEidCode + "','" + p7 + "')");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Sets the initial photo target; selectPhoto computes it again before each pick.
        mPhonePathStr = CropUtil.getPhotopath("vertify.jpg");
        out = new File(mPhonePathStr);

        eidWebview.getSettings().setTextZoom(100);
        eidWebview.getSettings().setJavaScriptEnabled(true);
        eidWebview.getSettings().setDomStorageEnabled(true);
        // Makes JsInteration reachable from page script as window.eidApi. WebView runs these calls
        // on its own thread, not the UI thread, which is why the bridge posts its WebView work.
        eidWebview.addJavascriptInterface(new JsInteration(), "eidApi");
        eidWebview.setWebChromeClient(new WebChromeClient());
        eidWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate fails validation.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // pageHost is the host of the start URL. A link whose host differs, or that has no
                // host, is opened by an external app that handles ACTION_VIEW with the BROWSABLE
                // category. If no app can handle it, the exception is printed and the link is
                // still consumed by returning true.
                if (!TextUtils.equals(Uri.parse(url).getHost(), pageHost)) {
                    // Links to other sites go to an external app, away from the bridge.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // A same-host link is recorded and loaded in this WebView, so the bridge stays
                // available to it.
                loadHistoryUrls.add(url);
                eidWebview.loadUrl(url);
                return true;
            }
        });

        eidWebview.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser variants carry no @Override because WebChromeClient declares
            // no public method of this name. Each one stores the single-Uri callback, marks the
            // picker as cancellable on dismiss, and shows the photo dialog.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

                is_dismiss = true;
                upload_img_type = 0;
                uploadMessage = valueCallback;
                selectPhoto();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                is_dismiss = true;
                upload_img_type = 0;
                uploadMessage = valueCallback;
                selectPhoto();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                is_dismiss = true;
                upload_img_type = 0;
                uploadMessage = valueCallback;
                selectPhoto();
            }

            // Returning true takes ownership of filePathCallback. The WebView expects it to be
            // answered exactly once, which the dismiss listener or onActivityResult does.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                is_dismiss = true;
                upload_img_type = 0;
                uploadMessageAboveL = filePathCallback;
                selectPhoto();
                return true;
            }
        });

        // Cookies are enabled. From Lollipop, third-party cookies are also allowed for this
        // WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(eidWebview, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //  5.0 以上不加载混合内容
            eidWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String title = "李华";
        str2HexStr(title);

        String url_a = "https://p.qiao.baidu.com/cps/chat?siteId=SITE_ID&userId=USER_ID" +
                "&cp=https%3A%2F%2Fservice.example&cr=EIDplus&cw=zixunshixiang";
        // Taken from the start URL before loading it, so the first link the page opens already has
        // a host to compare against.
        pageHost = Uri.parse(url_a).getHost();
        eidWebview.loadUrl(url_a);
        LogUtils.e("访问地址====" + OkHttpUtil.Http_Regis_Url + "/zsb/newindex.html");
    }

    /**
     * 16进制转换
     */
    public String str2HexStr(String strPart) {

        // Each byte becomes two uppercase hex digits, high nibble first. The 0x0f0 mask drops sign
        // extension: byte 0x41 gives "41", and byte -1 gives (0xF0 >> 4) = 15 and 15, so "FF". The
        // bytes come from the platform default charset, and empty input returns "".
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        byte[] bs = strPart.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * Bridge object; callEidFunction is its one method callable from page script.
     */
    public class JsInteration {

        @JavascriptInterface
        public void callEidFunction(String data, String callback) {
            System.out.println(data + "=====0000=====" + callback);
            try {
                // data must be JSON with a "method" field. If it is missing or the JSON is
                // malformed, a JSONException is printed and nothing else happens. The callback
                // argument is only printed.
                JSONObject jsonObject = new JSONObject(data);
                String data_String;
                String type = jsonObject.getString("method");
                if ("finish".equals(type)) {
                    finish();
                } else if ("signMsg".equals(type)) {
                    data_String = jsonObject.getString("data");
                    data_s = data_String;
                    // A "cert_type" preference of "1" chooses the SDK signing path. Any other
                    // value, including the "9999" default when the preference is unset, chooses
                    // the downcert path.
                    if (MyUtil.getstrPrefarence(Register_Circles.this, "cert_type", "9999").equals("1")) {
                        // The timestamp in milliseconds is digested together with the app ID, two
                        // fixed values and the app key. VerifyData carries the same fields plus
                        // that digest. genP7 returns nothing here; its result arrives later in
                        // notifyApp.
                        String time = System.currentTimeMillis() + "";
                        String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                        VerifyData verifyData = new VerifyData(Constance.appID, "123456",
                                "100000", time, Constance.appKey, sign);
                        //调用异步方法
                        Digital_Identity_SDK_Helper.getInstance().genP7(Register_Circles.this, data_s, verifyData);
                    } else {
                        //北京身份认证
                        String device_id = MyUtil.getstrPrefarence(Register_Circles.this, "device_id", "");
                        // Unset preferences come back as empty strings and are passed on as they
                        // are.
                        String id = MyUtil.getstrPrefarence(Register_Circles.this, "bj_id", "");
                        String eidcode = MyUtil.getstrPrefarence(Register_Circles.this, "eidcode", "");
                        bj_downcertModl = new Bj_downcertimpl();
                        // A "0000" reply sends its base64 P7 to handleEidResult. Any other code is
                        // shown as a toast. The onError body is empty, so the page receives no
                        // call on failure.
                        bj_downcertModl.bj_downcert_sign(id, device_id, eidcode, data_s, false, new OnFinishListener<sign_IdentyBase>() {
                            @Override
                            public void success(sign_IdentyBase sign_identyBase) {
                                if (sign_identyBase.getCode().equals("0000")) {
                                    String p7 = sign_identyBase.getP7B64();
                                    eidWebview.loadUrl("javascript:handleEidResult('" + AppEidCode + "','" + p7 + "')");
                                } else {
                                    ToastUtils.showShort(sign_identyBase.getMessage());
                                }
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        });
                    }
                } else if ("RequestEidCode".equals(type)) {
                    // Posted because WebView.loadUrl must run on the UI thread and this method
                    // runs on the bridge thread. The page receives AppEidCode through
                    // ObtainEidCode.
                    eidWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            upload_img_type = 0;
                            eidWebview.loadUrl("javascript:ObtainEidCode('" + AppEidCode + "')");
                        }
                    });
                }

                // A separate if, not part of the chain above. It sets both flags before reading
                // "num", so the crop result goes to getBase64Img and dismissing the dialog cancels
                // nothing. selectPhoto is posted to the UI thread.
                if ("upload".equals(type)) {
                    is_dismiss = false;
                    upload_img_type = 1;
                    web_num = jsonObject.getInt("num");
                    eidWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            selectPhoto();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fielName = "/vertify_" + System.currentTimeMillis() + ".png";
        switch (requestCode) {
            // The camera wrote to imgUri, so that file is cropped in place, with imgUri as both
            // source and output.
            case RequestCode.PHOTO_PICKED_FROM_CAMERA:
                //拍照完成回调
                CropUtil.cropRawPhoto(Register_Circles.this, imgUri, imgUri);
                break;
            case RequestCode.PHOTO_PICKED_FROM_FILE:
                //相册取图完成回调
                if (data == null) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    return;
                }
                Uri uri = data.getData();
                // The gallery image is cropped into imgUri, which selectPhoto set to the file Uri
                // of out.
                CropUtil.cropRawPhoto(Register_Circles.this, uri, imgUri);

                break;
            case RequestCode.CROP_PICTURE:
                //裁剪完成回调
                if (upload_img_type == 1 && resultCode != RESULT_OK) {
                    upload_img_type = 0;
                } else if (upload_img_type == 1) {
                    String imgUri_dizhi = imgUri + "";
                    String[] arre = imgUri_dizhi.replaceAll("//", "").replaceAll("///", "").split("/");
                    int sizes = arre.length;
                    String dizhisx = arre[sizes - 2];
                    File file1 = new File(Constance.PASSPORT_TEMP_IMAGE_FILE_ROOT_PATH + dizhisx + "/vertify.jpg");

                    // toURI().getPath() gives the file's absolute path, which is read and
                    // base64-encoded. If the read fails, getImageStr returns null and the data URL
                    // ends in "null".
                    Uri uri_base = Uri.parse(file1.toURI().getPath());
                    String str_base = "data:image/jpg;base64," +getImageStr(uri_base + "");
                    System.out.println("base64转码===="+str_base);
                    // Posted so loadUrl runs on the UI thread. The type is reset first, and
                    // web_num tells the page which image slot this is.
                    eidWebview.post(new Runnable() {
                       @Override
                       public void run() {
                           upload_img_type = 0;
                           eidWebview.loadUrl("javascript:getBase64Img('0000','" + str_base + "','" + web_num + "')");
                       }
                   });

                    break;
                }

                // Type-0 path: a successful crop hands imgUri to whichever callback is pending,
                // the array form first, and returns.
                if (imgUri != null) {
                    if (resultCode == RESULT_OK) {
                        System.out.println("图片裁剪之后URI === " + imgUri);
                        System.out.println("图片裁剪之后URI === " + Uri.parse(imgUri.getPath()));
                        if (uploadMessageAboveL != null) {
                            Uri[] results = new Uri[]{imgUri};
                            uploadMessageAboveL.onReceiveValue(results);
                            uploadMessageAboveL = null;
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(imgUri);
                            uploadMessage = null;
                        }
                        return;
                    }
                }

                // A cancelled crop, or a missing imgUri, answers the pending callback with null so
                // the WebView can accept another choice.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the camera-or-gallery choice. out is refreshed first because both options use it as
     * the image target.
     */
    private void selectPhoto() {

        mPhonePathStr = CropUtil.getPhotopath("vertify.jpg");
        out = new File(mPhonePathStr);

        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从手机相册中选择");
        // The dialog and its option list are created once and reused on later calls.
        if (null == dialog) {
            dialog = new SelectDialog(Register_Circles.this, R.style.transparentFrameWindowStyle,
                    new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // If CAMERA or READ_EXTERNAL_STORAGE is not granted, the
                                    // permission is requested (codes 1 and 2) and the camera is
                                    // not opened. is_dismiss keeps the caller's value, so closing
                                    // the dialog then cancels the pending callback.
                                    if (ContextCompat.checkSelfPermission(Register_Circles.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        //申请权限
                                        ActivityCompat.requestPermissions(Register_Circles.this, new String[]{Manifest.permission.CAMERA}, 1);
                                        break;
                                    } else if (ContextCompat.checkSelfPermission(Register_Circles.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//申请权限
                                        ActivityCompat.requestPermissions(Register_Circles.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                                        break;
                                    } else if (Build.VERSION.SDK_INT >= 24) {
                                        //用FileProvider方法生成Uri===============================================
                                        imgUri = FileProvider.getUriForFile(Register_Circles.this, "com.seltavo.ipassport.FileProvider", out);
                                    } else {
                                        //直接通过file 生成文件的Uri存在安全隐患============================================
                                        imgUri = Uri.fromFile(out);
                                    }
                                    // From API 24 imgUri is a FileProvider content Uri, and below
                                    // that a file Uri; the camera writes there. Clearing
                                    // is_dismiss keeps the dismiss listener from answering the
                                    // callback, leaving that to onActivityResult.
                                    is_dismiss = false;
                                    LogUtils.e("拍照图片地址====" + imgUri);
                                    CropUtil.startCamera(Register_Circles.this, imgUri);
                                    break;
                                case 1:
                                    is_dismiss = false;
                                    // The gallery path uses a file Uri of out at every API level.
                                    // It is the crop output in onActivityResult, not the picked
                                    // image.
                                    imgUri = Uri.fromFile(out);
                                    LogUtils.e("相册图片地址====" + imgUri);
                                    CropUtil.getIconFromPhoto(Register_Circles.this, RequestCode.PHOTO_PICKED_FROM_FILE);
                                    break;
                            }
                        }


                    }, list);
        }

        dialog.show();
        // The listener is set again on each call. It answers the pending callback with null only
        // when is_dismiss is still true, that is, when no option opened the camera or gallery.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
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
     * The whole file is read into an array sized by available() and encoded with Base64.DEFAULT.
     * Any IOException returns null.
     */
    public static String getImageStr(String imgFile) {//imgFile 图片的全路径名，带后缀
        InputStream in = null;
        byte[] data = null;
        String encode;
        // 读取图片字节数组
        try {
            in = new FileInputStream(imgFile);
            data = new byte[in.available()];
            in.read(data);
            encode = Base64.encodeToString(data, Base64.DEFAULT);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) {}
        }
        return encode;//返回Base64编码过的字节数组字符串
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, with repeat count 0, steps back in the page history when possible.
        // With no history, the activity finishes and the key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (eidWebview.canGoBack()) {
                eidWebview.goBack();
                return true;
            }
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK after the activity's own teardown.
        Digital_Identity_SDK_Helper.destroy();
    }

}
