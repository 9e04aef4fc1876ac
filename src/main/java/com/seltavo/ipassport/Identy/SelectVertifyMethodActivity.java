/*
 * Shows a screen for choosing an identity verification route, and sets up the digital identity SDK
 * whose init callback decides what happens next. A "0000" code shows a blocking progress dialog
 * and runs getUserData. That method chains the device id lookup, the certificate record query and
 * the personal info query, caching results in preferences that onClick reads later ("eidcode",
 * "cert_type"). A "1014" code toasts the message and requests a new certificate; any other code is
 * only toasted through the handler. While Fragment_one_page.m_isShowGuide is set, a highlight
 * guide covers the rl_udui row, and the load or back paths finish the screen and clear that flag.
 */
package com.seltavo.ipassport.Identy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.seltavo.ipassport.MainFragment.Fragment_one_page;
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.GetUserInfoimpl;
import com.seltavo.ipassport.Mvp.model.GetUserInfo;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.bjtsso.Bj_Through;
import com.seltavo.ipassport.bjtsso.Yzt_Through;
import com.seltavo.ipassport.utils.CropUtil;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.StringUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;
import com.seltavo.ocr_sdk_helper.ocr_sdk_helper;
import com.yuyh.library.EasyGuide;
import com.yuyh.library.support.OnStateChangedListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectVertifyMethodActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public static reference set to the current instance in initView; nothing here clears it, so
     * it still points at this activity after finish.
     */
    public static SelectVertifyMethodActivity selectVertifyMethodActivity;
    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.h5_seltavo_iden)
    RelativeLayout h5SeltavoIden;
    @BindView(R.id.rl_udui)
    RelativeLayout rlUdui;
    @BindView(R.id.rl_lingui)
    RelativeLayout rlLingui;
    @BindView(R.id.rl_fare_iden)
    RelativeLayout rlFareIden;
    /**
     * Created only in the SDK callback's "0000" branch; every callback in getUserData dismisses
     * it, so they rely on that branch having run first.
     */
    private Dialog dialog = null;
    Context context;
    private File out_a, out_b;//创建文件
    private Uri imgUri_a, imgUri_b;
    private String mPhonePathStr_a, mPhonePathStr_b;//识别图片的保存路径
    private String EidCode = "";
    /**
     * Cached copy of the "eidcode" preference, where the default "9999" means nothing is stored;
     * onClick re-reads it because getUserData may rewrite the preference after initView.
     */
    private String eid_code = "";
    /**
     * The SDK callback posts toast text here as msg.obj instead of toasting directly, so the toast
     * runs on the thread that built the activity; what 1010 and any other what value both show the
     * same toast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010:
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                default:
                    ToastUtils.showShort(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_selectvertifymethod;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views; initView dereferences them, so they
        // must be bound before it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected int getbackgcolor() {
        return 0;


    }

    @Override
    protected void initView() {
        context = this;
        selectVertifyMethodActivity = this;
        title.setText("选择认证方式");
        backHome.setOnClickListener(this);
        rlLingui.setOnClickListener(this);
        rlUdui.setOnClickListener(this);
        h5SeltavoIden.setOnClickListener(this);
        rlFareIden.setOnClickListener(this);

        // Any value other than "" or "9999" is treated in onClick as "a certificate already
        // exists".
        eid_code = MyUtil.getstrPrefarence(this, "eidcode", "9999");

        //一代证识别图片保存
        mPhonePathStr_a = CropUtil.getPhotopath("vertify.jpg");
        mPhonePathStr_b = CropUtil.getPhotopath("vertify.jpg");


        // File objects for the two recognition images; their URIs are handed to the OCR helper
        // before a certificate request.
        out_a = new File(mPhonePathStr_a);
        out_b = new File(mPhonePathStr_b);

        if (Build.VERSION.SDK_INT >= 24) {
            imgUri_a = FileProvider.getUriForFile(this, "com.seltavo.ipassport.FileProvider", out_a);
            imgUri_b = FileProvider.getUriForFile(this, "com.seltavo.ipassport.FileProvider", out_b);
        } else {
            imgUri_a = Uri.fromFile(out_a);
            imgUri_b = Uri.fromFile(out_b);
        }


        Digital_Identity_SDK_Helper.getInstance().enableLog();
        //sdk初始化
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String s) {
                LogUtils.e("retCode====" + retCode); //定义的一些状态码
                LogUtils.e("s====" + s);

                //返回的设备绑定状态码需要针对处理
                try {
                    // s must be JSON with "code" and "message"; malformed JSON or a missing key
                    // throws JSONException, which is only printed, so no dialog, toast or
                    // certificate request follows.
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    if (code.equals("0000")) {


                        // Not cancelable, so the user cannot close it before getUserData's
                        // callbacks finish and dismiss it.
                        dialog = Utils.createProgressDialog(SelectVertifyMethodActivity.this, "数据加载中。。。");
                        dialog.setCancelable(false);
                        dialog.show();

                        getUserData();//调用个人信息

                    } else if (code.equals("1014")) {
                        Message message = Message.obtain();
                        message.what = 1010;
                        message.obj = jsonObject.getString("message");
                        handler.sendMessage(message);
                        //此处重新申请证书
                        String time = "" + System.currentTimeMillis();
                        String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                        VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
                        // Same request the rl_udui click makes, but without first passing the
                        // image URIs to the OCR helper.
                        Digital_Identity_SDK_Helper.getInstance().genCert(SelectVertifyMethodActivity.this, "12346574251324", "本人愿意开通数字身份业务,保证申办材料真实无误", verifyData);


                    } else {
                        Message message = Message.obtain();
                        message.what = 1010;
                        message.obj = jsonObject.getString("message");
                        handler.sendMessage(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        //下载证书的新手引导界面
        showGuidForDownCert();
    }

    /**
     * Kept so showGuidView can dismiss a guide that is still showing and the tip view's ivIsee
     * button can close it.
     */
    private EasyGuide m_easyGuide;
    /**
     * Set when the guide appears over rl_udui; cleared by the ivIsee button or by the first
     * rl_udui click, which then does nothing else.
     */
    private boolean m_isGuiding = false;
    private View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.e("#######GuidView-OnClickListener#######", "点击了view：" + v.getId());
        }
    };


    @Override
    public void onClick(View view) {
        eid_code = MyUtil.getstrPrefarence(this, "eidcode", "9999");
        switch (view.getId()) {
            case R.id.back_home:
                // Back clears the guide flag and sets m_checkAndOpenNotifySetting before
                // finishing, the same pair of writes made after the user data load when the guide
                // was on.
                Fragment_one_page.m_isShowGuide = false;
                Fragment_one_page.m_checkAndOpenNotifySetting = true;
                finish();
                break;
            case R.id.rl_lingui:
                Intent intent = new Intent(this, LinguiCheckActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_udui: //下载CIL2证书

                LogUtils.e("点击下载CIL2证书");
                // A click while m_isGuiding is set only clears the flag, so the first tap during
                // the guide starts no request and the next tap proceeds.
                if(m_isGuiding){
                    m_isGuiding = false;
                    return;
                }

                // Request only when no certificate is stored: eidcode "" or "9999" continues,
                // while any other value, for example a code saved by getUserData, toasts and
                // stops.
                if (!eid_code.equals("") && !eid_code.equals("9999")) {
                    ToastUtils.showShort("当前证书等级为CIL2，请下载更高等级证书");
                    break;
                }
                // The OCR helper receives both image URIs before genCert starts, so they are in
                // place for whatever capture that flow runs.
                ocr_sdk_helper.getInstance().setImgUrl(imgUri_a, imgUri_b);
                String time = "" + System.currentTimeMillis();

                // The digest covers appID, the two fixed fields, time and appKey; VerifyData
                // carries those same five values plus the resulting sign.
                String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);

                VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
                Digital_Identity_SDK_Helper.getInstance().genCert(this, "12346574251324", "本人愿意开通数字身份业务,保证申办材料真实无误", verifyData);

                break;
            case R.id.h5_seltavo_iden:

                // Allowed with no stored eidcode, or with one when cert_type is "0"; cert_type "1"
                // (also stored when the server gives no category) or the "9999" default only shows
                // the toast.
                Intent intents = new Intent(this, Bj_Through.class);
                if (eid_code.equals("") || eid_code.equals("9999")) {
                    intents.putExtra("tyoe", "1");
                    intents.putExtra("is_back", "3");
                    startActivity(intents);
                } else {
                    if (MyUtil.getstrPrefarence(this, "cert_type", "9999").equals("0")) {
                        intents.putExtra("tyoe", "1");
                        intents.putExtra("is_back", "3");
                        startActivity(intents);
                    } else {
                        ToastUtils.showShort("当前为终端证书，不可替换为云证书");
                    }
                }


                break;
            case R.id.rl_fare_iden:

                // Same rule and extras as the previous case; only the launched activity differs.
                Intent intentsa = new Intent(this, Yzt_Through.class);
                if (eid_code.equals("") || eid_code.equals("9999")) {
                    intentsa.putExtra("tyoe", "1");
                    intentsa.putExtra("is_back", "3");
                    startActivity(intentsa);
                } else {
                    if (MyUtil.getstrPrefarence(this, "cert_type", "9999").equals("0")) {
                        intentsa.putExtra("tyoe", "1");
                        intentsa.putExtra("is_back", "3");
                        startActivity(intentsa);
                    } else {
                        ToastUtils.showShort("当前为终端证书，不可替换为云证书");
                    }
                }


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the SDK's verify-pass flag each time this screen is destroyed.
        Digital_Identity_SDK_Helper.getInstance().setVerifyPassFlag(false);
    }

    /**
     * Three async calls run in sequence (device id, record query, personal info); each end path
     * dismisses the progress dialog shown by the "0000" callback.
     */
    private void getUserData() {
        //获取设备deviceid 的回调

        Digital_Identity_SDK_Helper.getInstance().getDeviceId(context, new app_callback() {
            @Override
            public void notifyApp(String s, String ss) {
                LogUtils.e("s====" + s);
                LogUtils.e("s1====" + ss);
                // Only the second argument is stored as the device id and used for the record
                // query; the first is just logged.
                MyUtil.saveStrPreference(context, "device_id", ss);//将deviceid 存储
                //查询证书是否下载
                GetUserInfo getUserInfo = new GetUserInfoimpl();
                getUserInfo.query_record(ss, new OnFinishListener<DeviceidQueryBean>() {
                    @Override
                    public void success(DeviceidQueryBean data) {

                        // Only status "4" counts as verified; any other status resets "eidcode" to
                        // "" and "cert_level" to "9999", the same reset as a missing record id.
                        if (data.getStatus().equals("4")) {
                            //判断是否注册跟实名认证过  0 未注册  1未实名   4 实名认证通过
                            //注册状态  identity_record_id 为不null
                            if (data.getIdentity_record_id() == null) {
                                ToastUtils.showShort("未下载证书");
                                dialog.dismiss();
                                MyUtil.saveStrPreference(context, "eidcode", "");//存储eidcode
                                MyUtil.saveStrPreference(context, "cert_level", "9999");//存储断网不校验只登录

                            } else {
                                MyUtil.saveStrPreference(context, "pubkey", data.getPubkey());//存储pubkey
                                MyUtil.saveStrPreference(context, "eidcode", data.getEidcode());//存储eidcode
                                EidCode = data.getEidcode();
                                // Keeps the first 11 characters of each timestamp, so a
                                // 19-character value is cut to 11; a value shorter than 11 throws
                                // StringIndexOutOfBoundsException.
                                String created = data.getCreated().substring(0, 11);
                                String modified = data.getModified().substring(0, 11);
                                MyUtil.saveStrPreference(context, "created", created);
                                MyUtil.saveStrPreference(context, "modified", modified);
                                String cert_type = data.getCertCategory();

                                // A missing category is stored as "1", which onClick treats as a
                                // certificate that cannot be swapped for another type.
                                if (cert_type == null) {
                                    MyUtil.saveStrPreference(context, "cert_type", "1");//存储证书的类别，云证书  0 ，终端证书 1
                                } else {
                                    MyUtil.saveStrPreference(context, "cert_type", data.getCertCategory());//存储证书的类别，云证书  0 ，终端证书 1
                                }


                                MyUtil.saveStrPreference(context, "cert_level", data.getCertLevel());//存储CIl的标记
                                MyUtil.saveStrPreference(context, "custtype", data.getCustType()); //存储是否是伪数字身份的标记  1  真实认证 2 伪数字身份
                                //是则查询个人信息
                                getUserInfo.getUserinfo(data.getIdentity_record_id(), new OnFinishListener<IdentyQueryInfo>() {
                                    @Override
                                    public void success(IdentyQueryInfo data) {
                                        MyUtil.saveStrPreference(context, "name", data.getName());
                                        MyUtil.saveStrPreference(context, "idnum", data.getCertId());
                                        // Nickname is "ID" followed by the server id, for example
                                        // id 57 gives "ID57".
                                        MyUtil.saveStrPreference(context, "nick", "ID" + data.getId());

                                        String nation = data.getNation();
                                        // The remaining profile fields, including the validity
                                        // period, are stored only when nation is present;
                                        // otherwise only name, idnum and nick are updated.
                                        if (nation != null && (!nation.equals("") || !StringUtil.isEmpty(nation))) {
                                            MyUtil.saveStrPreference(context, "sex", data.getSex());
                                            MyUtil.saveStrPreference(context, "nation", data.getNation());
                                            MyUtil.saveStrPreference(context, "birthday", data.getBirthday());
                                            MyUtil.saveStrPreference(context, "address", data.getAddress());
                                            MyUtil.saveStrPreference(context, "issued", data.getIssued_at());
                                            // Cert_expired is split on "-" into start and end;
                                            // each part gets a dot at index 4 and then at index 7,
                                            // so "20200101-20300101" becomes "2020.01.01" and
                                            // "2030.01.01". A value with no "-" or a part shorter
                                            // than six characters throws.
                                            String[] arr = data.getCert_expired().split("-");
                                            String time_a = arr[0];
                                            StringBuilder sb1 = new StringBuilder(time_a);
                                            sb1.insert(4, ".").insert(7, ".");
                                            String time_b = arr[1];
                                            StringBuilder sb2 = new StringBuilder(time_b);
                                            sb2.insert(4, ".").insert(7, ".");


                                            MyUtil.saveStrPreference(context, "certexpired_a", sb1.toString()); //证书有效期起始
                                            MyUtil.saveStrPreference(context, "certexpired_b", sb2.toString()); //证书有效期截止

                                            MyUtil.saveStrPreference(context, "leves", data.getLevel());
                                            MyUtil.saveStrPreference(context, "photo", data.getHandheld_photo_avatar());
                                        }


                                        // After the data is cached, a guided run leaves this
                                        // screen and clears the guide flag; outside the guide the
                                        // screen stays open.
                                        dialog.dismiss();
                                        if(Fragment_one_page.m_isShowGuide){
                                            Fragment_one_page.m_isShowGuide = false;
                                            Fragment_one_page.m_checkAndOpenNotifySetting = true;
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        // A failed info query ends the same way as a success, just
                                        // without storing profile fields.
                                        dialog.dismiss();
                                        if(Fragment_one_page.m_isShowGuide){
                                            Fragment_one_page.m_isShowGuide = false;
                                            Fragment_one_page.m_checkAndOpenNotifySetting = true;
                                            finish();
                                        }
                                    }
                                });
                            }


                        } else {
                            ToastUtils.showShort("证书状态异常");
                            dialog.dismiss();
                            MyUtil.saveStrPreference(context, "eidcode", "");//存储eidcode
                            MyUtil.saveStrPreference(context, "cert_level", "9999");//存储断网不校验只登录

                        }

                    }

                    @Override
                    public void onError(String errMsg) {
                        // A failed record query only removes the dialog; stored preferences are
                        // left as they were.
                        dialog.dismiss();

                    }
                });
            }
        });
    }

    /**
     * Only runs during the guide, and waits for layout so the row's screen position and height are
     * real; the listener removes itself on the first call so the guide is built once. Releases
     * above 16 use removeOnGlobalLayoutListener, older ones the deprecated
     * removeGlobalOnLayoutListener.
     */
    private void showGuidForDownCert(){
        if(!Fragment_one_page.m_isShowGuide)return;
        rlUdui.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //监听到布局完成后，可以拿到 View 的宽高
                if (Build.VERSION.SDK_INT > 16) {
                    rlUdui.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlUdui.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                m_isGuiding = true;
                View guidView = rlUdui;
                showGuidView(guidView, "③ 点击远程申办");
            }
        });
    }

    private void showGuidView(View view, String tip) {

        // loc[1] is the view's top on screen; the tip is placed at top plus height, so a row at y
        // 600 with height 120 gets its tip at y 720, directly below it.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        View tipsView = createTipsView(tip);

        // Closes a guide that is still showing before a new one replaces m_easyGuide.
        if (m_easyGuide != null && m_easyGuide.isShowing())
            m_easyGuide.dismiss();

        m_easyGuide = new EasyGuide.Builder(this).
                addHightArea(view, 1)
                .addView(tipsView, 0, loc[1] + view.getHeight(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .performViewClick(true)
                .dismissAnyWhere(false).build();

        m_easyGuide.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onShow() {
                LogUtils.e("#######guidView onShow()#######");
            }

            @Override
            public void onDismiss() {
                LogUtils.e("#######guidView onDismiss()#######");
                // Moves the shared guide step from 3 to 4 when this guide closes; any other step
                // value is left unchanged.
                if (Fragment_one_page.m_guidStep == 3) Fragment_one_page.m_guidStep++;
            }

            @Override
            public void onHeightlightViewClick(View view) {
                LogUtils.e("#######onHeightlightViewClick#######", "点击了view：" + view.getId());
            }
        });
        m_easyGuide.show();
    }

    private View createTipsView(String tip) {
        // Inflated with no parent, so the layout root's own params are ignored; addView in
        // showGuidView supplies full-width, wrap-height params instead.
        View view = LayoutInflater.from(this).inflate(R.layout.tips_view, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText(tip);



        ImageView ivIsee = (ImageView) view.findViewById(R.id.ivIsee);
        ivIsee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here means the next rl_udui click goes on to request a
                // certificate instead of being swallowed.
                m_isGuiding = false;
                if(m_easyGuide != null)
                    m_easyGuide.dismiss();
            }
        });

        return view;
    }
}
