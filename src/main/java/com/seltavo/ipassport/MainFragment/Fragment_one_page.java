/*
 * Hosts the app's home page: a WebView that loads a bundled HTML page and talks to it through the
 * eidApi JavaScript bridge, with a title bar holding a scan button, an identity button and a
 * drop-down menu. On start it checks for a newer app version, then asks the digital-identity SDK
 * for the device id and copies certificate and user data from the server into preferences, which
 * later steps read back together with other stored ids (bj_id, yzt_id, custtype, cert_type).
 * Signing requests from the page go either to the server signer or to the SDK's genCert, and
 * results go back to the page by calling a JavaScript function through loadUrl. SDK results arrive
 * in the callback set by initSDK, and photo and scan results arrive in onActivityResult. Static
 * flags and a step counter drive a two-step first-run guide over the menu.
 */
package com.seltavo.ipassport.MainFragment;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.digitalidentity_sdk_helper.common.VerifyData;
import com.seltavo.digitalidentity_sdk_helper.common.app_callback;
import com.seltavo.ipassport.Base.BaseFragment;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.Eid.EidActivity;
import com.seltavo.ipassport.IdentityActivity;
import com.seltavo.ipassport.Identy.CustomDialog;
import com.seltavo.ipassport.Identy.IdentityList;
import com.seltavo.ipassport.Identy.SelectVertifyMethodActivity;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.MainFragment.Adapter.PopListViewAdapter;
import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.Bean.UpdataVersion;
import com.seltavo.ipassport.Mvp.Bean.sign_IdentyBase;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.GetUserInfoimpl;
import com.seltavo.ipassport.Mvp.impl.UpVersionImpl;
import com.seltavo.ipassport.Mvp.model.GetUserInfo;
import com.seltavo.ipassport.Mvp.model.UpVersionModel;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.VersionInformation;
import com.seltavo.ipassport.WebviewActivity;
import com.seltavo.ipassport.bjtsso.Bj_Through;
import com.seltavo.ipassport.bjtsso.Bj_downcertModl;
import com.seltavo.ipassport.bjtsso.Bj_downcertimpl;
import com.seltavo.ipassport.bjtsso.Yzt_Through;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.CropUtil;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.RequestCode;
import com.seltavo.ipassport.utils.SelectDialog;
import com.seltavo.ipassport.utils.StringUtil;
import com.seltavo.ipassport.utils.TextUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ocr_sdk_helper.ocr_sdk_helper;
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;
import com.yuyh.library.EasyGuide;
import com.yuyh.library.support.OnStateChangedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_one_page extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.main_sys)
    ImageView mainSys;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.main_menu)
    ImageView mainMenu;
    Unbinder unbinder;
    @BindView(R.id.rela_main_eid_but)
    RelativeLayout relaMainEidBut;
    @BindView(R.id.title_rela_one_page)
    RelativeLayout titleRelaOnePage;
    @BindView(R.id.eid_webview)
    WebView eidWebview;
    @BindView(R.id.lv_op)
    ListView lv_op;
    @BindView(R.id.recycl_main_mess)
    RecyclerView recyclMainMess;
    /**
     * true while the menu is closed and may be opened; clickRightMenu sets it false, and the
     * popup's dismiss listener or guide step 2 sets it back.
     */
    private boolean img_menu_fale = true;
    private    PopupWindow popupWindow;
    private ListView popListView;
    private  String mPhonePathStr;
    /**
     * Request code for the scanner activity; it is checked after both switches in
     * onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 100;
    private File out;
    /**
     * Every URL whose load starts is appended and nothing is ever removed; web_goback only checks
     * that the list is non-empty.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    /**
     * Written by onPageStarted on the UI thread and read by isTrustedPage from bridge calls on
     * another thread, hence volatile; it starts as the bundled home page.
     */
    private volatile String currentPageUrl = "file:///android_asset/zsb/newindex.html";
    private Uri imgUri;
    /**
     * Static, so it is shared across instances; updateCertInfo and the RequestEidCode bridge
     * command both write it.
     */
    public static String EidCode = "";
    /**
     * Set only by the reqUserInfo bridge command; the 101 and 102 branches of onActivityResult
     * sign it after the login screens return.
     */
    String data_s = "";//H5传入的待签名数据
    /**
     * Set to 1 by the page's upload command and back to 0 by chooser requests, RequestEidCode, a
     * finished page upload or a cancelled crop during one.
     */
    private int upload_img_type = 0;//是否上传图片标识0表示点击按钮上传1表示H5调用上传图片方法上传
    /**
     * The num sent with the last upload command, echoed back to the page in getBase64Img so the
     * reply carries the same number.
     */
    private int web_num=0;
    SelectDialog dialog=null;
    /**
     * true when closing the photo dialog should answer a pending chooser callback with null; see
     * the dismiss listener in selectPhoto.
     */
    private boolean is_dismiss=true;
    /**
     * Starts as "0"; reqUserInfo overwrites it with the page's userType, and the SDK callback
     * compares it against "persion" and "legal" to pick the JavaScript reply.
     */
    private String sign_type="0";//签名类型：persion表示自然人，legal表示法人，其他表示普通签名

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; SDK callbacks post toasts through it instead of showing them directly. Codes
     * 1000 to 1003 are sent from initSDK's callback, and all five cases show msg.obj as a short
     * toast, so obj must be non-null.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000://扫码下载证书失败的时候
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                case 1001://自然人签名或者法人的时候
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                case 1002://本地证书升级的时候
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                case 1003://云证书升级的时候
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                case 1004:
                    ToastUtils.showShort(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Passed to the route page in the gaodeNavigation bridge branch; every event method is empty
     * and the three view getters return null, so no custom views are supplied and no navigation
     * event is acted on.
     */
    private INaviInfoCallback iNaviInfoCallback = new INaviInfoCallback() {
        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

        }

        @Override
        public void onArriveDestination(boolean b) {

        }

        @Override
        public void onStartNavi(int i) {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {

        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onStopSpeaking() {

        }

        @Override
        public void onReCalculateRoute(int i) {

        }

        @Override
        public void onExitPage(int i) {

        }

        @Override
        public void onStrategyChanged(int i) {

        }

        @Override
        public View getCustomNaviBottomView() {
            return null;
        }

        @Override
        public View getCustomNaviView() {
            return null;
        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onMapTypeChanged(int i) {

        }

        @Override
        public View getCustomMiddleView() {
            return null;
        }
    };

    /**
     * 获取用户当前证书信息
     */
    private void updateCertInfo(){
        // Runs as a chain of three asynchronous calls: the SDK's device id, then the server record
        // for that id, then the user record for its identity_record_id, each step saving into
        // preferences. Every terminal path dismisses MainActivity's loading dialog; all except the
        // query_record failure then either check notifications or start the first-run guide.
        Digital_Identity_SDK_Helper.getInstance().getDeviceId(getContext(), new app_callback() {
            @Override
            public void notifyApp(String s, String s1) {
                LogUtils.e("updateCertInfo-s===="+s);
                LogUtils.e("updateCertInfo-s1===="+s1);
                // s1 is stored as device_id before the server query, so signing and revoke
                // requests elsewhere can read it even if the lookup fails.
                MyUtil.saveStrPreference(getActivity(), "device_id", s1);
                //1. 根据device_id 查询设备信息
                //1.1 根据设备id查询identity_record_id
                GetUserInfo getUserInfo = new GetUserInfoimpl();
                // Status "4" with a non-null identity_record_id is the only outcome that stores
                // certificate and user data; any other outcome sets eidcode to "", which the
                // checks elsewhere treat like the "9999" default, i.e. no EID code yet.
                getUserInfo.query_record(s1, new OnFinishListener<DeviceidQueryBean>() {
                    @Override
                    public void success(DeviceidQueryBean data) {
                        //1.2如果存在设备id，获取设备状态status  status=4代表该存在该设备，可以进行用户信息查询 否则需要重新识别
                        if(data.getStatus().equals("4")){
                            if (data.getIdentity_record_id() != null) {
                                //保存设备信息
                                MyUtil.saveStrPreference(getActivity(), "pubkey", data.getPubkey());
                                // EidCode is the static copy; the RequestEidCode bridge command
                                // refreshes it from preferences before sending it to the page.
                                MyUtil.saveStrPreference(getActivity(), "eidcode", data.getEidcode());
                                EidCode = data.getEidcode();
                                String created = data.getCreated();//直接截取过后面的时分秒
                                // Keeps the first 11 characters, e.g. "2021-03-04 10:20:30"
                                // becomes "2021-03-04 " with its trailing separator.
                                created = created.substring(0, 11);
                                String modified = data.getModified();//直接截取过后面的时分秒
                                modified = modified.substring(0, 11);

                                MyUtil.saveStrPreference(getActivity(), "created", created);
                                MyUtil.saveStrPreference(getActivity(), "modified", modified);
                                String cert_type=data.getCertCategory();
                                // A missing certCategory is stored as "1"; genCert and reqUserInfo
                                // send any cert_type other than "0" down the SDK path through
                                // zd_Sign.
                                if(cert_type==null){
                                    MyUtil.saveStrPreference(getActivity(), "cert_type", "1");
                                }else{
                                    MyUtil.saveStrPreference(getActivity(), "cert_type", data.getCertCategory());
                                }
                                MyUtil.saveStrPreference(getActivity(), "cert_level", data.getCertLevel());
                                MyUtil.saveStrPreference(getActivity(), "custtype", data.getCustType());
                                //1.3 根据identity_record_id查询用户信息
                                //获取用户信息
                                getUserInfo.getUserinfo(data.getIdentity_record_id(), new OnFinishListener<IdentyQueryInfo>() {
                                    @Override
                                    public void success(IdentyQueryInfo data) {
                                        // Name, id number and a nick built as "ID" plus the record
                                        // id (id 42 gives "ID42") are saved for every response;
                                        // the remaining fields wait on the nation check below.
                                        MyUtil.saveStrPreference(getActivity(), "name", data.getName());
                                        MyUtil.saveStrPreference(getActivity(), "idnum", data.getCertId());
                                        MyUtil.saveStrPreference(getActivity(), "nick", "ID" + data.getId());
                                        //判断数据不为空，保存用户信息
                                        String nation=data.getNation();
                                        // Only a non-null, non-empty nation unlocks the detailed
                                        // fields, so a record without one leaves sex, address,
                                        // expiry and photo as whatever was stored before.
                                        if(nation != null && (!nation.equals("")||!StringUtil.isEmpty(nation))){
                                            MyUtil.saveStrPreference(getActivity(), "sex", data.getSex());
                                            MyUtil.saveStrPreference(getActivity(), "nation", data.getNation());
                                            MyUtil.saveStrPreference(getActivity(), "birthday", data.getBirthday());
                                            MyUtil.saveStrPreference(getActivity(), "address", data.getAddress());
                                            MyUtil.saveStrPreference(getActivity(), "issued", data.getIssued_at());
                                            String str=data.getCert_expired();
                                            // cert_expired holds two compact dates joined by "-":
                                            // "20200101-20400101" splits into "20200101" and
                                            // "20400101", and inserting "." at 4 and then at 7
                                            // turns them into "2020.01.01" and "2040.01.01", the
                                            // second index counting the first dot.
                                            String[] arr = str.split("-");
                                            String time_a=arr[0];
                                            StringBuilder sb1 = new StringBuilder(time_a);
                                            sb1.insert(4, ".").insert(7, ".");
                                            String time_b=arr[1];
                                            StringBuilder sb2 = new StringBuilder(time_b);
                                            sb2.insert(4, ".").insert(7, ".");
                                            MyUtil.saveStrPreference(getActivity(), "certexpired_a", sb1.toString());
                                            MyUtil.saveStrPreference(getActivity(), "certexpired_b", sb2.toString());
                                            MyUtil.saveStrPreference(getActivity(), "leves", data.getLevel());
                                            MyUtil.saveStrPreference(getActivity(), "photo", data.getHandheld_photo_avatar());
                                        }
                                        // The loading dialog is closed on both user-info outcomes
                                        // before the notification check, so it is gone before that
                                        // prompt can appear.
                                        MainActivity.mainActivity.dismiss();//取消dialog;
                                        checkAndOpenNotifySetting();//检测是否打开通知
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        MainActivity.mainActivity.dismiss();//取消dialog;
                                        checkAndOpenNotifySetting();//检测是否打开通知
                                    }
                                });
                            }else{
                                // Status "4" without a record id is handled like an unknown
                                // device: eidcode is emptied and cert_level set to "9999", then
                                // only the notification check runs.
                                MainActivity.mainActivity.dismiss();//取消dialog;
                                MyUtil.saveStrPreference(getActivity(), "eidcode", "");
                                MyUtil.saveStrPreference(getActivity(), "cert_level", "9999");
                                checkAndOpenNotifySetting();//检测是否打开通知
                            }
                        }else{
                            MainActivity.mainActivity.dismiss();//取消dialog;
                            MyUtil.saveStrPreference(getActivity(), "eidcode", "");
                            MyUtil.saveStrPreference(getActivity(), "cert_level", "9999");
                            //显示引导页
                            String guid_flag = MyUtil.getstrPrefarence(getActivity(), "guid_flag", "");
                            LogUtils.e("=====guid_flag", "guid_flag->"+guid_flag);
                            // guid_flag is written on the first pass only, so the guide starts
                            // once while that preference exists; the static m_isShowGuide and
                            // m_guidStep make clickRightMenu and showGuidView follow the guide
                            // path from step 1.
                            if (guid_flag.equalsIgnoreCase("")){
                                MyUtil.saveStrPreference(getActivity(), "guid_flag", "1");
                                m_isShowGuide = true;
                                m_guidStep = 1;
                                showGuidView(mainMenu, "① 点击+号按钮实名认证");
                            }else{
                                checkAndOpenNotifySetting();//检测是否打开通知
                            }
                        }
                    }
                    @Override
                    public void onError(String errMsg) {
                        // A failed record query only closes the dialog; nothing is saved and no
                        // prompt or guide follows.
                        MainActivity.mainActivity.dismiss();//取消dialog;
                    }
                });
            }
        });
    }
    /**
     * Server signing and revoke client, created in initView; onClick, onActivityResult and the
     * bridge all call through this field.
     */
    Bj_downcertModl bj_downcertModl;
    @BindView(R.id.but_zx_a)
    Button butZxA;
    @BindView(R.id.but_zx_b)
    Button butZxB;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;

    private void initSDK() {
        // Called from every onResume, so the SDK callback is registered again each time the
        // fragment resumes; the callback routes each result by the methodName field of the JSON
        // string s.
        Digital_Identity_SDK_Helper.getInstance().enableLog();
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(getContext(), new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String s) {
                LogUtils.e("retCode===="+retCode);
                LogUtils.e("s===="+s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // Three method names have their own branches; any other name falls to the last
                    // branch, which reads p7 and eID and answers the page according to sign_type.
                    String methodName = jsonObject.getString("methodName");
                    if(methodName.equals("faceCheckAndUpdateLocalCert")){//本地证书升级
                        String code = jsonObject.getString("code");
                        if (code.equals("0000")) {
                            // The result is sent to handler as a 1002 message instead of being
                            // shown here, so the toast is shown on the handler's thread.
                            Message message1=Message.obtain();
                            message1.what=1002;
                            message1.obj="证书升级成功";
                            handler.sendMessage(message1);
                        } else {
                            final String mess_err = jsonObject.getString("message");
                            Message message1=Message.obtain();
                            message1.what=1002;
                            message1.obj=mess_err;
                            handler.sendMessage(message1);
                        }
                    }else if(methodName.equals("faceCheckAndUpdateCloudyCert")){//云证书升级
                        String code = jsonObject.getString("code");
                        if (code.equals("0000")) {
                            Message message1=Message.obtain();
                            message1.what=1003;
                            message1.obj="证书升级成功";
                            handler.sendMessage(message1);
                        } else {
                            final String mess_err = jsonObject.getString("message");
                            Message message1=Message.obtain();
                            message1.what=1003;
                            message1.obj=mess_err;
                            handler.sendMessage(message1);
                        }
                    } else if (methodName.equals("scanQRAndDownloadCert")) {
                        //扫码下载证书回调
                       String code = jsonObject.getString("code");
                       String message = jsonObject.getString("message");
                        // A successful scan download refreshes stored certificate data through
                        // updateCertInfo; a failure shows the SDK message as a 1000 toast.
                        if (code.equals("0000")) {
                            //重新获取证书信息
                            updateCertInfo();
                        } else {
                            Message message1=Message.obtain();
                            message1.what=1000;
                            message1.obj=message;
                            handler.sendMessage(message1);
                        }
                    }
                    else {
                        String code = jsonObject.getString("code");
                       if(code.equals("0000")){
                            // sign_type was set by the last reqUserInfo bridge call, so the same
                            // p7 reply goes to handleReqUserInfo with "persion" or "legal", or to
                            // handleEidResult for any other value, including the initial "0".
                            if(sign_type.equals("persion")){
                                //自然人回调
                                String eid_codes = MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999");
                                // With no EID code stored yet, updateCertInfo is started
                                // asynchronously to pick up the new certificate, while the page is
                                // answered right away with the eID from this reply.
                                if (eid_codes.equals("") || eid_codes.equals("9999")) {
                                  updateCertInfo();
                                }
                                String p7 = jsonObject.getString("p7");
                                String eidcode = jsonObject.getString("eID");
                                eidWebview.loadUrl("javascript:handleReqUserInfo('" + eidcode + "','" + p7 + "','"+sign_type+"')");
                            }else if(sign_type.equals("legal")){
                                //法人回调
                                String eid_codes = MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999");
                                if (eid_codes.equals("") || eid_codes.equals("9999")) {
                                    updateCertInfo();
                                }
                                String p7 = jsonObject.getString("p7");
                                String eidcode = jsonObject.getString("eID");
                                eidWebview.loadUrl("javascript:handleReqUserInfo('" + eidcode + "','" + p7 + "','"+sign_type+"')");
                            }else{
                                String eid_codes = MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999");
                                if (eid_codes.equals("") || eid_codes.equals("9999")) {
                                    updateCertInfo();
                                }
                                String p7 = jsonObject.getString("p7");
                                String eidcode = jsonObject.getString("eID");
                                eidWebview.loadUrl("javascript:handleEidResult('" + eidcode + "','" + p7 + "')");
                            }
                        }else{
                            // Any code other than "0000" here shows the SDK message as a 1001
                            // toast and the page receives no JavaScript call.
                            String mess_err = jsonObject.getString("message");
                            Message message1=Message.obtain();
                            message1.what=1001;
                            message1.obj=mess_err;
                            handler.sendMessage(message1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Wires listeners, starts the version check and configures the WebView, ending with
        // loading the bundled home page; from here updateCertInfo runs only in the version check's
        // up-to-date branch.
        butZxA.setOnClickListener(this);
        butZxB.setOnClickListener(this);
        bj_downcertModl=new Bj_downcertimpl();
       UpVersionModel upVersionModel=new UpVersionImpl();
       upVersionModel.UpVersion("android", new OnFinishListener<UpdataVersion>() {
           @Override
           public void success(UpdataVersion data) {
               LogUtils.e("版本信息======"+data);
              String ver_a=MyUtil.getstrPrefarence(getActivity(),"version","");
               System.out.println("当前版本号==="+ver_a);
               String ver_b=data.getVersion();
               System.out.println("最新版本号==="+ver_b);
               String apk_url=data.getAppurl();
               System.out.println("APP地址==="+apk_url);
               MainActivity.mainActivity.dismiss();
               // A positive compareVersion(latest, stored) is taken as a newer release, e.g.
               // "1.2.0" against "1.1.9"; the update dialog is then shown and the certificate
               // refresh is not started.
               if(MyUtil.compareVersion(ver_b, ver_a)>0){
                   ChooseLeveDialog("检测到密切帮有新版本更新，是否更新软件。",apk_url);
               }else{
                   ToastUtils.showShort("当前为最新版本");
                   updateCertInfo();
               }
           }
           @Override
           public void onError(String errMsg) {
               MainActivity.mainActivity.dismiss();
                ToastUtils.showShort("版本检测失败");
           }
       });
       mainSys.setOnClickListener(this);
        mainTitle.setText("掌上办");
        // The height is only known after layout, hence the post; it is divided by 80 with integer
        // division, e.g. a 240-pixel button gives js_height 3 and anything under 80 gives 0.
        relaMainEidBut.post(new Runnable() {
            @Override
            public void run() {
                int heis=relaMainEidBut.getHeight();
                MyApplication.getAppContext().js_height=heis/80;
            }
        });
        relaMainEidBut.setOnClickListener(this);
        mainMenu.setOnClickListener(this);
        // Initial photo target; selectPhoto rebuilds both mPhonePathStr and out before each pick.
        mPhonePathStr = CropUtil.getPhotopath("vertify.jpg");
        out = new File(mPhonePathStr);
        eidWebview.getSettings().setTextZoom(100);//设置WebView字体大小，应用固定字体大小方式
        eidWebview.getSettings().setJavaScriptEnabled(true);
        eidWebview.getSettings().setDomStorageEnabled(true);
        //允许JS调用Java函数
        eidWebview.addJavascriptInterface(new JsInteration(), "eidApi");
        eidWebview.setWebChromeClient(new WebChromeClient());
        eidWebview.setWebViewClient(new WebViewClient() {
            // Any TLS certificate error cancels the load instead of proceeding with it.
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();

            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Defers to the default, which returns null and lets the WebView fetch the
                // resource itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("地址2222===="+url);
                // Any URL containing "tel:" opens the dialer; returning true stops the WebView
                // from loading it.
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } else if (url.contains("https://portal.example/api/fileDownload")) {
                    // File-download URLs are handed to another app through ACTION_VIEW and
                    // likewise consumed by returning true.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else {
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("地址1111===="+url);
                // currentPageUrl is updated here on each load start, and that is the value
                // isTrustedPage compares against.
                loadHistoryUrls.add(url);
                currentPageUrl = url;
                // Only the bundled home page shows the fragment's title bar and MainActivity's
                // layout with index_num 2; any other page hides both and sets index_num 1.
                if (!url.equals("file:///android_asset/zsb/newindex.html")) {
                    MainActivity.mainActivity.index_num = 1;
                    titleRelaOnePage.setVisibility(View.GONE);
                    MainActivity.mainActivity.layoutshow(false);
                } else {
                    MainActivity.mainActivity.layoutshow(true);
                    titleRelaOnePage.setVisibility(View.VISIBLE);
                    MainActivity.mainActivity.index_num = 2;
                }
                super.onPageStarted(view, url, favicon);
            }

        });
        //H5调起系统上传图片方法集合
        eidWebview.setWebChromeClient(new android.webkit.WebChromeClient() {
            // This client replaces the plain one set just above, since a WebView holds one
            // WebChromeClient. All four chooser entry points reset is_dismiss to true and
            // upload_img_type to 0, store the callback and open the photo dialog; these
            // openFileChooser overloads carry no @Override because WebChromeClient's public API
            // does not declare them.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                is_dismiss=true;
                upload_img_type=0;
                uploadMessage = valueCallback;
                selectPhoto();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                is_dismiss=true;
                upload_img_type=0;
                uploadMessage = valueCallback;
                selectPhoto();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                is_dismiss=true;
                upload_img_type=0;
                uploadMessage = valueCallback;
                selectPhoto();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // API 21 and later use this entry with a Uri array; returning true means the app
                // will call onReceiveValue later, which onActivityResult or the dialog's dismiss
                // listener does.
                is_dismiss=true;
                upload_img_type=0;
                uploadMessageAboveL = filePathCallback;
                selectPhoto();
                return true;
            }
        });

        //注,5.0以后WebView默认不允许调用H5的第三方Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are enabled per WebView from API 21; the older branch repeats the
        // global switch already set above. Mixed content is then allowed in compatibility mode on
        // the same versions.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(eidWebview, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            eidWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Loading starts only after both clients are attached, so onPageStarted records this first
        // URL.
        eidWebview.loadUrl("file:///android_asset/zsb/newindex.html");
        LogUtils.e("访问地址===="+OkHttpUtil.Http_Regis_Url+"/zsb/newindex.html");
    }

    private boolean isTrustedPage() {
        // Reads the volatile field once so the whole check sees one value; only URLs starting with
        // the bundled asset prefix or OkHttpUtil.Http_Regis_Url pass, and a null URL fails.
        String url = currentPageUrl;
        return url != null && (url.startsWith("file:///android_asset/")
                || url.startsWith(OkHttpUtil.Http_Regis_Url));
    }

    /**
     * 是否更新
     * @param content
     */
    private void ChooseLeveDialog(String content, final String apk_url) {
        // Confirm opens apk_url with ACTION_VIEW so another app handles the download; cancel only
        // closes the dialog, and neither button starts updateCertInfo.
        final CustomDialog customdialog =new CustomDialog(getActivity(),content,"取消", "确定");
        customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                customdialog.dismiss();
                Intent intent= new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(apk_url);
                intent.setData(content_url);
                startActivity(intent);
            }
            @Override
            public void doCancel() {
                customdialog.dismiss();
            }
        });
        customdialog.show();
    }
    public void web_goback() {
        // Acts only when something has been loaded and the WebView has history; otherwise nothing
        // happens beyond logging. The URL comparison just below only chooses a log line.
        LogUtils.e("Fragment_one_page-web_goback-loadHistoryUrls.size():" + loadHistoryUrls.size());
        if (loadHistoryUrls.size() >= 1) {
            if (eidWebview.canGoBack()) {
                if (eidWebview.getUrl().equals("https://portal.example/zsb/newindex.html")) {
                    LogUtils.e("Fragment_one_page-can goback-1");
                } else {
                    LogUtils.e("Fragment_one_page-can goback-2");
                }
                //上一页是第三方认证页面时需要返回两次
                int currentIndex = eidWebview.copyBackForwardList().getCurrentIndex();
                // When the entry before the current one has a URL containing the matched partner
                // host string, one extra goBack runs first so that page is skipped, e.g. at index
                // 3 with entry 2 on that host the view ends at entry 1; currentIndex must exceed 1
                // for the check.
                if (currentIndex > 1) {
                    if (eidWebview.copyBackForwardList().getItemAtIndex(currentIndex - 1).getUrl().indexOf("authpartner.example") != -1) {
                        eidWebview.goBack();
                        LogUtils.e("Fragment_one_page-can goback-3");
                    }
                }
                eidWebview.goBack();
            } else {
                LogUtils.e("Fragment_one_page-can not goback");
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two switches and a final scan check run in sequence for every result, so each request
        // code is handled by whichever block matches it. Codes 101 and 102 come from the bridge's
        // startActivityForResult calls to Bj_Through and Yzt_Through.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult-requestCode->" + requestCode);
        LogUtils.e("onActivityResult-resultCode->" + resultCode);
        //判断requestCode是自然人还是法人标记
        switch (requestCode) {
            // After Bj_Through returns, signs data_s from the last reqUserInfo with the stored
            // bj_id, device_id and eidcode, and sends the p7 to handleReqUserInfo as "persion";
            // the ids are read at this moment, not when the screen was opened.
            case 101://自然人回调
                String ids = MyUtil.getstrPrefarence(getActivity(), "bj_id", "");
                String device_id=MyUtil.getstrPrefarence(getActivity(), "device_id", "");
                String eidcode=MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                bj_downcertModl.bj_downcert_sign(ids, device_id,eidcode,  data_s,false, new OnFinishListener<sign_IdentyBase>() {
                    @Override
                    public void success(sign_IdentyBase data) {
                        if (data.getCode().equals("0000")) {
                            String p7 = data.getP7B64();
                            String user_t="persion";
                            eidWebview.loadUrl("javascript:handleReqUserInfo('"+eidcode+"','"+p7+"','"+user_t +"')");
                        } else {
                            ToastUtils.showShort(data.getMessage());
                        }
                    }
                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.showShort(errMsg);
                    }
                });
                break;
            // Same flow as 101, using yzt_id and replying with the "legal" user type.
            case 102://法人回调
                String idsa = MyUtil.getstrPrefarence(getActivity(), "yzt_id", "");
                String device_ida=MyUtil.getstrPrefarence(getActivity(), "device_id", "");
                String eidcodea=MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                bj_downcertModl.bj_downcert_sign(idsa, device_ida,eidcodea,  data_s, false,new OnFinishListener<sign_IdentyBase>() {
                    @Override
                    public void success(sign_IdentyBase data) {
                        if (data.getCode().equals("0000")) {
                            String p7 = data.getP7B64();
                            String user_t="legal";
                            eidWebview.loadUrl("javascript:handleReqUserInfo('"+eidcodea+"','"+p7+"','"+user_t +"')");
                        } else {
                            ToastUtils.showShort(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.showShort(errMsg);
                    }
                });
                break;
        }
        // The photo chain is camera or gallery, then crop into imgUri, then CROP_PICTURE delivers
        // the result; upload_img_type picks between the page's base64 route and the file-chooser
        // callbacks.
        switch (requestCode) {
            case RequestCode.PHOTO_PICKED_FROM_CAMERA://返回相机拍照结果
                // Crops the camera output in place: imgUri is both source and destination.
                CropUtil.cropRawPhoto(getActivity(), imgUri, imgUri);//相机直接返回的uri地址都为空，再重新进行一次pick操作
                break;
            case RequestCode.PHOTO_PICKED_FROM_FILE: // 相册选择图片
                LogUtils.e("onActivityResult-PHOTO_PICKED_FROM_FILE->" + data);
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    CropUtil.cropRawPhoto(getActivity(), uri, imgUri);
                } else {//当相册取消后，还要进行回调，防止表单取消事件不触发
                    // A cancelled or empty gallery pick still answers the pending chooser callback
                    // with null; the API 21 callback is answered in preference to the legacy one
                    // and then cleared so it is not answered twice.
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
                break;
            case RequestCode.CROP_PICTURE: // 剪切图片
                LogUtils.e("upload_img_type->" + upload_img_type);
                // A crop that does not return RESULT_OK during a page upload only resets the flag;
                // the page receives no getBase64Img call.
                if (upload_img_type == 1 && resultCode != Activity.RESULT_OK) {
                    upload_img_type = 0;
                } else if (upload_img_type == 1) {//H5调用上传图片
                    String str_url = imgUri.toString();
                    String[] arre = str_url.replaceAll("//", "").replaceAll("///", "").split("/");
                    int sizes = arre.length;
                    String dizhisx = arre[sizes - 2];
                    File files = new File(Constance.PASSPORT_TEMP_IMAGE_FILE_ROOT_PATH + dizhisx + "/vertify.jpg");
                    // The data-URI prefix lets the page use the string directly as an image
                    // source; if reading fails getImageStr returns null, and the string then ends
                    // in "null".
                    final String str_base = "data:image/jpg;base64," + getImageStr("" + Uri.parse(files.toURI().getPath()));
                    LogUtils.e("base64转码-length()====" + str_base.length());
                    eidWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            upload_img_type=0;
                            // Posted so loadUrl runs on the UI thread; the flag is reset just
                            // before the reply so the next crop is treated as a chooser upload
                            // unless the page asks again.
                            eidWebview.loadUrl("javascript:getBase64Img('0000','" + str_base + "','"+web_num+"')");
                        }
                    });
                } else {//按钮点击上传
                    LogUtils.e("图片裁剪之后URI === " + imgUri);
                    // The chooser callback receives imgUri only with RESULT_OK and a non-null
                    // imgUri; every other outcome answers null, so a pending file input is
                    // released either way.
                    if (imgUri != null && resultCode == Activity.RESULT_OK) {
                        System.out.println("图片裁剪之后URI === " + Uri.parse(imgUri.getPath()));
                        if (uploadMessageAboveL != null) {
                            Uri[] results = new Uri[]{imgUri};
                            uploadMessageAboveL.onReceiveValue(results);
                            uploadMessageAboveL = null;
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(imgUri);
                            uploadMessage = null;
                        }
                    } else {
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // A scanner result carries the code in the barCode extra; the download goes through the
        // SDK, and its outcome comes back in initSDK's scanQRAndDownloadCert branch.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("barCode");
                LogUtils.e("扫码数据===" + content);
                //扫码下载证书
                String time = System.currentTimeMillis() + "";
                // A fresh millisecond timestamp goes into the digest for each SDK request, and the
                // same values are passed to VerifyData with it.
                String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                Digital_Identity_SDK_Helper.getInstance().setVerifyParam(new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign));
                Digital_Identity_SDK_Helper.getInstance().scanQRAndDownloadCert(getActivity(), "123456789", content);
            }
        }
    }


    /**
     * 相机录像职权申请
     * 跳转至打开系统相机，缓存图片，剪切图片
     */
    private Uri imgUri_a,  imgUri_b;
    private File out_a,out_b;
    private String mPhonePathStr_a, mPhonePathStr_b;
    /**
     * Recomputes the target file before each pick, then shows the two-item dialog, where position
     * 0 is the camera and 1 the gallery.
     */
    private void selectPhoto() {
        mPhonePathStr = CropUtil.getPhotopath("vertify.jpg");
        out = new File(mPhonePathStr);
        //选择图片集
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从手机相册中选择");
        // The dialog and its item listener are built once and reused; only the dismiss listener is
        // replaced on each call.
        if (dialog == null) {
            dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0://拍照
                            // The camera needs CAMERA and then READ_EXTERNAL_STORAGE, requested
                            // one at a time with request codes 1 and 2; while asking, is_dismiss
                            // keeps its earlier value, so for a chooser request a dismissal
                            // answers the callback with null and the user must choose again.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                            } else {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                                } else {
                                    is_dismiss=false;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        imgUri = FileProvider.getUriForFile(getActivity(), "com.seltavo.ipassport.FileProvider", out);
                                    } else {
                                        imgUri = Uri.fromFile(out);
                                    }
                                    LogUtils.e("拍照图片地址====" + String.valueOf(imgUri));
                                    CropUtil.startCamera(getActivity(), imgUri);
                                }
                            }
                            break;
                        case 1://相册
                            is_dismiss=false;
                            // The gallery path always uses a file URI as the crop destination,
                            // whatever the API level.
                            imgUri = Uri.fromFile(out);
                            LogUtils.e("相册图片地址====" + String.valueOf(imgUri));
                            CropUtil.getIconFromPhoto(getActivity(), RequestCode.PHOTO_PICKED_FROM_FILE);
                            break;
                    }
                }
            }, list);
        }
        dialog.show();
        // is_dismiss decides this: chooser entry points set it true, picking camera or gallery
        // sets it false, and the page's upload command sets it false up front, so only a chooser
        // request closed without a choice gets its callback answered with null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(is_dismiss){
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

    @Override
    protected int getLayout() {
        return R.layout.fragment_one_page;
    }

    /**
     * Pending file-chooser callbacks: the first comes from the openFileChooser overloads, the
     * second from onShowFileChooser; each is set to null after its one onReceiveValue.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("====onResume====");
        // initSDK runs on every resume, and the notification check runs again here only while the
        // static m_checkAndOpenNotifySetting is true.
        initSDK();
        LogUtils.e("m_isShowGuide" + m_isShowGuide);
        LogUtils.e("m_checkAndOpenNotifySetting" + m_checkAndOpenNotifySetting);
        if (m_checkAndOpenNotifySetting){
            checkAndOpenNotifySetting();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("======onHiddenChanged====hidden:"+ hidden);
        // Showing the fragment again reruns the notification check; its preference flag keeps a
        // second dialog from opening while one is up.
        if (!hidden){
            checkAndOpenNotifySetting();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Revokes with yzt_id and the stored device_id and eidcode; both revoke listeners
            // ignore the outcome, so the user sees nothing either way.
            case R.id.but_zx_a://注销法人
                String id=MyUtil.getstrPrefarence(getActivity(), "yzt_id", "");
                System.out.println("法人ID====  "+id);
                String device_ids=MyUtil.getstrPrefarence(getActivity(), "device_id", "");
                String eidcodes=MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                bj_downcertModl.revoke(id, device_ids, eidcodes,false,"", "", new OnFinishListener<Bj_PrescriptionBean>() {
                      @Override
                      public void success(Bj_PrescriptionBean data) {

                      }
                      @Override
                      public void onError(String errMsg) {

                      }
                  });
                break;
            case R.id.but_zx_b://注销自然人
                String ids=MyUtil.getstrPrefarence(getActivity(), "bj_id", "");
                System.out.println("自然人ID====  "+ids);
                String device_idss=MyUtil.getstrPrefarence(getActivity(), "device_id", "");
                String eidcodess=MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                bj_downcertModl.revoke(ids, device_idss, eidcodess,false,"", "", new OnFinishListener<Bj_PrescriptionBean>() {
                    @Override
                    public void success(Bj_PrescriptionBean data) {
                     }
                    @Override
                    public void onError(String errMsg) {
                     }
                });
                break;
            case R.id.main_menu://右上角菜单
                clickRightMenu();
                break;
            case R.id.main_sys://启动扫一扫功能
                // The scanner's result returns under REQUEST_CODE_SCAN and is handled at the end
                // of onActivityResult.
                intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.rela_main_eid_but://跳转Eid码显示页面
                String eidCode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999");
                // The "9999" default and an empty string both mean no EID code, so the user is
                // sent to choose a verification method instead.
                if (eidCode.equals("9999") || TextUtil.isEmpty(eidCode)) {//判断如果没有EID码。这时候  就需要重新识别
                    ToastUtils.showShort("请进行实名认证");
                    intent = new Intent(getActivity(), SelectVertifyMethodActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), EidActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 掌上办签名
     */
    public void zd_Sign(String  data){
        // Both image URIs are built from getPhotopath("vertify.jpg") and given to the OCR helper
        // before genCert starts; FileProvider URIs are used from API 24.
        mPhonePathStr_a = CropUtil.getPhotopath("vertify.jpg");
        mPhonePathStr_b = CropUtil.getPhotopath("vertify.jpg");
        out_a = new File(mPhonePathStr_a);
        out_b = new File(mPhonePathStr_b);
        if (Build.VERSION.SDK_INT >= 24) {
            imgUri_a = FileProvider.getUriForFile(getContext(), "com.seltavo.ipassport.FileProvider", out_a);
            imgUri_b = FileProvider.getUriForFile(getContext(), "com.seltavo.ipassport.FileProvider", out_b);
        } else {
            imgUri_a = Uri.fromFile(out_a);
            imgUri_b = Uri.fromFile(out_b);
        }
        ocr_sdk_helper.getInstance().setImgUrl(imgUri_a, imgUri_b);
        // data arrives base64-encoded from the page and is decoded to text with the platform
        // default charset before being passed to genCert.
        String datas=new String( Base64.decode(data.getBytes(),Base64.DEFAULT));
        String time = System.currentTimeMillis() + "";
        String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
        VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
        // The outcome arrives in initSDK's callback, not here; its last branch answers the page
        // according to sign_type.
        Digital_Identity_SDK_Helper.getInstance().genCert(getActivity(), datas,"本人愿意开通数字身份业务,保证申办材料真实无误", verifyData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view built by BaseFragment; unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LogUtils.e("onDestriy====1213654131");
        super.onDestroyView();
        unbinder.unbind();
    }

    private void clickRightMenu() {
        // Does nothing while the menu is already open, so repeated taps are ignored until the
        // popup closes or the guide resets the flag.
        if (img_menu_fale) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
            mainMenu.startAnimation(animation);
            img_menu_fale = false;
            // In guide mode the inline list lv_op is shown instead of the popup, and the highlight
            // waits for its next layout so row 0 has a position on screen.
            if (m_isShowGuide){
                showListViewForGuidView();
                lv_op.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so step ② is shown once
                        // per menu open; API 16 and below use the older removal method name.
                        if (Build.VERSION.SDK_INT > 16) {
                            lv_op.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            lv_op.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        View guidView = getViewByPositionFromListView(0, lv_op);
                        showGuidView(guidView, "② 点击实名认证");
                    }
                });

            }else{
                // y is mainMenu's bottom times 1.5 in integer math, e.g. bottom 101 gives 151, and
                // x is the display width; both are passed to showAddPopupWindow.
                int y = mainMenu.getBottom() * 3 /2;
                int x = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                showAddPopupWindow(x, y);//设置弹窗
            }
        }
    }

    /**
     * 将本地图片文件转换为base64字符串
     *
     * @param imgFile 图片本地路径
     * @return
     */
    public static String getImageStr(String imgFile) {
        // Reads the whole file into a buffer sized by available() and returns its base64 text, or
        // null when opening or reading throws IOException.
        InputStream inputStream = null;
        String result = null;
        try {
            inputStream = new FileInputStream(imgFile);
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            // Base64.DEFAULT uses the standard alphabet and inserts line breaks into the output.
            result = Base64.encodeToString(data, Base64.DEFAULT);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) {}
        }
        return result;
    }
    /*****************************************静音引导*******************************************/
    public static boolean m_isShowGuide = false;
    /**
     * Static, so these flags and the step count are shared by every instance and outlive a
     * recreated fragment within the process; this flag gates the notification recheck in onResume.
     */
    public static boolean m_checkAndOpenNotifySetting = false;
    /**
     * 1 before the menu step, 2 before the list-row step, 3 once the guide has finished.
     */
    public static int m_guidStep = 1;
    private void checkAndCloseSilenceMode(){
        // Shows a dialog only when the ringer mode is silent; confirming opens the general
        // Settings screen and cancelling just closes it.
        int statusFlag = 0;
        AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
            statusFlag = 1;
        }else{
            statusFlag = 0;
        }
        LogUtils.e("checkAndCloseSilenceMode", "statusFlag:"+statusFlag);
        if (statusFlag == 1){
            final CustomDialog customdialog =new CustomDialog(getActivity(),"请您关闭静音模式，避免错过叫号通知","取消", "确定");
            customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    customdialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    LogUtils.e("onClick", "同意: ");
                }
                @Override
                public void doCancel() {
                    customdialog.dismiss();
                    LogUtils.e("onClick", "不同意: ");
                }
            });
            customdialog.show();
        }
    }
    /**************************************检测是否开启通知、引导打开***********************************/
    private boolean checkAndOpenNotifySetting(){
        // The stored "isNotificationEnabled" flag is "1" while the dialog is up and reset to "0"
        // by either button, so calls from updateCertInfo, onResume and onHiddenChanged do not open
        // a second dialog meanwhile; the return value is the live notification state, not the
        // flag.
        boolean isenable = isNotificationEnabled(getActivity());
        String isNotificationEnabled = MyUtil.getstrPrefarence(getActivity(), "isNotificationEnabled", "0");
        LogUtils.e("checkAndOpenNotifySetting-isenable  " + isenable);
        LogUtils.e("checkAndOpenNotifySetting-isNotificationEnabled  " + isNotificationEnabled);
        if (!isenable && isNotificationEnabled.equalsIgnoreCase("0")){
            MyUtil.saveStrPreference(getActivity(), "isNotificationEnabled", "1");
            final CustomDialog customdialog =new CustomDialog(getActivity(),"请您将通知打开，避免错过叫号通知","取消", "确定");
            customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    customdialog.dismiss();
                    // API 21 to 25 open the app's notification settings with the app_package and
                    // app_uid extras; API 19 and every other version open the app details screen,
                    // the last one with FLAG_ACTIVITY_NEW_TASK.
                    if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) { //5.0以上到8.0以下
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getActivity().getPackageName());
                        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        startActivity(intent);
                    } else if (Build.VERSION.SDK_INT == 19) { //4.4
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    } else { //其他版本
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(localIntent);
                    }
                    MyUtil.saveStrPreference(getActivity(), "isNotificationEnabled", "0");
                    LogUtils.e("onClick", "同意: ");
                }
                @Override
                public void doCancel() {
                    customdialog.dismiss();
                    MyUtil.saveStrPreference(getActivity(), "isNotificationEnabled", "0");
                    LogUtils.e("onClick", "不同意: ");
                }
            });
            customdialog.show();
        }
        return isenable;
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {

        final String CHECK_OP_NO_THROW = "checkOpNoThrow";
        final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        // From API 26 an app-level importance of NONE means disabled; otherwise the answer comes
        // from AppOpsManager.checkOpNoThrow for OP_POST_NOTIFICATION, both looked up by
        // reflection, and any exception returns false.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE)
                return false;
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (int) opPostNotificationValue.get(Integer.class);
            // MODE_ALLOWED is the only result counted as enabled; any other mode returns false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Bridge object registered as eidApi; callEidFunction receives a JSON command whose method
     * field selects the action, and dataSign is only logged.
     */
    public class JsInteration {
        @JavascriptInterface
        public void callEidFunction(String jsonStr, final String dataSign) {
            System.out.println(jsonStr + " dataSign->" + dataSign);
            LogUtils.e("JsInteration-callEidFunction-jsonStr->" + jsonStr);
            // The current page must be the bundled asset page or lie under Http_Regis_Url at call
            // time; calls from any other page are dropped before parsing.
            if (!isTrustedPage()) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
                // A missing method field throws JSONException and the call is ignored; "finish"
                // and any unlisted name do nothing.
                String type = jsonObject.getString("method");

                // finish 不做处理
                if ("finish".equals(type)) {
                }

                else if ("getPushId".equals(type)){
                    // Reads the push registration id and returns it to handlerPushId on the UI
                    // thread.
                    final String uuid = JPushInterface.getRegistrationID(getActivity());
                    Log.d("xxxxxxxxxxxx","pushid:"+uuid);
                    eidWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            eidWebview.loadUrl("javascript:handlerPushId('"+uuid+"')");
                        }
                    });
                    }
                else if ("openNewWebview".equals(type)){
                    // Opens WebviewActivity with the page-supplied url and title as extras.
                    String url = jsonObject.getString("url");
                    String title = jsonObject.getString("title");
                    Intent intent = new Intent();
                    intent.putExtra("url",url);
                    intent.putExtra("title",title);
                    intent.setClass(getActivity(), WebviewActivity.class);
                    startActivity(intent);
                }else if ("RequestEidCode".equals(type)) {
                    // Refreshes the static EidCode from preferences and sends it to ObtainEidCode;
                    // an empty string is sent when none is stored.
                    eidWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            upload_img_type = 0;
                            EidCode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                            eidWebview.loadUrl("javascript:ObtainEidCode('" + EidCode + "')");
                        }
                    });
                } else if ("upload".equals(type)) {
                    // Marks the upload as page-initiated: the cropped image returns through
                    // getBase64Img with this num, and is_dismiss false keeps the dismiss listener
                    // from touching chooser callbacks.
                    upload_img_type=1;
                    is_dismiss=false;
                    web_num=jsonObject.getInt("num");
                    eidWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            selectPhoto();
                        }
                    });
                } else if ("genCert".equals(type)){
                    // With no EID code the user is sent to Bj_Through under request 101, whose
                    // onActivityResult branch signs data_s; otherwise cert_type "0" signs on the
                    // server and any other value signs through zd_Sign.
                    final String data=jsonObject.getString("data");
                    String eidcode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                    //判断是否实名认证
                    if(eidcode.equals("9999")||eidcode.equals("")){
                        Intent intent = new Intent(getContext(), Bj_Through.class);
                        intent.putExtra("tyoe", "0");
                        intent.putExtra("is_back", "1");
                        startActivityForResult(intent, 101);
                    }else{
                     //判断是激活什么方式的
                     String cert_type=MyUtil.getstrPrefarence(getActivity(), "cert_type", "");
                        //0为BJ激活，1为掌上办激活
                     if(cert_type.equals("0")){
                         String ccust_type=MyUtil.getstrPrefarence(getActivity(), "custtype", "");
                         String eidcodes=MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                         String device_id=MyUtil.getstrPrefarence(getActivity(), "device_id", "");
                         String ids;
                            // custtype "0" selects bj_id as the signer id and any other value
                            // selects yzt_id.
                            if(ccust_type.equals("0")){//判断是自然人还是法人
                                 ids=MyUtil.getstrPrefarence(getActivity(), "bj_id", "");
                            }else{
                                 ids=MyUtil.getstrPrefarence(getActivity(),"yzt_id","");
                            }
                         bj_downcertModl.bj_downcert_sign(ids, device_id,eidcodes,  data, false,new OnFinishListener<sign_IdentyBase>() {
                             @Override
                             public void success(sign_IdentyBase data) {
                                 // A "0000" code returns p7 through handleEidResult with the
                                 // stored eidcode; other codes and errors only show a toast.
                                 if (data.getCode().equals("0000")) {
                                     String p7 = data.getP7B64();
                                     eidWebview.loadUrl("javascript:handleEidResult('"+eidcodes+"','"+p7+"')");
                                 } else {
                                     ToastUtils.showShort(data.getMessage());
                                 }
                             }
                             @Override
                             public void onError(String errMsg) {
                                 ToastUtils.showShort(errMsg);
                             }
                         });
                     }else{
                         zd_Sign(data);
                     }
                    }
                }else if ("gaodeNavigation".equals(type)) {//跳转高德导航
                    // Builds the destination from endPointName, lat and lng and opens the driving
                    // route page with null start and waypoint arguments, passing the empty
                    // callback.
                    String address = jsonObject.getString("endPointName");
                    double lat = jsonObject.getDouble("lat");
                    double lng = jsonObject.getDouble("lng");
                    Poi start = new Poi("三元桥", new LatLng(39.96087, 116.45798), "");
                    Poi end = new Poi(address, new LatLng(lat, lng), "");
                    AmapNaviPage.getInstance().showRouteActivity(getActivity(), new AmapNaviParams(null, null, end, AmapNaviType.DRIVER),iNaviInfoCallback);
                }else if ("reqUserInfo".equals(type)){
                    String eidcoses = MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                    String user_type=jsonObject.getString("userType");
                    // sign_type and data_s are stored before branching, because onActivityResult
                    // 101/102 and the SDK callback read them later to choose the reply.
                    sign_type=user_type;
                    data_s=jsonObject.getString("data");
                    if(user_type.equals("persion")||user_type.equals("legal")){
                        // Without an EID code, "persion" goes to Bj_Through under 101 and "legal"
                        // to Yzt_Through under 102; any other userType skips this whole block.
                        if(eidcoses.equals("9999")||eidcoses.equals("")){
                            Intent intent=new Intent();
                            if(user_type.equals("persion")){
                                intent.setClass(getActivity(), Bj_Through.class);
                                intent.putExtra("tyoe", "0");
                                intent.putExtra("is_back","1");
                                startActivityForResult(intent,101);
                            }else if(user_type.equals("legal")){
                                 intent.setClass(getActivity(), Yzt_Through.class);
                                intent.putExtra("tyoe", "0");
                                intent.putExtra("is_back","1");
                                startActivityForResult(intent,102);
                            }
                        } else if(user_type.equals("persion")){//自然人
                             // For "persion": custtype "0" with cert_type "0" signs on the server
                             // with bj_id, custtype "0" with any other cert_type uses zd_Sign, and
                             // any other custtype reopens Bj_Through under 101.
                             String custtypes= MyUtil.getstrPrefarence(getActivity(), "custtype", "");
                             if(custtypes.equals("0")){
                                 //判断是激活什么方式的
                                 String cert_type=MyUtil.getstrPrefarence(getActivity(), "cert_type", "");
                                 //0为BJ激活，1为掌上办激活
                                 if(cert_type.equals("0")){
                                     String ids = MyUtil.getstrPrefarence(getActivity(), "bj_id", "");
                                     String device_id=MyUtil.getstrPrefarence(getActivity(), "device_id", "");
                                     final String eidcode=MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                                     bj_downcertModl.bj_downcert_sign(ids, device_id,eidcode,  data_s,false, new OnFinishListener<sign_IdentyBase>() {
                                         @Override
                                         public void success(sign_IdentyBase data) {
                                             if (data.getCode().equals("0000")) {
                                                 String p7 = data.getP7B64();
                                                 String user_t="persion";
                                                 eidWebview.loadUrl("javascript:handleReqUserInfo('"+eidcode+"','"+p7+"','"+user_t +"')");
                                             } else if(data.getCode().equals("1008")){
                                                   // Code "1008" shows an expired-identity toast and
                                                   // reopens Bj_Through with tyoe "2"; its return under
                                                   // 101 signs data_s again.
                                                   ToastUtils.showShort("身份过期，请重新登录");
                                                   Intent intent=new Intent(getActivity(), Bj_Through.class);
                                                    intent.putExtra("tyoe", "2");
                                                   startActivityForResult(intent, 101);
                                             }else{
                                                 ToastUtils.showShort(data.getMessage());
                                               }
                                         }
                                         @Override
                                         public void onError(String errMsg) {
                                             ToastUtils.showShort(errMsg);
                                         }
                                     });
                                 }else{
                                     zd_Sign(data_s) ;
                                 }
                             }else{
                                 Intent intent = new Intent(getActivity(), Bj_Through.class);
                                 intent.putExtra("tyoe", "0");
                                 intent.putExtra("is_back","1");
                                 startActivityForResult(intent,101);
                             }
                        }else  if(user_type.equals("legal")){//法人
                            // For "legal" the custtype test runs the other way: custtype "0" goes
                            // straight to Yzt_Through under 102, while other values sign on the
                            // server with yzt_id when cert_type is "0" or through zd_Sign
                            // otherwise.
                            String custtypes=MyUtil.getstrPrefarence(getActivity(), "custtype", "");
                            if(custtypes.equals("0")){
                                 //直接点击跳转
                                Intent intent = new Intent(getActivity(), Yzt_Through.class);
                                intent.putExtra("tyoe", "0");
                                intent.putExtra("is_back","1");
                                startActivityForResult(intent,102);
                            }else{//判断是否掌上办还是本地
                                String cert_type=MyUtil.getstrPrefarence(getActivity(), "cert_type", "");
                                if(cert_type.equals("0")){//bj掌上办
                                    String ids=MyUtil.getstrPrefarence(getActivity(), "yzt_id", "");
                                    String device_id=MyUtil.getstrPrefarence(getActivity(), "device_id", "");
                                    final String eidcode =MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
                                    bj_downcertModl.bj_downcert_sign(ids, device_id,eidcode,  data_s,false,  new OnFinishListener<sign_IdentyBase>() {
                                        @Override
                                        public void success(sign_IdentyBase data) {
                                            if (data.getCode().equals("0000")) {
                                                String p7 = data.getP7B64();
                                                String user_t="legal";
                                                eidWebview.loadUrl("javascript:handleReqUserInfo('"+eidcode+"','"+p7+"','"+user_t +"')");
                                            } else if(data.getCode().equals("1008")){
                                                ToastUtils.showShort("身份过期，请重新登录");
                                                Intent intent=new Intent(getActivity(), Yzt_Through.class);
                                                intent.putExtra("tyoe", "2");
                                                startActivityForResult(intent, 102);
                                            }else{
                                                ToastUtils.showShort(data.getMessage());
                                            }
                                        }
                                        @Override
                                        public void onError(String errMsg) {
                                            ToastUtils.showShort(errMsg);
                                        }
                                    });
                                }else{
                                     zd_Sign(data_s);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSON error, including a missing field inside a branch, abandons the rest of
                // the call after logging.
                e.printStackTrace();
            }
        }
    }

    private Dialog dialogs;
    private void showListViewForGuidView() {
        // Guide-mode menu shown inline in lv_op with five rows; the guide only uses row 0, found
        // through getViewByPositionFromListView.
        lv_op.setVisibility(View.VISIBLE);
        lv_op.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        lv_op.setDividerHeight(1);
        String[] names = {(String) getResources().getText(R.string.home_popu_a), "出示身份", "证书管理", "帮朋友读证","版本信息"};
        PopListViewAdapter adapter = new PopListViewAdapter(getActivity(), names,
                new int[]{R.mipmap.shimingrezhengxiala, R.mipmap.icon_main_show_iden, R.mipmap.icon_main_set, R.mipmap.icon_main_show_card_qr,R.mipmap.icon_main_set});
        lv_op.setAdapter(adapter);
    }

    /**
     * 右上角主菜单
     */
    public void showAddPopupWindow(int x, int y) {
        // Builds a new PopupWindow on each call, with three rows.
        View popView = View.inflate(getActivity(), R.layout.popupwindow_dialog, null);
        //4、创建PopupWindow对象，窗口指定为获取到的视图的宽和高
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focusable, outside-touchable and a background drawable together let a tap outside close
        // the window, which runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popListView = (ListView) popView.findViewById(R.id.lv_dialog);
        popListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        popListView.setDividerHeight(1);
        String[] names = {(String) getResources().getText(R.string.home_popu_a), "出示身份", "帮朋友读证"};
        PopListViewAdapter adapter = new PopListViewAdapter(getActivity(), names, new int[]{R.mipmap.shimingrezhengxiala, R.mipmap.icon_main_show_iden, R.mipmap.icon_main_show_card_qr});
        popListView.setAdapter(adapter);
        //6、在指定的位置弹出窗口
        int wid = MyApplication.getAppContext().getScreenWidth(getActivity());
        int hei = MyApplication.getAppContext().getScreenHeight(getActivity());
        // Offsets the popup by 80% of the screen width from mainMenu's left edge, e.g. a
        // 1080-pixel width gives 864.
        int popWidth = (int) (wid * 0.8);//需要进行适配。
        popupWindow.showAsDropDown(mainMenu, popWidth, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Rotates the menu icon back and marks the menu closed so clickRightMenu can open
                // it again.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotates_anim);
                mainMenu.startAnimation(animation);
                img_menu_fale = true;
            }
        });
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the popup first, which runs the dismiss listener above, then acts on the
                // row.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent intent = null;
                if (position == 0) {//实名认证界面
                    intent = new Intent(getActivity(), SelectVertifyMethodActivity.class);
                    startActivity(intent);
                } else if (position == 1) {//个人信息页面
                    // Opens IdentityActivity with the EID code under the key "data", or shows a
                    // toast when none is stored.
                    String EidCode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999");
                    if (EidCode.equals("9999") || TextUtil.isEmpty(EidCode)) {//判断如果没有EID码。这时候  就需要重新识别
                        ToastUtils.showShort("请先进行实名认证");
                    } else {
                        intent = new Intent(getActivity(), IdentityActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("data", EidCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (position == 22) {//身份列表界面
                    intent = new Intent(getActivity(), IdentityList.class);
                    startActivity(intent);
                } else if (position == 2) {//启动SDK读证
                    // Starts the SDK's NFC read for another person with freshly signed verify
                    // parameters.
                    String time = System.currentTimeMillis() + "";
                    String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                    Digital_Identity_SDK_Helper.getInstance().setVerifyParam(new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign));
                    Digital_Identity_SDK_Helper.getInstance().captureNFCIdForFriend(getActivity());
                } else if (position == 4) {
                     intent = new Intent(getActivity(), VersionInformation.class);
                     startActivity(intent);
                }
                else if (position == 5) {
                    //强制拉起升级
                    String eidcode=MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999");
                    if(eidcode.equals("")||eidcode.equals("9999")){
                        ToastUtils.showShort("您当前尚未下载证书");
                    }else{
                        String cert_type=MyUtil.getstrPrefarence(getActivity(), "cert_type", "");
                        if(cert_type.equals("1")){//本地证书升级
                           String time = System.currentTimeMillis() + "";
                           String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                           VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
                           Digital_Identity_SDK_Helper.getInstance().faceCheckAndUpdateLocalCert(getActivity(), "12346574251324", verifyData);
                        }else{//云证书升级
                           String ids = MyUtil.getstrPrefarence(getActivity(), "bj_id", "");
                           String time = System.currentTimeMillis() + "";
                           String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                           VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
                           Digital_Identity_SDK_Helper.getInstance().faceCheckAndUpdateCloudyCert(getActivity(),"本人愿意开通数字身份业务,保证申办材料真实无误",ids, verifyData);
                        }
                    }
                }
                // Resets the menu icon image after every row click.
                mainMenu.setImageResource(R.mipmap.menu_open);
            }
        });
    }

    /**
     * 设置GuidView
     * @param view
     * @param tip
     */
    private EasyGuide m_easyGuide;
    private void showGuidView(View view,String tip){
        // The tip spans the width just below the target: its y is the target's top on screen plus
        // its height, e.g. top 200 and height 60 give 260.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        View tipsView = createTipsView(tip);
        // A guide still showing is dismissed before the new one is built.
        if (m_easyGuide != null && m_easyGuide.isShowing()){
            m_easyGuide.dismiss();
        }
        m_easyGuide = new EasyGuide.Builder(getActivity())
                .addHightArea(view, 1)
                .addView(tipsView, 0, loc[1] + view.getHeight(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .performViewClick(true)
                .dismissAnyWhere(false)
                .build();

        m_easyGuide.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onShow() {
                LogUtils.e("#######guidView onShow()#######");
            }

            @Override
            public void onDismiss() {
                LogUtils.e("#######guidView onDismiss()#######");
                // Drives the first-run guide: closing step 1 moves to 2 and opens the menu, which
                // in guide mode highlights list row 0; closing step 2 moves to 3, hides the list,
                // rotates the icon back, resets the menu flag and opens the verification-method
                // screen. At step 3 and beyond nothing happens.
                if (m_guidStep == 1){//当前处于第1步
                    m_guidStep++;
                    clickRightMenu();
                }else if (m_guidStep == 2){//当前处于第2步
                    m_guidStep++;
                    lv_op.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotates_anim);
                    mainMenu.startAnimation(animation);
                    img_menu_fale = true;
                    Intent intent = new Intent(getActivity(), SelectVertifyMethodActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onHeightlightViewClick(View view) {
                LogUtils.e("#######onHeightlightViewClick#######", "点击了view：" + view.getId());
            }
        });
        m_easyGuide.show();
    }

    private View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.e("#######GuidView-OnClickListener#######", "点击了view："+v.getId());
        }
    };

    private View createTipsView(String tip) {
        // The tip's ivIsee button closes the current guide, which runs the step logic registered
        // in showGuidView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tips_view, null);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setText(tip);

        ImageView ivIsee = (ImageView)view.findViewById(R.id.ivIsee);
        ivIsee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_easyGuide != null){
                    m_easyGuide.dismiss();
                }
            }
        });
        return view;
    }

    public View getViewByPositionFromListView(int pos, ListView listView)     {
        // Visible children are indexed from the first visible position, e.g. first 3 with 5
        // children covers 3 to 7, so position 5 is child 2; a position outside that range gets a
        // new view from the adapter that is not attached to the list.
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition )     {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
}
