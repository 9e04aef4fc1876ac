/*
 * Hosts a single sign-on login page in a WebView and turns its redirect into a local
 * digital-identity certificate and a stored user profile. shouldOverrideUrlLoading catches the
 * callback page, pulls the id from its query string and picks a path from the stored preferences
 * eidcode, cert_type and custtype: download a certificate, finish at once, or call change. A
 * "1013" answer from change opens a revoke dialog, and the SDK callback set up in initView handles
 * replies that carry a p7 signature by revoking and then downloading again. Most successful paths
 * end in getUserData, which writes certificate and personal fields into preferences and then
 * finishes the activity. The shared dialog field must hold a shown progress dialog before
 * getUserData runs, because its callbacks dismiss it.
 */
package com.seltavo.ipassport.bjtsso;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.digitalidentity_sdk_helper.common.VerifyData;
import com.seltavo.digitalidentity_sdk_helper.common.app_callback;
import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.Contract.SignDataA;
import com.seltavo.ipassport.Contract.SignDataA_R;
import com.seltavo.ipassport.Identy.CustomDialog;
import com.seltavo.ipassport.Identy.SelectVertifyMethodActivity;
import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.DowncertBase;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.GetUserInfoimpl;
import com.seltavo.ipassport.Mvp.model.GetUserInfo;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.CropUtil;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.StringUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;
import com.seltavo.ocr_sdk_helper.ocr_sdk_helper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Bj_Through extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.title)
    TextView title;
    /**
     * Set to this activity in initView and used as the Context for preference reads and writes
     * inside the anonymous callbacks.
     */
    private Context context;
    @BindView(R.id.line_but_qm)
    LinearLayout lineButQm;
    @BindView(R.id.line_but_sja)
    LinearLayout lineButSja;
    @BindView(R.id.line_but_sjb)
    LinearLayout lineButSjb;
    /**
     * Image URIs and files built in zd_Sign and passed to the OCR helper; both names resolve
     * through the same "vertify.jpg" path.
     */
    private Uri imgUri_a;
    private Uri imgUri_b;
    private File out_a;
    private File out_b;
    private String mPhonePathStr_a;
    private String mPhonePathStr_b;
    /**
     * Last id taken from the intercepted callback URL, passed to change and also saved under the
     * "bj_id" preference.
     */
    String id = "";
    /**
     * Created in initView; every certificate call (download, change, revoke) goes through this one
     * instance.
     */
    Bj_downcertModl bj_downcertModl;
    /**
     * Progress dialog shared by all flows: each flow assigns a new one before its network call,
     * and the later callbacks, including those in getUserData, dismiss whatever instance is
     * current.
     */
    private Dialog dialog=null;
    /**
     * Filled from the record query in getUserData and then used as the key for the sign-data list
     * query.
     */
    private String EidCode="";
    /**
     * Read from the "tyoe" extra. "1" makes every exit also finish SelectVertifyMethodActivity's
     * static instance, and "2" in one login branch returns result code 3.
     */
    private String type="";
    /**
     * Read from the "is_back" extra; "1" makes getUserData set result code 3 before it finishes.
     */
    private String is_back="";
    private String sign_type="0";

    @Override
    protected int getLayout() {
        return R.layout.activity_bjtsso;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields, so the views used in initView and the
        // callbacks rely on it having run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Wires the back button, reads the two intent extras, registers the SDK callback, configures
     * the WebView and loads the login page, in that order, so the interception below is already in
     * place when the first redirect arrives.
     */
    @Override
    protected void initView() {
        title.setText("统一认证");
        context = this;
        bj_downcertModl=new Bj_downcertimpl();
        backHome.setOnClickListener(this);
        lineButQm.setOnClickListener(this);
        lineButSja.setOnClickListener(this);
        lineButSjb.setOnClickListener(this);
        type=getIntent().getStringExtra("tyoe");
        is_back=getIntent().getStringExtra("is_back");

        Digital_Identity_SDK_Helper.getInstance().enableLog();
        // The SDK reports results here as a JSON string; only a reply whose "code" is "0000"
        // starts the revoke-then-download chain, and any other code shows a signing-failure toast
        // and finishes.
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(Bj_Through.this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String s) {
                LogUtils.e("retCode===="+retCode);
                LogUtils.e("s===="+s);
                try {
                    // If s is not valid JSON or lacks "code" or "p7", the JSONException is only
                    // printed and the activity stays open with no dialog shown.
                    JSONObject json=new JSONObject(s);
                    if(json.getString("code").equals("0000")) {
                        String pkcs7 = json.getString("p7");
                        dialog = Utils.createProgressDialog(Bj_Through.this, "数据加载中。。。");
                        dialog.setCancelable(false);
                        dialog.show();
                        String device_id = MyUtil.getstrPrefarence(context, "device_id", "");
                        String eidcode = MyUtil.getstrPrefarence(context, "eidcode", "");
                        // Revokes the current certificate using the stored device_id and eidcode,
                        // an empty first argument, the p7 from the SDK reply and a fixed string;
                        // on "0000" the chain continues with a fresh certificate download.
                        bj_downcertModl.revoke("", device_id, eidcode,false,pkcs7,"123456789123", new OnFinishListener<Bj_PrescriptionBean>() {
                            @Override
                            public void success(Bj_PrescriptionBean data) {
                                if(data.getCode().equals("0000")){
                                    // bj_id is the id that shouldOverrideUrlLoading saved from the
                                    // callback URL, so this path needs a login redirect to have
                                    // happened earlier.
                                    String ids = MyUtil.getstrPrefarence(context, "bj_id", "");
                                    String device_id = MyUtil.getstrPrefarence(context, "device_id", "");
                                    bj_downcertModl.bj_downcert_identy(ids, device_id, new OnFinishListener<DowncertBase>() {
                                        @Override
                                        public void success(DowncertBase data) {
                                            // A download code of "0000" leads to getUserData,
                                            // which dismisses the dialog shown above; any other
                                            // code closes the dialog here and finishes.
                                            if (data.getCode().equals("0000")) {
                                                getUserData();
                                            } else {
                                                dialog.dismiss();
                                                ToastUtils.showShort("证书下载失败");
                                                finish();
                                            }

                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            dialog.dismiss();
                                            // When this activity was opened with type "1", the
                                            // selection screen behind it is closed as well, so a
                                            // failure returns the user past both screens.
                                            if(type.equals("1")){
                                                SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                            }
                                            ToastUtils.showShort(errMsg);
                                            finish();

                                        }
                                    });

                                }else {
                                    dialog.dismiss();
                                    if(type.equals("1")){
                                        SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                    }
                                    ToastUtils.showShort(data.getMessage());
                                    finish();

                                }


                            }

                            @Override
                            public void onError(String errMsg) {
                                dialog.dismiss();
                                if(type.equals("1")){
                                    SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                }
                                ToastUtils.showShort(errMsg);
                                finish();

                            }
                        });
                    }else {
                        ToastUtils.showShort("终端证书签名失败");
                        finish();
                    }
                    } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    // Fixed text zoom keeps the page layout independent of the system font size; JavaScript and
    // DOM storage are turned on for the login page.
    webView.getSettings().setTextZoom(100);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {

        // Any TLS certificate error cancels the load instead of proceeding, so a page with a bad
        // certificate stays blank.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时拒绝加载
            handler.cancel();
        }
        // 收到错误的请求
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Only URLs starting with the callback page prefix are handled here; returning true
        // consumes them, while returning false at the end lets the WebView load every other URL
        // itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("重定向数据===="+url);
            if(url.startsWith("https://sso.example/ea/form/idinfo?id=")) {
                // Stops the callback page and steps back so the WebView never renders it; the id
                // is taken from the URL string alone.
                view.stopLoading();
                view.goBack();
                // Splitting on "id=" keeps everything after the first match, up to any later
                // "id=". For a callback ending in "?id=42&x=1", arr[1] is "42&x=1", trailing
                // parameters included.
                String[] arr = url.split("id=");
                System.out.println("ID===" + arr[1]);
                id = arr[1];
                MyUtil.saveStrPreference(Bj_Through.this, "bj_id", id);
                // "9999" is the fallback when no value is stored; an eidcode that is empty or
                // "9999" means no local certificate, so the certificate is downloaded instead of
                // being checked.
                String eidcode = MyUtil.getstrPrefarence(Bj_Through.this, "eidcode", "9999");
                String device_id = MyUtil.getstrPrefarence(Bj_Through.this, "device_id", "9999");
                if (eidcode.equals("") || eidcode.equals("9999")) {
                    dialog = Utils.createProgressDialog(Bj_Through.this, "数据加载中。。。");
                    dialog.setCancelable(false);
                    dialog.show();
                    // Downloads a certificate for the new id; "0000" moves on to getUserData, and
                    // any other code or error closes the dialog and finishes.
                    bj_downcertModl.bj_downcert_identy(arr[1], device_id, new OnFinishListener<DowncertBase>() {
                        @Override
                        public void success(DowncertBase data) {
                            if (data.getCode().equals("0000")) {
                                getUserData();
                            } else {
                                dialog.dismiss();
                                ToastUtils.showShort("证书下载失败");
                                finish();
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            dialog.dismiss();
                            ToastUtils.showShort(errMsg);
                            finish();
                        }
                    });

                } else {
                    // With a stored cert_type of "0" and custtype "0", the login is complete
                    // without network calls: type "2" returns result 3 to the caller, and any
                    // other type shows a success toast and finishes.
                    if (MyUtil.getstrPrefarence(context, "cert_type", "9999").equals("0")) {
                        if (MyUtil.getstrPrefarence(context, "custtype", "9999").equals("0")) {
                            if (type.equals("2")) {
                                Intent i = new Intent();
                                setResult(3, i);
                                finish();
                            } else {
                                if (type.equals("1")) {
                                    SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                }
                            ToastUtils.showShort("登录成功");
                            finish();
                        }
                                            } else {
                            // For any other custtype, change is sent with the callback id and
                            // stored credentials. "1013" asks the user to revoke, "0000" reloads
                            // the profile through getUserData, and any other code matches neither
                            // check, so nothing happens.
                            bj_downcertModl.change(id, device_id, eidcode, new OnFinishListener<Bj_PrescriptionBean>() {
                                @Override
                                public void success(Bj_PrescriptionBean data) {
                                    String code = data.getCode();
                                    if (code.equals("1013")) {
                                        // Opens the revoke confirmation; what happens next depends
                                        // on the user's choice in ChooseLeveDialog.
                                        ChooseLeveDialog("身份信息不匹配，获取自然人信息，需要吊销当前证书。");
                                    }
                                    if (code.equals("0000")) {
                                        dialog = Utils.createProgressDialog(Bj_Through.this, "数据加载中。。。");
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        getUserData();
                                    }


                                }

                                @Override
                                public void onError(String errMsg) {
                                    if(type.equals("1")){
                                        SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                    }
                                    ToastUtils.showShort(errMsg);
                                    finish();

                                }
                            });

                        }
                    } else {
                        // This branch runs when cert_type is not "0". custtype "0" finishes with a
                        // success toast, and unlike the branch above it has no type "2" result
                        // path.
                        if (MyUtil.getstrPrefarence(context, "custtype", "9999").equals("0")) {
                            if(type.equals("1")){
                                SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                            }
                            ToastUtils.showShort("登录成功");
                            finish();
                        } else {
                            // Same change handling as the cert_type "0" branch: "1013" opens the
                            // revoke dialog and "0000" reloads the profile.
                            bj_downcertModl.change(id, device_id, eidcode, new OnFinishListener<Bj_PrescriptionBean>() {
                                @Override
                                public void success(Bj_PrescriptionBean data) {
                                    String code = data.getCode();
                                    if (code.equals("1013")) {
                                        ChooseLeveDialog("身份信息不匹配，获取自然人信息，需要吊销当前证书。");
                                    }
                                    if (code.equals("0000")) {
                                        dialog = Utils.createProgressDialog(Bj_Through.this, "数据加载中。。。");
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        getUserData();
                                    }


                                }

                                @Override
                                public void onError(String errMsg) {
                                    if(type.equals("1")){
                                        SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                    }
                                    ToastUtils.showShort(errMsg);
                                    finish();

                                }
                            });

                        }
                    }
                }
                // The callback URL is consumed here whatever path was taken, so the WebView does
                // not load it.
                return true;
            }
        return false;
        }
    });

    // Cookies are accepted so the login session survives redirects; from Lollipop on, third-party
    // cookies must also be allowed per WebView, while older versions only have the global switch.
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager cookieManager = CookieManager.getInstance();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    } else {
        cookieManager.setAcceptCookie(true);
    }

    // HTTP resources on HTTPS pages are blocked where the platform supports the setting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        webView.getSettings().setMixedContentMode(
                android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

        // Loads the authorization page; its state parameter carries the same page prefix that
        // shouldOverrideUrlLoading watches for, which is how control comes back into this
        // activity.
        webView.loadUrl("https://bjt.beijing.gov.cn/renzheng/open/m/login/goUserLogin?client_id=YOUR_CLIENT_ID&redirect_uri=https://sso.example/api/sso/callback&response_type=code&scope=user_info&state=https://sso.example/ea/form/idinfo");

}
    //签名数据
    public void zd_Sign(String data) {
        mPhonePathStr_a = CropUtil.getPhotopath("vertify.jpg");
        mPhonePathStr_b = CropUtil.getPhotopath("vertify.jpg");
        out_a = new File(mPhonePathStr_a);
        out_b = new File(mPhonePathStr_b);
        if (Build.VERSION.SDK_INT >= 24) {
            imgUri_a = android.support.v4.content.FileProvider.getUriForFile(this, "com.seltavo.ipassport.FileProvider", out_a);
            imgUri_b = android.support.v4.content.FileProvider.getUriForFile(this, "com.seltavo.ipassport.FileProvider", out_b);
        } else {
            imgUri_a = Uri.fromFile(out_a);
            imgUri_b = Uri.fromFile(out_b);
        }
        // Both URIs are registered before genCert is called, so the SDK can already find its image
        // targets when it starts.
        ocr_sdk_helper.getInstance().setImgUrl(imgUri_a, imgUri_b);

        // The same millisecond timestamp goes into the digest and into VerifyData, so the
        // signature matches the fields it is sent with.
        String time = "" + System.currentTimeMillis();
        String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
        VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);

        // The SDK callback registered in initView is where replies whose JSON holds a p7 signature
        // are handled.
        Digital_Identity_SDK_Helper.getInstance().genCert(Bj_Through.this, data, "本人愿意开通数字身份业务,保证申办材料真实无误", verifyData);

    }
    @Override
    public void onClick(View view) {
        // Only back_home has a case here; it finishes the activity.
        switch (view.getId()){
            case R.id.back_home:
                finish();
                break;
        }

    }
    //吊销证书确认
    private void ChooseLeveDialog(String title) {
        final CustomDialog customdialog = new CustomDialog(context,title, "取消", "吊销");
        customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                customdialog.dismiss();

                // A cert_type other than "0" (including the "9999" default) goes through zd_Sign
                // with a fixed data string; only "0" revokes directly through the model.
                if(!MyUtil.getstrPrefarence(Bj_Through.this, "cert_type", "9999").equals("0")){
                    zd_Sign("123456789123");
                }else {
                    dialog=  Utils.createProgressDialog(Bj_Through.this, "数据加载中。。。");
                    dialog.setCancelable(false);
                    dialog.show();
                    // The revoke call reads the "yzt_id" preference, while the download that
                    // follows uses "bj_id", the id saved from the callback URL.
                    String ids=MyUtil.getstrPrefarence(context, "yzt_id", "");
                    String device_id=MyUtil.getstrPrefarence(context, "device_id", "");
                    String eidcode=MyUtil.getstrPrefarence(context, "eidcode", "");
                    bj_downcertModl.revoke(ids, device_id, eidcode,false,"","", new OnFinishListener<Bj_PrescriptionBean>() {
                        @Override
                        public void success(Bj_PrescriptionBean data) {
                            if(data.getCode().equals("0000")){
                                String ids=MyUtil.getstrPrefarence(context, "bj_id", "");
                                String device_id=MyUtil.getstrPrefarence(context, "device_id", "");
                                // After a "0000" revoke, a new certificate is downloaded for the
                                // callback id, and a "0000" download reloads the profile through
                                // getUserData.
                                bj_downcertModl.bj_downcert_identy(ids, device_id, new OnFinishListener<DowncertBase>() {
                                    @Override
                                    public void success(DowncertBase data) {
                                        if (data.getCode().equals("0000")) {
                                            getUserData();
                                        }else {
                                            ToastUtils.showShort("证书下载失败");
                                            finish();
                                        }

                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        if(type.equals("1")){
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        ToastUtils.showShort(errMsg);
                                        finish();

                                    }
                                });
                            }else {
                                if(type.equals("1")){
                                    SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                }
                                ToastUtils.showShort(data.getMessage());
                                finish();
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            if(type.equals("1")){
                                SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                            }
                            ToastUtils.showShort(errMsg);
                            finish();
                        }
                    });
                }


            }

            @Override
            public void doCancel() {
                // Cancel closes the confirmation, also closes the selection screen for type "1",
                // and finishes with a toast.
                customdialog.dismiss();
                if(type.equals("1")){
                    SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                }
                ToastUtils.showShort("取消操作");
                finish();

            }
        });
        customdialog.show();

    }
    /**
     * Asks the SDK for the device id, queries the identity record with it and stores the results
     * in preferences. A callback needs the dialog field to hold a shown dialog, because every
     * outcome of the record query dismisses it.
     */
    private void getUserData(){
        Digital_Identity_SDK_Helper.getInstance().getDeviceId(context, new app_callback() {
            @Override
            public void notifyApp(String s1, String s2) {
                LogUtils.e("s===="+s1);
                LogUtils.e("s1===="+s2);
                GetUserInfo getUserInfo=new GetUserInfoimpl();
                // s2, the second value from getDeviceId, is the key for the record query; s1 is
                // only logged.
                getUserInfo.query_record(s2, new OnFinishListener<DeviceidQueryBean>() {
                    @Override
                    public void success(DeviceidQueryBean data) {
                        // Only status "4" with a non-null identity_record_id counts as a usable
                        // certificate. Any other result shows a toast and clears eidcode and sets
                        // cert_level to "9999", so the next login takes the download path.
                        if(data.getStatus().equals("4")){
                            if(data.getIdentity_record_id()!=null){
                                MyUtil.saveStrPreference(context,"pubkey",data.getPubkey());
                                MyUtil.saveStrPreference(context,"eidcode",data.getEidcode());
                                EidCode=data.getEidcode();
                                // Keeps the first eleven characters of each timestamp, so
                                // "abcdefghijklmn" is stored as "abcdefghijk". A value shorter
                                // than eleven characters throws.
                                String  created =data.getCreated().substring(0, 11);
                                String modified =data.getModified().substring(0, 11);
                                MyUtil.saveStrPreference(context,"created",created);
                                MyUtil.saveStrPreference(context,"modified",modified);
                                String cert_type=data.getCertCategory();
                                // A missing category is stored as "1", so later cert_type checks
                                // treat it the same as any value other than "0".
                                if(cert_type==null){
                                    MyUtil.saveStrPreference(context,"cert_type","1");
                                }else {
                                    MyUtil.saveStrPreference(context,"cert_type",data.getCertCategory());
                                }
                                MyUtil.saveStrPreference(context,"cert_level",data.getCertLevel());
                                MyUtil.saveStrPreference(context,"custtype",data.getCustType());
                                getUserInfo.getUserinfo(data.getIdentity_record_id(), new OnFinishListener<IdentyQueryInfo>() {
                                    @Override
                                    public void success(final IdentyQueryInfo data) {
                                        MyUtil.saveStrPreference(context,"name",data.getName());
                                        MyUtil.saveStrPreference(context,"idnum",data.getCertId());
                                        MyUtil.saveStrPreference(context,"nick","ID"+data.getId());
                                        String nation_a=data.getNation();
                                        // A non-empty nation always passes through the first
                                        // disjunct, so the block runs for every non-null,
                                        // non-empty value; an empty one depends on
                                        // StringUtil.isEmpty.
                                        if(nation_a != null && (!nation_a.equals("")|| !StringUtil.isEmpty(nation_a))){
                                            MyUtil.saveStrPreference(context,"sex",data.getSex());
                                            MyUtil.saveStrPreference(context,"nation",data.getNation());
                                            MyUtil.saveStrPreference(context,"birthday",data.getBirthday());
                                            MyUtil.saveStrPreference(context,"address",data.getAddress());
                                            MyUtil.saveStrPreference(context,"issued",data.getIssued_at());
                                            // cert_expired must contain "-", and each side gets
                                            // dots after its fourth and sixth characters:
                                            // "12345678" becomes "1234.5678" and then
                                            // "1234.56.78". A side shorter than six characters
                                            // makes insert throw.
                                            String[] arr=data.getCert_expired().split("-");
                                            String time_a=arr[0];
                                            StringBuilder sb1 = new StringBuilder(time_a);
                                            sb1.insert(4, ".").insert(7, ".");
                                            String time_b=arr[1];
                                            StringBuilder sb2 = new StringBuilder(time_b);
                                            sb2.insert(4, ".").insert(7, ".");
                                            MyUtil.saveStrPreference(context,"certexpired_a",sb1.toString());
                                            MyUtil.saveStrPreference(context,"certexpired_b",sb2.toString());
                                            MyUtil.saveStrPreference(context,"leves",data.getLevel());
                                            MyUtil.saveStrPreference(context,"photo",data.getHandheld_photo_avatar());
                                        }
                                        SignDataA signDataA=new SignDataA_R();
                                        // The sign-data list is appended to the application-wide
                                        // list_a, not replacing it, so each run adds its entries
                                        // to the ones already there.
                                        signDataA.query_data_list(EidCode, new OnFinishListener<SignData_c>() {
                                            @Override
                                            public void success(SignData_c data) {
                                                if(data.getList().size()>0){
                                                    MyApplication.getAppContext().list_a.addAll(data.getList());
                                                }
                                                // "9999" marks a photo URL that was never stored;
                                                // only a real, non-empty URL is fetched.
                                                String photo=MyUtil.getstrPrefarence(Bj_Through.this, "photo", "9999");
                                                if(!photo.equals("9999")  && !StringUtil.isEmpty(photo)){
                                                    {
                                                        System.out.println("照片数据 =====   "+photo);
                                                        // The avatar is downloaded asynchronously on the
                                                        // shared OkHttp client, and a failure is ignored,
                                                        // leaving MyApplication's bitmap as it was.
                                                        Request request = new Request.Builder()
                                                                .url(photo)//请求的url
                                                                .build();
                                                        OkHttpClient okHttpClient= OkHttpUtil.getOkHttpClient();
                                                        Call call = okHttpClient.newCall(request);
//通过Call类的enqueue方法对执行请求进行排队，既是将请求加入队列中，这种方式为异步方法，获取请求结果的方式在回调里。
                                                        call.enqueue(new okhttp3.Callback() {
                                                            //请求失败时调用
                                                            @Override
                                                            public void onFailure(Call call, IOException e) {
                                                            }
                                                            //请求成功调用
                                                            @Override
                                                            public void onResponse(Call call, Response response) throws IOException {
                                                                // Runs on an OkHttp worker thread, not the main
                                                                // thread. An error status, or bytes that are not
                                                                // an image, keep the bitmap there was.
                                                                if (!response.isSuccessful()) {
                                                                    response.close();
                                                                    return;
                                                                }
                                                                byte[] Picture_bt = response.body().bytes();  //返回字节形式
//将返回内容转化成图片形式
                                                                Bitmap avatar = BitmapFactory.decodeByteArray(Picture_bt, 0, Picture_bt.length);
                                                                if (avatar != null) {
                                                                    MyApplication.getAppContext().bitmap = avatar;
                                                                }
                                                            }
                                                        });

                                                    }
                                                }

                                            }

                                            @Override
                                            public void onError(String errMsg) {

                                            }
                                        });
                                        // Runs right after query_data_list is started, so the
                                        // activity closes without waiting for the sign-data list
                                        // or the photo; their callbacks only write to
                                        // application-wide state.
                                        dialog.dismiss();
                                        if(type.equals("1")){
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        // With is_back "1", an empty result intent with code 3 is
                                        // set before finishing, on both success and error.
                                        if(is_back.equals("1")){
                                            Intent i = new Intent();
                                            setResult(3, i);
                                        }
                                        finish();
                                    }
                                    @Override
                                    public void onError(String errMsg) {
                                        // A failed profile fetch still finishes like a success,
                                        // but the certificate fields stored above stay in
                                        // preferences.
                                        dialog.dismiss();
                                        if(type.equals("1")){
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        if(is_back.equals("1")){
                                            Intent i = new Intent();
                                            setResult(3, i);
                                        }
                                        finish();
                                    }
                                });
                            }else {
                                ToastUtils.showShort("证书状态异常");
                                dialog.dismiss();
                                MyUtil.saveStrPreference(context,"eidcode","");
                                MyUtil.saveStrPreference(context,"cert_level","9999");
                            }
                        }else {
                            ToastUtils.showShort("证书状态异常");
                            dialog.dismiss();
                            MyUtil.saveStrPreference(context,"eidcode","");
                            MyUtil.saveStrPreference(context,"cert_level","9999");
                        }

                    }

                    @Override
                    public void onError(String errMsg) {
                        // A failed record query closes the dialog and clears eidcode and
                        // cert_level like an unusable status, but leaves the activity open.
                        dialog.dismiss();
                        ToastUtils.showShort(errMsg);
                        MyUtil.saveStrPreference(context,"eidcode","");
                        MyUtil.saveStrPreference(context,"cert_level","9999");
                    }
                });



            }
        });

    }
    @Override
    protected int getbackgcolor() {
        return 0;
    }
}
