/*
 * Runs a WebView sign-in for a legal-person identity. When the page navigates to an idinfo URL
 * carrying an id, the class links that id to the device's certificate state, which is kept in
 * shared preferences. initView registers a Digital_Identity_SDK_Helper callback, configures the
 * WebView and loads the login page. shouldOverrideUrlLoading then uses the stored eidcode,
 * cert_type and custtype preferences to choose between calling bj_downcert_identy, calling change,
 * or finishing at once. A mismatch opens ChooseLeveDialog, whose confirm path either revokes
 * through bj_downcertModl or goes through zd_Sign and genCert, and successful branches converge on
 * getUserData. The dialog, id and EidCode fields are shared across these asynchronous callbacks,
 * and the type and is_back extras decide whether SelectVertifyMethodActivity's static instance is
 * finished and whether result code 3 is returned.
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
import android.webkit.WebSettings;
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

public class Yzt_Through extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.line_but_sja)
    LinearLayout lineButSja;
    @BindView(R.id.line_but_sjb)
    LinearLayout lineButSjb;
    @BindView(R.id.line_but_qm)
    LinearLayout lineButQm;
    /**
     * Assigned at the top of initView, before the SDK callback is registered; the callbacks use it
     * to read and write preferences.
     */
    private Context context;
    /**
     * Single progress-dialog slot. Each flow that starts network work stores a new non-cancelable
     * dialog here, and later callbacks dismiss whichever instance is stored at that moment.
     */
    private Dialog dialog = null;
    /**
     * Id cut from the intercepted idinfo URL. It is also saved as the yzt_id preference, which the
     * SDK callback and the revoke dialog read back, while change receives this field directly.
     */
    String id = "";
    /**
     * Assigned in initView only after initKenerSDK has been called; the SDK callback, the redirect
     * handler and ChooseLeveDialog all call through it.
     */
    Bj_downcertModl bj_downcertModl;
    /**
     * Filled by getUserData from the queried record and passed to query_data_list in the same
     * flow.
     */
    private String EidCode = "";
    /**
     * This Uri, its twin and the two File fields are set by zd_Sign and handed to ocr_sdk_helper
     * before genCert. They are content Uris on API 24 and above and file Uris below that.
     */
    private Uri imgUri_a;
    private Uri imgUri_b;
    private File out_a;
    private File out_b;
    private String mPhonePathStr_a;
    private String mPhonePathStr_b;
    /**
     * Read from the "tyoe" extra. "1" makes most exit paths finish SelectVertifyMethodActivity's
     * static instance; "2" makes one branch of the redirect handler return result code 3 instead
     * of showing the success toast.
     */
    private String type = "";
    /**
     * Read from the "is_back" extra; when it is "1", getUserData's exit paths set result code 3
     * before finishing.
     */
    private String is_back = "";
    private String sign_type = "0";
    /**
     * Only the back button is wired to this listener. It finishes without cancelling any pending
     * network call or SDK operation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                finish();
                break;
        }
    }

    /**
     * Order matters here. context and the extras are read before the SDK callback is registered,
     * because that callback and the WebView client use them. The callback also dereferences
     * bj_downcertModl, which is assigned only after initKenerSDK returns.
     */
    @Override
    protected void initView() {
        title.setText("一证通法人认证");
        context = this;
        type = getIntent().getStringExtra("tyoe");
        is_back = getIntent().getStringExtra("is_back");
        Digital_Identity_SDK_Helper.getInstance().enableLog();
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String s) {
                LogUtils.e("retCode====" + retCode);
                LogUtils.e("s====" + s);

                // The SDK result s is parsed as JSON. A "0000" code carries a p7 value that is
                // passed to revoke; any other code shows a failure toast and closes the screen. A
                // JSONException is only printed, which leaves the screen open.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("code").equals("0000")) {
                        String p7 = jsonObject.getString("p7");
                        // Created only on the "0000" path. It stays up across revoke,
                        // bj_downcert_identy and getUserData until one of their callbacks
                        // dismisses it.
                        dialog = Utils.createProgressDialog(Yzt_Through.this, "数据加载中。。。");
                        dialog.setCancelable(false);
                        dialog.show();
                        String device_id = MyUtil.getstrPrefarence(context, "device_id", "");
                        String eidcode = MyUtil.getstrPrefarence(context, "eidcode", "");
                        // revoke gets an empty first argument, the stored device_id and eidcode,
                        // the SDK's p7, and the same fixed string that ChooseLeveDialog passes to
                        // zd_Sign. On "0000" the chain calls bj_downcert_identy with the yzt_id
                        // saved by the redirect handler, and on a further "0000" it hands the open
                        // dialog to getUserData.
                        bj_downcertModl.revoke("", device_id, eidcode, false, p7, "123456789123", new OnFinishListener<Bj_PrescriptionBean>() {
                            @Override
                            public void success(Bj_PrescriptionBean data) {

                                if (data.getCode().equals("0000")) {
                                    String ids = MyUtil.getstrPrefarence(context, "yzt_id", "");
                                    String device_id = MyUtil.getstrPrefarence(context, "device_id", "");
                                    bj_downcertModl.bj_downcert_identy(ids, device_id, new OnFinishListener<DowncertBase>() {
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

                                        // Error paths in this chain dismiss the dialog, also close
                                        // SelectVertifyMethodActivity when type is "1", show the
                                        // message, and finish.
                                        @Override
                                        public void onError(String errMsg) {
                                            dialog.dismiss();
                                            if (type.equals("1")) {
                                                SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                            }
                                            ToastUtils.showShort(errMsg);
                                            finish();
                                        }
                                    });
                                } else {
                                    dialog.dismiss();
                                    if (type.equals("1")) {
                                        SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                    }
                                    ToastUtils.showShort(data.getMessage());
                                    finish();
                                }

                            }

                            @Override
                            public void onError(String errMsg) {
                                dialog.dismiss();
                                if (type.equals("1")) {
                                    SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                }
                                ToastUtils.showShort(errMsg);
                                finish();
                            }
                        });
                    } else {
                        ToastUtils.showShort("终端证书签名失败");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        bj_downcertModl = new Bj_downcertimpl();
        backHome.setOnClickListener(this);
        // A text zoom of 100 keeps page text at its own size whatever the system font scale is.
        // JavaScript and DOM storage are enabled for the login page.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Any TLS certificate error cancels the load instead of proceeding past it.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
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

            // Intercepts navigation. A URL containing the idinfo?id= address is kept out of the
            // WebView (stopLoading, goBack, return true) and handled here; every other URL returns
            // false, so the WebView loads it normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("重定向数据====" + url);

                if (url.contains(
                        "https://portal.example/ea/form/idinfo?id=")) {
                    view.stopLoading();
                    view.goBack();

                    // Splitting on "id=" puts the query value in arr[1]. For ".../idinfo?id=abc",
                    // arr is [".../idinfo?", "abc"]; a second "id=" later in the URL would cut the
                    // value short at that point.
                    String[] arr = url.split("id=");
                    System.out.println("ID===" + arr[1]);
                    id = arr[1];
                    MyUtil.saveStrPreference(Yzt_Through.this, "yzt_id", id);
                    // "9999" is the default returned when the preference is absent. An empty or
                    // default eidcode sends the id straight to bj_downcert_identy, then to
                    // getUserData on "0000". getUserData clears eidcode to "" on failure, so a
                    // failed earlier attempt also lands here. The error callback of this branch
                    // only dismisses and toasts, which leaves the WebView open.
                    String eidcode = MyUtil.getstrPrefarence(Yzt_Through.this, "eidcode", "9999");
                    String device_id = MyUtil.getstrPrefarence(Yzt_Through.this, "device_id", "9999");
                    if (eidcode.equals("") || eidcode.equals("9999")) {
                        dialog = Utils.createProgressDialog(Yzt_Through.this, "数据加载中。。。");
                        dialog.setCancelable(false);
                        dialog.show();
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
                            }
                        });
                    } else {
                        // With an eidcode stored, custtype decides the outcome. "0" calls change
                        // with this id whatever cert_type is, and any other value finishes at
                        // once. cert_type only picks the mismatch message and whether type "2"
                        // returns result 3. For example, cert_type "0", custtype "1", type "2"
                        // gives setResult(3) and finish; cert_type "1", custtype "1" gives the
                        // success toast.
                        String cert_type = MyUtil.getstrPrefarence(context, "cert_type", "9999");
                        if (cert_type.equals("0")) {
                            String custtype = MyUtil.getstrPrefarence(context, "custtype", "9999");
                            if (!custtype.equals("0")) {
                                if (type.equals("2")) {
                                    Intent i = new Intent();
                                    Yzt_Through.this.setResult(3, i);
                                    finish();
                                } else {
                                    if (type.equals("1")) {
                                        SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                    }
                                    ToastUtils.showShort("登录成功");
                                    finish();
                                }

                            } else {
                                // For a "1013" code, change opens the revoke dialog with the
                                // legal-person mismatch text. For "0000" it shows a fresh progress
                                // dialog and runs getUserData. Any other code does nothing, so the
                                // WebView stays open.
                                bj_downcertModl.change(id, device_id, eidcode, new OnFinishListener<Bj_PrescriptionBean>() {
                                    @Override
                                    public void success(Bj_PrescriptionBean data) {
                                        String code = data.getCode();
                                        if (code.equals("1013")) {
                                            ChooseLeveDialog("身份信息不匹配，获取法人信息，需要吊销当前证书。");
                                        }

                                        if (code.equals("0000")) {
                                            dialog = Utils.createProgressDialog(Yzt_Through.this, "数据加载中。。。");
                                            dialog.setCancelable(false);
                                            dialog.show();
                                            getUserData();
                                        }

                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        if (type.equals("1")) {
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        ToastUtils.showShort(errMsg);
                                        finish();

                                    }
                                });
                            }

                        } else {
                            // Same change call as above; only the "1013" message differs, naming
                            // natural-person data instead.
                            String custtype = MyUtil.getstrPrefarence(context, "custtype", "9999");
                            if (custtype.equals("0")) {

                                bj_downcertModl.change(id, device_id, eidcode, new OnFinishListener<Bj_PrescriptionBean>() {
                                    @Override
                                    public void success(Bj_PrescriptionBean data) {
                                        String code = data.getCode();
                                        if (code.equals("1013")) {
                                            ChooseLeveDialog("身份信息不匹配，获取自然人信息，需要吊销当前证书。");
                                        }
                                        if (code.equals("0000")) {
                                            dialog = Utils.createProgressDialog(Yzt_Through.this, "数据加载中。。。");
                                            dialog.setCancelable(false);
                                            dialog.show();
                                            getUserData();
                                        }

                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        if (type.equals("1")) {
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        ToastUtils.showShort(errMsg);
                                        finish();
                                    }
                                });

                            } else {
                                if (type.equals("1")) {
                                    SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                }
                                ToastUtils.showShort("登录成功");
                                finish();

                            }

                        }

                    }

                    // Returning true marks this URL as consumed, so the WebView does not navigate
                    // to the idinfo page after goBack.
                    return true;
                }
                return false;
            }
        });

        // Cookies are accepted for the login flow. On API 21 and above, third-party cookies are
        // off by default and must be enabled per WebView. Mixed HTTP content on HTTPS pages is
        // refused there.
        CookieManager.getInstance().setAcceptCookie(true);

        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The goto parameter carries a URL-encoded OAuth authorize request with its own
        // redirect_uri. Only navigations that match the idinfo address are intercepted; every
        // other step of the flow loads normally.
        webView.loadUrl("https://yzt.beijing.gov.cn/am/UI/Login?module=BjzwLDAP&goto=https%3A%2F%2Fyzt.beijing.gov.cn%2Fam%2Foauth2%2Fauthorize%3Fservice%3DbjzwService%26response_type%3Dcode%26client_id%3DYOUR_CLIENT_ID%26scope%3Dcn%2Buid%2BidCardNumber%2Breserve3%2BextProperties%2BcredenceClass%26redirect_uri%3Dhttps%253A%252F%252Fportal.example%252Fapi%252Fsso%252FyztCallback%26ts%3D1572063459548%26encoded%3Dfalse%26encoded%3Dfalse&lackFlag=NA");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bjtsso;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    public void zd_Sign(String data) {
        mPhonePathStr_a = CropUtil.getPhotopath("vertify.jpg");
        mPhonePathStr_b = CropUtil.getPhotopath("vertify.jpg");
        out_a = new File(mPhonePathStr_a);
        out_b = new File(mPhonePathStr_b);

        if (Build.VERSION.SDK_INT >= 24) {
            imgUri_a = FileProvider.getUriForFile(Yzt_Through.this, "com.seltavo.ipassport.FileProvider", out_a);//通过FileProvider创建一个content类型的Uri
            imgUri_b = FileProvider.getUriForFile(Yzt_Through.this, "com.seltavo.ipassport.FileProvider", out_b);//通过FileProvider创建一个content类型的Uri
        } else {
            imgUri_a = Uri.fromFile(out_a);
            imgUri_b = Uri.fromFile(out_b);
        }
        ocr_sdk_helper.getInstance().setImgUrl(imgUri_a, imgUri_b);
        // The current millisecond timestamp goes into both the digest input and VerifyData, so
        // each call signs fresh values. VerifyData receives the same five values plus the digest
        // computed from them.
        String time = System.currentTimeMillis() + "";
        String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
        VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
        Digital_Identity_SDK_Helper.getInstance().genCert(this, data, "本人愿意开通数字身份业务,保证申办材料真实无误", verifyData);
    }

    /**
     * Asks whether to revoke the current certificate. Confirm splits on cert_type: any value other
     * than "0", including the missing default "9999", goes through zd_Sign and the SDK. "0"
     * revokes with bj_id, device_id and eidcode, then reruns bj_downcert_identy with yzt_id,
     * followed by getUserData. Cancel finishes with a cancel toast, also closing
     * SelectVertifyMethodActivity for type "1".
     */
    private void ChooseLeveDialog(String title) {
        CustomDialog customdialog = new CustomDialog(context, title, "取消", "吊销");
        customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                customdialog.dismiss();

                String cert_type = MyUtil.getstrPrefarence(Yzt_Through.this, "cert_type", "9999");
                if (!cert_type.equals("0")) {
                    zd_Sign("123456789123");
                } else {
                    dialog = Utils.createProgressDialog(Yzt_Through.this, "数据加载中。。。");
                    dialog.setCancelable(false);
                    dialog.show();
                    String ids = MyUtil.getstrPrefarence(context, "bj_id", "");
                    String device_id = MyUtil.getstrPrefarence(context, "device_id", "");
                    String eidcode = MyUtil.getstrPrefarence(context, "eidcode", "");
                    // This revoke passes the stored bj_id and empty strings for the last two
                    // arguments. The SDK callback path instead passes an empty first argument and
                    // the p7 value.
                    bj_downcertModl.revoke(ids, device_id, eidcode, false, "", "", new OnFinishListener<Bj_PrescriptionBean>() {
                        @Override
                        public void success(Bj_PrescriptionBean data) {


                            if (data.getCode().equals("0000")) {

                                String ids = MyUtil.getstrPrefarence(context, "yzt_id", "");
                                String device_id = MyUtil.getstrPrefarence(context, "device_id", "");
                                bj_downcertModl.bj_downcert_identy(ids, device_id, new OnFinishListener<DowncertBase>() {
                                    @Override
                                    public void success(DowncertBase data) {
                                        if (data.getCode().equals("0000")) {
                                            getUserData();
                                        } else {
                                            ToastUtils.showShort("证书下载失败");
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        if (type.equals("1")) {
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        ToastUtils.showShort(errMsg);
                                        finish();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(String errMsg) {
                            if (type.equals("1")) {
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

                customdialog.dismiss();

                if (type.equals("1")) {
                    SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                }
                ToastUtils.showShort("取消操作");
                finish();

            }
        });
        customdialog.show();

    }

    //获取当前设备证书对应的认证数据
    private void getUserData() {
        // Asks the SDK for the device id, which arrives as s1, and queries its record; s is only
        // logged. Expects the progress dialog to be showing, since each query_record outcome
        // dismisses it.
        Digital_Identity_SDK_Helper.getInstance().getDeviceId(context, new app_callback() {
            @Override
            public void notifyApp(String s, String s1) {
                LogUtils.e("s====" + s);
                LogUtils.e("s1====" + s1);
                GetUserInfo getUserInfo = new GetUserInfoimpl();
                getUserInfo.query_record(s1, new OnFinishListener<DeviceidQueryBean>() {
                    @Override
                    public void success(DeviceidQueryBean data) {
                        String status = data.getStatus();
                        // Only status "4" with a non-null identity_record_id proceeds. Certificate
                        // fields are saved first, then getUserinfo fetches the personal fields.
                        if (status.equals("4")) {
                            //获取个人详细信息
                            if (data.getIdentity_record_id() != null) {
                                MyUtil.saveStrPreference(context, "pubkey", data.getPubkey());
                                MyUtil.saveStrPreference(context, "eidcode", data.getEidcode());
                                EidCode = data.getEidcode();
                                String createdStr = data.getCreated();
                                String modifiedStr = data.getModified();
                                // Keeps the first 11 characters of each timestamp string; a string
                                // shorter than 11 characters throws
                                // StringIndexOutOfBoundsException.
                                String created = createdStr.substring(0, 11);
                                String modified = modifiedStr.substring(0, 11);
                                MyUtil.saveStrPreference(context, "created", created);
                                MyUtil.saveStrPreference(context, "modified", modified);
                                String cert_type = data.getCertCategory();
                                // A missing certCategory is stored as "1", which the redirect
                                // handler and ChooseLeveDialog treat as the not-"0" case.
                                if (cert_type == null) {
                                    MyUtil.saveStrPreference(context, "cert_type", "1");
                                } else {
                                    MyUtil.saveStrPreference(context, "cert_type", data.getCertCategory());
                                }
                                MyUtil.saveStrPreference(context, "cert_level", data.getCertLevel());
                                MyUtil.saveStrPreference(context, "custtype", data.getCustType());
                                getUserInfo.getUserinfo(data.getIdentity_record_id(), new OnFinishListener<IdentyQueryInfo>() {
                                    @Override
                                    public void success(IdentyQueryInfo data) {
                                        MyUtil.saveStrPreference(context, "name", data.getName());
                                        MyUtil.saveStrPreference(context, "idnum", data.getCertId());
                                        MyUtil.saveStrPreference(context, "nick", "ID" + data.getId());
                                        String nation = data.getNation();
                                        // Identity-card fields are saved only when nation passes
                                        // this test. An answer without nation keeps any earlier
                                        // sex, address, expiry, level and photo values.
                                        if (nation != null && (!nation.equals("") || !StringUtil.isEmpty(nation))) {
                                            MyUtil.saveStrPreference(context, "sex", data.getSex());
                                            MyUtil.saveStrPreference(context, "nation", data.getNation());
                                            MyUtil.saveStrPreference(context, "birthday", data.getBirthday());
                                            MyUtil.saveStrPreference(context, "address", data.getAddress());
                                            MyUtil.saveStrPreference(context, "issued", data.getIssued_at());
                                            // cert_expired is split on "-", and each part gets
                                            // dots inserted at index 4 and then at index 7. The
                                            // first insert shifts the second one, so
                                            // "abcdefgh-ijklmnop" becomes "abcd.ef.gh" and
                                            // "ijkl.mn.op".
                                            String cert_expired = data.getCert_expired();
                                            String[] arr = cert_expired.split("-");
                                            String time_a = arr[0];
                                            StringBuilder sb1 = new StringBuilder(time_a);
                                            sb1.insert(4, ".").insert(7, ".");

                                            String time_b = arr[1];
                                            StringBuilder sb2 = new StringBuilder(time_b);
                                            sb2.insert(4, ".").insert(7, ".");
                                            MyUtil.saveStrPreference(context, "certexpired_a", sb1.toString());
                                            MyUtil.saveStrPreference(context, "certexpired_b", sb2.toString());

                                            MyUtil.saveStrPreference(context, "leves", data.getLevel());

                                            //照片
                                            MyUtil.saveStrPreference(context, "photo", data.getHandheld_photo_avatar());
                                        }
                                        // query_data_list appends any returned entries to
                                        // MyApplication.list_a without clearing it first. Then, if
                                        // a photo address is stored and is neither empty nor
                                        // "9999", it downloads the photo with OkHttp.
                                        SignDataA signDataA = new SignDataA_R();
                                        signDataA.query_data_list(EidCode, new OnFinishListener<SignData_c>() {
                                            @Override
                                            public void success(SignData_c data) {
                                                if (data.getList().size() > 0) {
                                                    MyApplication.getAppContext().list_a.addAll(data.getList());
                                                }

                                                String photo = MyUtil.getstrPrefarence(Yzt_Through.this, "photo", "9999");
                                                if (!photo.equals("9999") && !StringUtil.isEmpty(photo)) {
                                                    System.out.println("照片数据 =====   " + photo);
                                                    final Request request = new Request.Builder()
                                                            .url(photo)
                                                            .build();
                                                    OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
                                                    Call call = okHttpClient.newCall(request);
                                                    // enqueue runs these callbacks on an OkHttp worker
                                                    // thread. A failed or non-successful response is
                                                    // dropped, and bytes that do not decode leave
                                                    // MyApplication.bitmap unchanged.
                                                    call.enqueue(new okhttp3.Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {

                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            if (!response.isSuccessful()) {
                                                                response.close();
                                                                return;
                                                            }
                                                            byte[] Picture_bt = response.body().bytes();
                                                            Bitmap avatar = BitmapFactory.decodeByteArray(Picture_bt, 0, Picture_bt.length);
                                                            if (avatar != null) {
                                                                MyApplication.getAppContext().bitmap = avatar;
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onError(String errMsg) {

                                            }
                                        });
                                        // These steps follow the query_data_list call rather than
                                        // sitting in its callback, so the screen closes whatever
                                        // that lookup and the photo download return.
                                        dialog.dismiss();
                                        if (type.equals("1")) {
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        if (is_back.equals("1")) {
                                            Intent i = new Intent();
                                            Yzt_Through.this.setResult(3, i);
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        // A getUserinfo failure still closes the screen. It keeps
                                        // the certificate preferences already saved above and
                                        // skips the personal fields.
                                        dialog.dismiss();
                                        if (type.equals("1")) {
                                            SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        }
                                        if (is_back.equals("1")) {
                                            Intent i = new Intent();
                                            Yzt_Through.this.setResult(3, i);
                                        }
                                        finish();
                                    }
                                });
                            } else {
                                // A status other than "4", or a missing record id, clears eidcode
                                // and resets cert_level to "9999" without finishing. The next
                                // idinfo redirect therefore takes the empty-eidcode download
                                // branch.
                                ToastUtils.showShort("证书状态异常");
                                dialog.dismiss();
                                MyUtil.saveStrPreference(context, "eidcode", "");
                                MyUtil.saveStrPreference(context, "cert_level", "9999");
                            }

                        } else {
                            ToastUtils.showShort("证书状态异常");
                            dialog.dismiss();
                            MyUtil.saveStrPreference(context, "eidcode", "");
                            MyUtil.saveStrPreference(context, "cert_level", "9999");
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A query error resets the same two preferences as a bad status, and the
                        // screen stays open.
                        dialog.dismiss();
                        ToastUtils.showShort(errMsg);
                        MyUtil.saveStrPreference(context, "eidcode", "");
                        MyUtil.saveStrPreference(context, "cert_level", "9999");
                    }
                });
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }
}
