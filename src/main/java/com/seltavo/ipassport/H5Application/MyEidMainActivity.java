/*
 * Home screen that binds the menu views, starts the digital identity SDK, and routes clicks to
 * NumGuard with a fixed "type" extra, to certificate download over NFC, or to QrScanActivity. One
 * SDK callback, registered in initView, handles the results of PIN change, signing (genP7) and
 * certificate download (genCert). GetUserInfo gets the device id from the SDK, looks up its record
 * on the server and caches status and personal fields in preferences. Clicks, scan results and the
 * SDK callback share fields: status gates signing, read_card and qr_type decide how a scan is
 * parsed, and the return_* fields carry a sign request from the scan to the genP7 callback.
 */
package com.seltavo.ipassport.H5Application;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.digitalidentity_sdk_helper.common.VerifyData;
import com.seltavo.digitalidentity_sdk_helper.common.app_callback;
import com.seltavo.ipassport.Base.BaseActivity_notitle;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.GetSingData;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.Bean.VerifySignBean;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.GetUserInfoimpl;
import com.seltavo.ipassport.Mvp.impl.Qrlmpl;
import com.seltavo.ipassport.Mvp.model.GetUserInfo;
import com.seltavo.ipassport.Mvp.model.QrModel;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.GetDateTime;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class MyEidMainActivity extends BaseActivity_notitle implements View.OnClickListener {
    /**
     * Identity code filled by GetUserInfo when the server record has status "4". The signing and
     * revoke requests both send it, so it stays empty until that lookup succeeds; being static, it
     * is shared by every instance.
     */
    public static String EidCode = "";

    /**
     * Set to the running instance in initView; being static, it keeps pointing at whichever
     * instance ran initView last.
     */
    public static MyEidMainActivity mainActivity;
    /**
     * Request code (9) for QrScanActivity; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_SCAN = 0x0009;
    @BindView(R.id.main_top_img_but)
    ImageView mainTopImgBut;
    @BindView(R.id.line_but_eid_info)
    LinearLayout lineButEidInfo;
    @BindView(R.id.line_but_bmsh)
    LinearLayout lineButBmsh;
    @BindView(R.id.line_but_xywy)
    LinearLayout lineButXywy;
    @BindView(R.id.line_but_nfcs)
    LinearLayout lineButNfcs;
    @BindView(R.id.line_fwyy)
    LinearLayout lineFwyy;
    @BindView(R.id.line_yqfk)
    LinearLayout lineYqfk;
    @BindView(R.id.line_but_nfc)
    LinearLayout lineButNfc;
    @BindView(R.id.qr_sm)
    LinearLayout qrSm;
    @BindView(R.id.line_kdy_dj)
    LinearLayout lineKdyDj;
    @BindView(R.id.num_szmw)
    LinearLayout numSzmw;
    @BindView(R.id.line_but_set)
    LinearLayout lineButSet;
    @BindView(R.id.line_but_brief)
    LinearLayout lineButBrief;
    @BindView(R.id.chage_pass)
    LinearLayout chagePass;
    @BindView(R.id.zx)
    LinearLayout zx;
    @BindView(R.id.main_zjsd)
    LinearLayout mainZjsd;
    @BindView(R.id.line_gr)
    LinearLayout lineGr;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.line_main_but)
    LinearLayout lineMainBut;
    /**
     * "1" once a certificate is known to exist (server status "4" or genCert success), "0"
     * otherwise or after a revoke. line_but_eid_info only opens the scanner for signing while it
     * is "1".
     */
    public String status = "0";
    private GetDateTime getDateTime;
    private String str_userName;
    private String str_sex;
    private String str_nation;
    private String str_birthData;
    private String str_address;
    private String str_idNumber;
    private String str_issueAuthor;
    private String str_userfulLife;
    /**
     * Chooses what the genP7 callback does with the signature: "1" posts it through ReturuData,
     * any other value sends it to revoke.
     */
    private String type_sz = "1";
    private String device = "";
    private GetUserInfo getUserInfo;
    private String open_type = "0";

    /**
     * true when the next scan result should be parsed as an idCard_Qr code, false when it should
     * be parsed as signMsg or DigitalGuard; the clicks that lead to the scanner set it before
     * opening it.
     */
    private boolean read_card = true;

    /**
     * Sign request captured from a signMsg scan and the GetSingData reply, read later in the genP7
     * callback when the signature is posted. These keep their values until the next signMsg scan
     * overwrites them.
     */
    private String return_id = "";
    private String return_source = "";
    private String return_verifytype = "";
    private QrModel qrModel;
    /**
     * "1" after the zx click so the next DigitalGuard scan is checked for an "inout" payload, "2"
     * for "orgcode". It is reset to "0" when used, so a later scan does not inherit it.
     */
    private String qr_type = "0";
    /**
     * Reassigned each time a new progress dialog is created, so show() and dismiss() act on
     * whichever dialog was made most recently.
     */
    private Dialog dialog;//加载框
    private String beginTime;
    private String endTime;

    /**
     * Wires the menu views to onClick and creates the two models. It then initializes the SDK with
     * the callback that handles later SDK results, before running the first account lookup.
     */
    @Override
    protected void initView() {
        mainActivity = this;
        qrModel = new Qrlmpl();
        lineButBmsh.setOnClickListener(this);
        lineButXywy.setOnClickListener(this);
        lineKdyDj.setOnClickListener(this);
        numSzmw.setOnClickListener(this);
        lineButNfcs.setOnClickListener(this);
        lineButNfc.setOnClickListener(this);
        mainTopImgBut.setOnClickListener(this);
        lineButEidInfo.setOnClickListener(this);
        lineButSet.setOnClickListener(this);
        lineButBrief.setOnClickListener(this);
        chagePass.setOnClickListener(this);
        qrSm.setOnClickListener(this);
        zx.setOnClickListener(this);
        mainZjsd.setOnClickListener(this);
        lineGr.setOnClickListener(this);
        lineFwyy.setOnClickListener(this);
        lineYqfk.setOnClickListener(this);
        getDateTime = new GetDateTime();

        getUserInfo = new GetUserInfoimpl();
        // 显示调试信息
        Digital_Identity_SDK_Helper.getInstance().enableLog();
        // 初始化
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String notifyJson) {
                // Parses the SDK reply as JSON and branches on methodName, then on code. A reply
                // missing either key throws JSONException, which is only printed, so the user sees
                // no toast.
                LogUtils.e(retCode + "****************" + notifyJson);
                try {
                    JSONObject jsonObject = new JSONObject(notifyJson);
                    String type = jsonObject.getString("methodName");
                    String code = jsonObject.getString("code");
                    if (type.equals("updatePin")) {
                        if (code.equals("0000")) {
                            ToastUtils.showShort("密码修改成功！");
                        } else if (code.equals("1008")) {
                            ToastUtils.showShort("操作取消！");
                        } else {
                            ToastUtils.showShort("密码修改失败！");
                        }
                    } else if (type.equals("genP7")) {
                        // On "0000" the p7 field holds the signature, and type_sz decides whether
                        // it completes a scanned sign request or a certificate revoke.
                        if (code.equals("0000")) {
                            String P7 = jsonObject.getString("p7");
                            if (type_sz.equals("1")) {
                                try {
                                    // return_source holds the Base64 text from GetSingData. It is
                                    // decoded back to the original string (flag 0 is
                                    // Base64.DEFAULT) before being sent; text that is not valid
                                    // Base64 throws and is caught below with no toast.
                                    byte[] bt2 = return_source.getBytes();
                                    String source_a = new String(Base64.decode(bt2, 0));
                                    // Posts the signature with the request id, the decoded source
                                    // and the verify type captured from the scan, plus EidCode
                                    // from GetUserInfo.
                                    qrModel.ReturuData(EidCode, return_id, P7, source_a, return_verifytype, new OnFinishListener<VerifySignBean>() {
                                        @Override
                                        public void success(VerifySignBean data) {
                                            if (data.getRespCode().equals("0000")) {

                                                ToastUtils.showShort("签名成功");
                                            } else {
                                                ToastUtils.showShort(data.getRespMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            ToastUtils.showShort("签名失败");
                                        }
                                    });
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                            } else {
                                /**
                                 * 证书注销
                                 */
                                String device_id = MyUtil.getstrPrefarence(MyEidMainActivity.this, "deviceid", "");
                                // Revoke path: device_id is the value GetUserInfo saved under
                                // "deviceid", so that lookup must have run first; without it the
                                // call gets an empty string.
                                try {
                                    // The fixed source string is Base64-encoded from its UTF-8
                                    // bytes; Base64.DEFAULT wraps the output and ends it with a
                                    // line break.
                                    String source_b = Base64.encodeToString("12346574251324".getBytes("UTF-8"), Base64.DEFAULT);
                                    getUserInfo.revoke("123", device_id, EidCode, "0", P7, source_b, new OnFinishListener<Bj_PrescriptionBean>() {
                                        @Override
                                        public void success(Bj_PrescriptionBean data) {
                                            if (data.getCode().equals("0000")) {
                                                ToastUtils.showShort("证书注销成功!");
                                                // On success the field and the stored preference
                                                // both return to "0", which sends the next
                                                // line_but_nfcs click back to certificate download.
                                                status = "0";
                                                MyUtil.saveStrPreference(MyEidMainActivity.this, "status", "0");
                                            } else {
                                                ToastUtils.showShort(data.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            ToastUtils.showShort("请求失败!");
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtils.showShort("签名失败");
                        }
                    } else if (type.equals("genCert")) {
                        // On "0000" the state becomes "1" at once. A non-cancellable dialog then
                        // covers the screen while message 1011, posted 2000 ms later, re-runs
                        // GetUserInfo to fetch the new record and closes the dialog.
                        if (code.equals("0000")) {
                            ToastUtils.showShort("证书下载成功");
                            status = "1";
                            MyUtil.saveStrPreference(MyEidMainActivity.this, "status", "1");
                            dialog = Utils.createProgressDialog(MyEidMainActivity.this, "数据加载中...");
                            dialog.setCancelable(false);
                            dialog.show();
                            handler.sendEmptyMessageDelayed(1011, 2000);
                        } else if (code.equals("7")) {
                            ToastUtils.showShort("身份认证存在风险，请致政务服务大厅审核");
                        } else {
                            ToastUtils.showShort("证书下载失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A non-cancellable dialog is shown around the first lookup started by GetUserInfo below.
        dialog = Utils.createProgressDialog(MyEidMainActivity.this, "数据加载中...");
        dialog.setCancelable(false);
        dialog.show();
        // Only starts the lookup; its results arrive later through the SDK and model callbacks.
        GetUserInfo();
        dialog.dismiss();
    }

    /**
     * Two-step lookup. The SDK returns the device id and the server record for that id is queried.
     * Only a record with status "4" leads to a second query for personal details; each result is
     * written to preferences.
     */
    public void GetUserInfo() {
        // 获取设备标识
        Digital_Identity_SDK_Helper.getInstance().getDeviceId(MyEidMainActivity.this, new app_callback() {
            @Override
            public void notifyApp(String s, String s1) {
                LogUtils.e("s====" + s);
                LogUtils.e("s1====" + s1);
                // The second callback argument is treated as the device id and stored both in the
                // field and under "deviceid"; the first argument is only logged.
                device = s1;
                MyUtil.saveStrPreference(MyEidMainActivity.this, "deviceid", s1);
                getUserInfo.query_record(s1, new OnFinishListener<DeviceidQueryBean>() {
                    @Override
                    public void success(DeviceidQueryBean data) {
                        // Status "4" is the only value that marks the account as holding a
                        // certificate. Any other status resets status to "0" and shows the failure
                        // toast.
                        if (data.getStatus().equals("4")) {
                            status = "1";
                            MyUtil.saveStrPreference(MyEidMainActivity.this, "status", "1");
                            MyUtil.saveStrPreference(MyEidMainActivity.this, "pubkey", data.getPubkey());
                            MyUtil.saveStrPreference(MyEidMainActivity.this, "eidcode", data.getEidcode());
                            // EidCode is set before the personal-details request, so signing can
                            // use it even if that second request fails.
                            EidCode = data.getEidcode();
                            // Looks up personal details by identity record id; its results go only
                            // to preferences and never change status.
                            getUserInfo.getUserinfo(data.getIdentity_record_id(), new OnFinishListener<IdentyQueryInfo>() {
                                @Override
                                public void success(IdentyQueryInfo data) {
                                    MyUtil.saveStrPreference(MyEidMainActivity.this, "name", data.getName());
                                    MyUtil.saveStrPreference(MyEidMainActivity.this, "idnum", data.getCertId());
                                    MyUtil.saveStrPreference(MyEidMainActivity.this, "sex", data.getSex());
                                    MyUtil.saveStrPreference(MyEidMainActivity.this, "modified", data.getModified());
                                }

                                @Override
                                public void onError(String errMsg) {
                                    ToastUtils.showShort("个人信息查寻失败...");
                                }
                            });

                        } else {
                            status = "0";
                            MyUtil.saveStrPreference(MyEidMainActivity.this, "status", "0");
                            ToastUtils.showShort("个人信息查寻失败...");
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.showShort("个人信息查寻失败...");
                    }
                });
            }
        });
    }


    /**
     * Handler created with the thread that constructs the activity, which on Android is the main
     * thread. Message 1011 comes from the genCert branch: it re-runs GetUserInfo and dismisses
     * whatever dialog the field holds at that moment. Other what values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1011) {
                GetUserInfo();
                dialog.dismiss();
            }
        }
    };


    /**
     * A fresh Intent is built for each click. Most cases only start NumGuard with a fixed "type"
     * extra. line_but_eid_info, zx and line_but_nfcs can open QrScanActivity and set read_card or
     * qr_type, which decide how onActivityResult parses the scan.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.line_but_eid_info:

                // Scanning to sign is offered only when status is "1". read_card false makes the
                // result be read as a signMsg or DigitalGuard code.
                if (status.equals("1")) {

                    read_card = false;

                    intent.setClass(MyEidMainActivity.this, QrScanActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);

                } else {
                    ToastUtils.showShort("当前尚未下载证书！");
                }

                break;
            case R.id.line_but_bmsh:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "12");
                startActivity(intent);
                break;
            case R.id.line_but_xywy:
                intent.setClass(this, NumGuard.class);
                intent.putExtra("type", "13");
                startActivity(intent);
                break;
            case R.id.line_but_nfcs:

                // status is re-read from preferences with "" as the default. For example, if
                // nothing was ever saved, "" is not "0", so the click opens NumGuard with type
                // "14" instead of downloading a certificate.
                status = MyUtil.getstrPrefarence(this, "status", "");
                if (status.equals("0")) {
                    read_card = true;
                    NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
                    // Without NFC hardware the user is sent to the scanner instead, with read_card
                    // true, so the code is parsed as idCard_Qr.
                    if (nfcAdapter == null) {
                        Toast.makeText(this, "该手机不支持NFC功能", Toast.LENGTH_SHORT).show();
                        intent.setClass(MyEidMainActivity.this, QrScanActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    } else if (!nfcAdapter.isEnabled()) {
                        // NFC is present but switched off: this opens the system NFC settings and
                        // stops, so the user must click again after enabling it.
                        Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_SHORT).show();
                        Intent setNfc = new Intent(Settings.ACTION_NFC_SETTINGS);
                        startActivity(setNfc);
                    } else {

                        // Verification data is built from the current time in milliseconds plus a
                        // digest of appID, the two fixed strings, that time and appKey, so each
                        // request carries a fresh timestamp. The outcome arrives in the genCert
                        // branch of the SDK callback.
                        String curTime = System.currentTimeMillis() + "";
                        String gewNotiftCurMd5 = MyUtil.getDigest(Constance.appID, "123456", "100000", curTime, Constance.appKey);
                        VerifyData seltavoVerifyData = new VerifyData(Constance.appID, "123456", "100000", curTime, Constance.appKey, gewNotiftCurMd5);
                        // 证书下载
                        Digital_Identity_SDK_Helper.getInstance().genCert(MyEidMainActivity.this, "12346574251324", "本人愿意开通数字身份业务,保证申办材料真实无误", seltavoVerifyData);

                    }
                } else {
                    intent.setClass(MyEidMainActivity.this, NumGuard.class);
                    intent.putExtra("type", "14");
                    startActivity(intent);
                }
                break;
            case R.id.main_top_img_but:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "10");
                startActivity(intent);
                break;

            case R.id.qr_sm:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.line_kdy_dj:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.line_yqfk:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "9");
                startActivity(intent);
                break;
            case R.id.num_szmw:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.line_fwyy:
                // This case opens NumGuard, not the scanner; setting read_card here only affects
                // how the next scan result is parsed.
                read_card = false;
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "8");
                startActivity(intent);
                break;
            case R.id.line_but_brief:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "1");
                startActivity(intent);

                break;
            case R.id.chage_pass:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.zx:
                // With qr_type "1", a DigitalGuard scan is accepted only if its inner data has
                // type "inout".
                read_card = false;
                qr_type = "1";

                intent.setClass(MyEidMainActivity.this, QrScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);

                break;
            case R.id.line_gr:
                intent.setClass(MyEidMainActivity.this, NumGuard.class);
                intent.putExtra("type", "7");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.myeid_main_activity;
    }

    @Override
    protected int getbackgcolor() {
        return 1;
    }

    /**
     * Only REQUEST_CODE_SCAN results with RESULT_OK and non-null data are handled; a cancelled
     * scan or any other request is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("result");//返回的是扫描出来的二维码内容

                content = content.trim();
                System.out.println("二维码扫描所得数据========111111     " + content);
                // Two scan formats. A trimmed string of at least 76 characters whose first three
                // characters contain "B1" goes straight to NumGuard; anything else is parsed as
                // JSON. The length test runs first, so substring(0, 3) is never reached for
                // shorter strings. Example: an 80-character string starting "xB1" has "B1" at
                // index 1 and takes the direct path, while a 75-character string starting "B1" is
                // parsed as JSON.
                if (content.length() < 76 || !content.substring(0, 3).contains("B1")) {
                    // With read_card true only the idCard_Qr type is accepted and a progress
                    // dialog is shown. Other types get the unknown-type toast, and text that is
                    // not JSON is only printed.
                    if (read_card) {
                        /**
                         * 该二维码是识别状态的二维码
                         */
                        JSONObject j_type_card;
                        try {
                            j_type_card = new JSONObject(content);
                            String type_card = j_type_card.getString("type");
                            if (type_card.equals("idCard_Qr")) {
                                String data_id = j_type_card.getString("data");
                                System.out.println("j解析数据" + content);
                                dialog = Utils.createProgressDialog(MyEidMainActivity.this, "数据加载中...");
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                Toast.makeText(MyEidMainActivity.this, "无法识别的类型", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            JSONObject j_type;
                            j_type = new JSONObject(content);
                            String type = j_type.getString("type");
                            // signMsg flow: the request id is saved, the data to sign is fetched
                            // with GetSingData, then passed to the SDK's genP7. The signature
                            // comes back in the initView callback.
                            if (type.equals("signMsg")) {
                                String id = j_type.getString("id");
                                return_id = id;
                                // This value is always "signMsg", since this branch is entered
                                // only when type equals that.
                                return_verifytype = j_type.getString("type");
                                dialog.show();
                                qrModel.GetSingData(id, "login", new OnFinishListener<GetSingData>() {
                                    @Override
                                    public void success(GetSingData data) {
                                        dialog.dismiss();
                                        String source = data.getData();
                                        return_source = source;
                                        String beginTime = data.getTime();
                                        // type_sz "1" is set before genP7 so the callback posts
                                        // the signature rather than revoking.
                                        type_sz = "1";
                                        // Same verification data scheme as certificate download,
                                        // with a fresh timestamp for this request.
                                        String curTime = System.currentTimeMillis() + "";
                                        String gewNotiftCurMd5 = MyUtil.getDigest(Constance.appID, "123456", "100000", curTime, Constance.appKey);
                                        VerifyData signverifyData = new VerifyData(Constance.appID, "123456", "100000", curTime, Constance.appKey, gewNotiftCurMd5);
                                        //证书签名
                                        Digital_Identity_SDK_Helper.getInstance().genP7(MyEidMainActivity.this, source, signverifyData);
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        ToastUtils.showShort("获取数据失败...");
                                        dialog.dismiss();
                                    }
                                });
                            } else if (type.equals("DigitalGuard")) {
                                // The inner data string is saved as "qrdata" before any check,
                                // then parsed as JSON and matched against qr_type. With qr_type
                                // "0", nothing is started after saving. qr_type is reset before
                                // its own parse, so a malformed payload still clears it.
                                String datas = j_type.getString("data");
                                MyUtil.saveStrPreference(MyEidMainActivity.this, "qrdata", datas);
                                Intent intents = new Intent();
                                if (qr_type.equals("1")) {
                                    qr_type = "0";
                                    JSONObject data_id = new JSONObject(datas);
                                    if (data_id.getString("type").equals("inout")) {
                                        intents.setClass(MyEidMainActivity.this, NumGuard.class);
                                        intents.putExtra("type", "5");
                                        intents.putExtra("data", datas);
                                        startActivity(intents);
                                    } else {
                                        ToastUtils.showShort("无法识别的类型");
                                    }
                                } else if (qr_type.equals("2")) {
                                    qr_type = "0";
                                    JSONObject data_id = new JSONObject(datas);
                                    if (data_id.getString("type").equals("orgcode")) {
                                        intents.setClass(MyEidMainActivity.this, NumGuard.class);
                                        intents.putExtra("type", "8");
                                        intents.putExtra("data", datas);
                                        startActivity(intents);
                                    } else {
                                        ToastUtils.showShort("无法识别的类型");
                                    }
                                }
                            } else {
                                Toast.makeText(MyEidMainActivity.this, "无法识别的类型", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Direct path: the raw string is saved as "qrdata" and passed to NumGuard with
                    // type "5", and qr_type is cleared.
                    MyUtil.saveStrPreference(MyEidMainActivity.this, "qrdata", content);
                    Intent intent = new Intent();
                    qr_type = "0";
                    intent.setClass(MyEidMainActivity.this, NumGuard.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("data", content);
                    startActivity(intent);
                }
            }
        }
    }

    //将16进制的字符串转化为字节数组
    public static byte[] hexString2Bytes(String src) {
        // Null or empty input returns null, and so does input of odd length, since each byte needs
        // two characters.
        if (src == null || "".equals(src)) {
            return null;
        } else if (src.length() % 2 != 0) {
            return null;
        } else {
            // Upper-casing lets lower-case digits match the lookup string. For example, "0a1F"
            // becomes "0A1F", which yields the two bytes 0x0A and 0x1F.
            src = src.toUpperCase();
            byte[] bRet = new byte[src.length() / 2];
            char[] tmp = src.toCharArray();

            for (int i = 0; i < bRet.length; ++i) {
                // The first character of each pair becomes the high four bits and the second is
                // ORed in as the low four. The cast keeps the low 8 bits, so "FF" gives 255,
                // stored as byte -1.
                int iTmp = charToByte(tmp[i * 2]) << 4;
                iTmp |= charToByte(tmp[i * 2 + 1]);
                bRet[i] = (byte) iTmp;
            }

            return bRet;
        }

    }

    private static byte charToByte(char c) {
        // A digit's value is its index in the upper-case string, 0 to 15; a character outside that
        // string gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
