/*
 * Drives an in-person review flow: a tapped row opens a QR scanner, the scanned text goes to the
 * Digital_Identity_SDK_Helper with a signed VerifyData, and the SDK's JSON result starts a chain
 * of lookups. That chain runs from device id to certificate record to identity details to
 * signed-data list. Each step saves what it got into string preferences. The chain then closes
 * this screen and SelectVertifyMethodActivity. The SDK must be initialised in initView before any
 * scan result arrives. The shared progress dialog is created just before getUserData runs, and its
 * callbacks dismiss it.
 */
package com.seltavo.ipassport.Identy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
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
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.GetUserInfoimpl;
import com.seltavo.ipassport.Mvp.model.GetUserInfo;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.StringUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both clickable views, the back icon and the QR row, are wired to this activity's onClick.
 */
public class LinguiCheckActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.line_lingui_qr_sys)
    LinearLayout lineLinguiQrSys;
    private Context context;
    /**
     * Tags the scanner launch so onActivityResult can tell its result apart from other activity
     * results.
     */
    private int REQUEST_CODE_SCAN = 100;
    /**
     * Stays null until a successful SDK result creates it, and every dismiss in getUserData
     * depends on that having happened first.
     */
    private Dialog dialog = null;
    /**
     * Filled from the certificate record in getUserData and read later in the same chain as the
     * key for query_data_list, so it must be set before that query is made.
     */
    private String EidCode = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_linguicheck;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定布局资源文件
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // Kept so the nested anonymous callbacks, where this would mean the callback object, can
        // reach preferences through the activity.
        context = LinguiCheckActivity.this;
        Digital_Identity_SDK_Helper.getInstance().enableLog();
        // The SDK reports results as a JSON string through this callback, and only the
        // scanQRAndDownloadCert reply below is acted on.
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(LinguiCheckActivity.this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String s) {
                LogUtils.e("retCode===="+retCode);
                LogUtils.e("s===="+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String methodName = jsonObject.getString("methodName");
                    // Replies for other method names are ignored; a missing key throws
                    // JSONException, which is only printed, so nothing else happens.
                    if (methodName.equals("scanQRAndDownloadCert")) {
                        String code = jsonObject.getString("code");
                        final String message = jsonObject.getString("message");
                        // Only this exact code counts as success; any other code, with its
                        // message, goes to the handler as a toast.
                        if (code.equals("0000")) {

                            // The dialog cannot be cancelled, so it stays up until one of
                            // getUserData's callbacks dismisses it.
                            dialog = Utils.createProgressDialog(LinguiCheckActivity.this, "数据加载中。。。");
                            dialog.setCancelable(false);
                            dialog.show();
                            getUserData();

                        } else {
                            // Message 1000 carries the SDK's error text to the handler, which
                            // shows it as a short toast.
                            Message message1 = Message.obtain();
                            message1.what = 1000;
                            message1.obj = message;
                            handler.sendMessage(message1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        title.setText("扫码临柜面审");
        backHome.setOnClickListener(this);

        lineLinguiQrSys.setOnClickListener(this);
    }

    /**
     * Built without a Looper argument while the activity is constructed, so it handles messages on
     * the main thread; only what 1000 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                ToastUtils.showShort(msg.obj.toString());
            }
        }
    };

    /**
     * The chain is getDeviceId, then query_record, then getUserinfo, then query_data_list, each
     * step started from the previous step's success callback, so no step runs unless the one
     * before it succeeded.
     */
    private void getUserData() {
        Digital_Identity_SDK_Helper.getInstance().getDeviceId(context, new app_callback() {
            @Override
            public void notifyApp(String s, final String s1) {
                LogUtils.e("s====" + s);
                LogUtils.e("s1===="+s1);
                // The device id comes back as the second callback argument and is both saved and
                // used as the key for the record query.
                MyUtil.saveStrPreference(context, "device_id", s1);
                //查询设备id
                GetUserInfo getUserInfo = new GetUserInfoimpl();
                getUserInfo.query_record(s1, new OnFinishListener<DeviceidQueryBean>() {
                    @Override
                    public void success(DeviceidQueryBean data) {
                        String status = data.getStatus();
                        // Only status "4" with a record id leads on to loading user details; any
                        // other status, or a missing id, toasts, clears eidcode and sets
                        // cert_level to the sentinel "9999".
                        if (status.equals("4")) {
                            if (data.getIdentity_record_id() != null) {
                                MyUtil.saveStrPreference(context, "pubkey", data.getPubkey());
                                MyUtil.saveStrPreference(context, "eidcode", data.getEidcode());
                                EidCode = data.getEidcode();
                                // Keeps the first 11 characters of each timestamp, so a string
                                // like "1234-56-78 90:12:34" is saved as "1234-56-78 ".
                                String created = data.getCreated().substring(0, 11);
                                String modified = data.getModified().substring(0, 11);
                                MyUtil.saveStrPreference(context, "created", created);
                                MyUtil.saveStrPreference(context, "modified", modified);
                                String cert_type = data.getCertCategory();
                                // A record with no category is stored as type "1"; otherwise its
                                // own value is saved.
                                if (cert_type == null) {
                                    MyUtil.saveStrPreference(context, "cert_type", "1");
                                } else {
                                    MyUtil.saveStrPreference(context, "cert_type", data.getCertCategory());
                                }
                                MyUtil.saveStrPreference(context, "cert_level", data.getCertLevel());
                                MyUtil.saveStrPreference(context, "custtype", data.getCustType());
                                //查询用户信息并缓存
                                getUserInfo.getUserinfo(data.getIdentity_record_id(), new OnFinishListener<IdentyQueryInfo>() {
                                    @Override
                                    public void success(IdentyQueryInfo data) {
                                        // The nick is the record id with an "ID" prefix, so id 42
                                        // is saved as "ID42".
                                        MyUtil.saveStrPreference(context, "name", data.getName());
                                        MyUtil.saveStrPreference(context, "idnum", data.getCertId());
                                        MyUtil.saveStrPreference(context, "nick", "ID" + data.getId());
                                        String nation = data.getNation();
                                        // A null nation skips the detailed identity fields; any
                                        // non-empty nation stores them.
                                        if (nation != null && (!nation.equals("") || !StringUtil.isEmpty(nation))) {
                                            MyUtil.saveStrPreference(context, "sex", data.getSex());
                                            MyUtil.saveStrPreference(context, "nation", data.getNation());
                                            MyUtil.saveStrPreference(context, "birthday", data.getBirthday());
                                            MyUtil.saveStrPreference(context, "address", data.getAddress());
                                            MyUtil.saveStrPreference(context, "issued", data.getIssued_at());
                                            // The expiry string is split on "-" into start and end
                                            // parts. Each part then gets dots at positions 4 and
                                            // 7: "12345678" becomes "1234.5678" after the first
                                            // insert and "1234.56.78" after the second, because
                                            // the first dot shifts the later digits right.
                                            String[] arr = data.getCert_expired().split("-");
                                            String time_a = arr[0];
                                            String time_b = arr[1];
                                            StringBuilder sb1 = new StringBuilder(time_a);
                                            sb1.insert(4, ".").insert(7, ".");
                                            StringBuilder sb2 = new StringBuilder(time_b);
                                            sb2.insert(4, ".").insert(7, ".");
                                            MyUtil.saveStrPreference(context, "certexpired_a", sb1.toString());
                                            MyUtil.saveStrPreference(context, "certexpired_b", sb2.toString());
                                            MyUtil.saveStrPreference(context, "leves", data.getLevel());
                                            MyUtil.saveStrPreference(context, "photo", data.getHandheld_photo_avatar());

                                        }
                                        // The signed-data list is requested with the eid code
                                        // saved earlier in this chain. Its success or failure does
                                        // not hold up the dismiss and finish steps, which follow
                                        // this call rather than sitting in its callbacks.
                                        SignDataA signDataA = new SignDataA_R();
                                        signDataA.query_data_list(EidCode, new OnFinishListener<SignData_c>() {
                                            @Override
                                            public void success(SignData_c data) {
                                                // New entries are appended to the application-wide
                                                // list_a, never replacing it, so loading again adds
                                                // to what is already there.
                                                if (data.getList().size() > 0) {
                                                    MyApplication.getAppContext().list_a.addAll(data.getList());
                                                }
                                                // "9999" is the default when no photo was saved, for
                                                // example because the nation check above skipped it.
                                                // Both that default and an empty value skip the
                                                // download.
                                                String photo = MyUtil.getstrPrefarence(context, "photo", "9999");
                                                System.out.println("0000000000000=====" + photo);
                                                if (!photo.equals("9999") && !StringUtil.isEmpty(photo)) {
                                                    //下载手持照片头像
                                                    Request request = new Request.Builder()
                                                            .url(photo)
                                                            .build();

                                                    // OkHttp's enqueue runs the callbacks on a
                                                    // background thread, so the decoded avatar is
                                                    // assigned to the application-wide bitmap from that
                                                    // thread.
                                                    OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
                                                    Call call = okHttpClient.newCall(request);
                                                    call.enqueue(new okhttp3.Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {

                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            // Only a successful response is read;
                                                            // decodeByteArray returns null for bytes it cannot
                                                            // decode, and the shared bitmap is then kept.
                                                            if (!response.isSuccessful()) {
                                                                response.close();
                                                                return;
                                                            }
                                                            // The whole body is read into memory before
                                                            // decoding, so the image size sets the memory this
                                                            // takes.
                                                            final byte[] Picture_bt = response.body().bytes();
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
                                        // Both this screen and the method-selection screen close
                                        // once user details are saved, and this happens whether or
                                        // not the data list or photo has arrived yet.
                                        dialog.dismiss();
                                        // Relies on a static reference held by
                                        // SelectVertifyMethodActivity, so that screen must have
                                        // been created before this point.
                                        SelectVertifyMethodActivity.selectVertifyMethodActivity.finish();
                                        finish();

                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        dialog.dismiss();
                                    }
                                });

                            } else {
                                // A record with status "4" but no identity record id means no
                                // certificate was downloaded; the saved eidcode is cleared so
                                // later readers see none.
                                ToastUtils.showShort("未下载证书");
                                dialog.dismiss();
                                MyUtil.saveStrPreference(context, "eidcode", "");
                                MyUtil.saveStrPreference(context, "cert_level", "9999");

                            }
                        } else {
                            // Any status other than "4" gets the same clearing of eidcode and
                            // cert_level as the missing-record case.
                            ToastUtils.showShort("证书状态异常");
                            dialog.dismiss();
                            MyUtil.saveStrPreference(context, "eidcode", "");
                            MyUtil.saveStrPreference(context, "cert_level", "9999");
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A failed record query only closes the dialog and leaves the saved
                        // preferences as they were.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The local intent is only set on the scan branch, where it launches the scanner.
        switch (v.getId()) {
            case R.id.back_home:
                finish();
                break;
            case R.id.line_lingui_qr_sys:
                intent = new Intent(LinguiCheckActivity.this, CaptureActivity.class);
                // The scanner's result comes back through onActivityResult, matched on
                // REQUEST_CODE_SCAN.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a different request code does nothing, and so does a missing result
        // intent.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanner returns its decoded text under the "barCode" extra, which may be
                // null if that extra is absent.
                String content = data.getStringExtra("barCode");
                LogUtils.e("扫码数据==="+content);

                // The current time in milliseconds, as text, is both a digest input and a
                // VerifyData field, so both see the same value.
                String time = System.currentTimeMillis() + "";
                // The digest covers the same app id, fixed values, time and app key that go into
                // VerifyData, and it must be computed from exactly those values in that order.
                String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                Digital_Identity_SDK_Helper.getInstance().setVerifyParam(new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign));
                // The verify parameters must be set before this call; the outcome arrives later
                // through the notifyApp callback registered in initView.
                Digital_Identity_SDK_Helper.getInstance().scanQRAndDownloadCert(LinguiCheckActivity.this,"123456789",content);
            }
        }
    }
}
