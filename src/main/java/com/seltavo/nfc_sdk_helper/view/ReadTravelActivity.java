/*
 * Reads a passport or residence permit chip over NFC through the eID SDK and either shows the data
 * or hands it on as a QR code. onCreate takes the page type, app id and the card's access fields
 * from the Intent, registers this activity as the nfc_sdk_helper listener and initialises the SDK,
 * while onResume and onPause switch reader mode on and off. A tag goes through readTravelCard to
 * the SDK, whose result listener stores the request id: page type "1" asks the helper for the data
 * by that id, other types draw the id as a QR code. callBack fills the fields, and onDestroy
 * reports the kept result to the host app unless forceCloseActivitySilence closed the page.
 */
package com.seltavo.nfc_sdk_helper.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavo.nfc_sdk_helper.VelteFenInitializer;
import com.seltavo.nfc_sdk_helper.R;
import com.seltavo.nfc_sdk_helper.common.BaseInfoData;
import com.seltavo.nfc_sdk_helper.common.IpassportInfoData;
import com.seltavo.nfc_sdk_helper.common.NFCActivityListen;
import com.seltavo.nfc_sdk_helper.nfc_sdk_helper;
import com.seltavo.nfc_sdk_helper.utils.LogUtil;
import com.seltavo.nfc_sdk_helper.utils.PreferenceUtil;
import com.seltavo.nfc_sdk_helper.utils.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.github.shenyuanqing.zxingsimplify.zxing.encode.CodeCreator;

public class ReadTravelActivity extends Activity implements View.OnClickListener, NFCActivityListen {

    /**
     * Latest created instance; onDestroy compares against it so an older instance that finishes
     * late does not unregister the listener of a newer one.
     */
    private static ReadTravelActivity mReadTravelActivity = null;
    NfcAdapter nfcAdapter;
    /**
     * These three are only read by the foreground-dispatch branch of enableNfc, taken below
     * Android KitKat.
     */
    private PendingIntent pendingIntent;                                // 用于保持和传递Tag信息
    private IntentFilter[] intentFilters;             // 用意图过滤器，只能让指定的activity收到传递到Tag信息
    private String[][] techList;                     // 按 Tag技术分类的过滤原则

    /**
     * Access fields handed to the SDK with every tag; readTravelCard trims each, so all three
     * extras must be present by the time a tag arrives.
     */
    private String mIdNum;                     // 身份证号
    private String mBirthDay;                      // 出生日期
    private String mVailDate;                     // 有效期

    private TextView mTV_Name;
    private TextView mTV_Sex;
    private TextView mTV_EN_Name;
    private TextView mTV_BirthDay;
    private TextView mTV_nationality;
    private TextView mTV_COUNTRY_CODE;
    private TextView mTV_IDNum;
    private TextView mTV_Personal_NUM;
    private TextView mTV_UserfulLife;
    private ImageView mIMG_Avtor;

    private ImageView mBack;
    private Button mNfcButton;


    // 二维码
    private ImageView mIMG_IDCARD_QR;
    private LinearLayout mLayLine_Guid_ani;            // 动画布局
    private LinearLayout mLayLine_IPassport_info;            // 护照信息布局

    private LinearLayout mLayLine_IDCard_QR_info;        // 二维码布局

    private ImageView mImgOperGuidAni;


    // 读卡模式标志位
    private int DEFAULT_READER_MASK = 31;

    // eid卡平台基础信息
    private String m_mc_id = "YOUR_MC_ID";
    /**
     * Server address, port and environment code go unchanged to VelteFenInitializer.init in
     * initEid.
     */
    private String m_server_ip = "idocrap.veltefen.com";
    private int m_server_port = 9989;
    private int m_env_code = 52302;

    /**
     * Replaced in onCreate by the "appid" extra, the same value that overwrites m_mc_id and is
     * saved through PreferenceUtil.
     */
    private String m_sdk_appid = "YOUR_APP_ID";

    /**
     * Request id of the last successful read; emptied in onCreate, set in onSuccess, and reported
     * by notifyApp when the page type is not "1".
     */
    private String m_reqid = "";


    String cachePath = "/sdcard/veltefenTT";

    /**
     * A null extra becomes "1" in onCreate; "1" fetches the data by request id and shows it, any
     * other value shows the request id as a QR code.
     */
    private String m_page_type = "";
    /**
     * When false, the root layout and guide animation start fully transparent and only become
     * visible once callBack receives data.
     */
    private boolean m_show_read_ani = true;

    /**
     * Result kept for onDestroy: filled by callBack, emptied by clearResult, so the back paths
     * send empty values to the host app.
     */
    private String mID = "";                 // 获取身份证号
    private String mName = "";               // 获取姓名
    private Bitmap mHeadPhoto = null;        // 获取头像

    private TextView mTV_TitleLoad;         // 标题


    /**
     * Set only by forceCloseActivitySilence; onDestroy checks it before calling notifyApp.
     */
    private boolean isForceCloseAppSilence = false;   //  标记是否通过静默方式关闭，静默关闭时不再通知主app


    /**
     * Receives the SDK's answer to readTravel; a success stores the request id and then branches
     * on the page type.
     */
    private OnGetResultListener mOnGetResultListener = new OnGetResultListener() {
        @Override
        public void onStart() {
            super.onStart();
            Toast.makeText(ReadTravelActivity.this, "开始读卡", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(VeltefenResult veltefenResult) {
            Toast.makeText(ReadTravelActivity.this, "获取reqID,同步信息，请移开身份证!", Toast.LENGTH_SHORT).show();
            m_reqid = veltefenResult.getReqId();

            if (m_page_type.equals("1")) {
                nfc_sdk_helper.getInstance().getInfoWithReqId(ReadTravelActivity.this, m_reqid);
            } else {
                mLayLine_Guid_ani.setVisibility(View.GONE);
                mLayLine_IDCard_QR_info.setVisibility(View.VISIBLE);

                // 二维码创建
                Bitmap bitmap = CodeCreator.createQRCode("{\"type\":\"idCard_Qr\",\"data\":\"" + m_reqid + "\"}", 240, 240, null);
                mIMG_IDCARD_QR.setImageBitmap(bitmap);
            }

        }

        @Override
        public void onFailed(int i) {
            // Only the error code is shown; reader mode stays on, so a later tag calls
            // readTravelCard again.
            Toast.makeText(ReadTravelActivity.this, "读卡失败: " + i, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_white);
        setContentView(R.layout.activity_readtravel);

        // Recorded so onDestroy can tell whether this is still the current instance.
        mReadTravelActivity = this;

        // 获取mc_id 身份证号 出生日期 有效期
        Intent log_new_xAct = getIntent();
        m_page_type = log_new_xAct.getStringExtra("page_type");
        m_mc_id = log_new_xAct.getStringExtra("appid");
        m_sdk_appid = m_mc_id;
        // 存入sdk id偏好值
        PreferenceUtil.saveAppId(this,m_sdk_appid);

        mIdNum = log_new_xAct.getStringExtra("idNum");
        mBirthDay = log_new_xAct.getStringExtra("birthDay");
        mVailDate = log_new_xAct.getStringExtra("valiDate");
        m_show_read_ani = log_new_xAct.getBooleanExtra("show_read_ani", true);
        LogUtil.D("ReadTravelActivity","page_type－>"+m_page_type);
        LogUtil.D("ReadTravelActivity","mcid－>"+m_mc_id);
        LogUtil.D("ReadTravelActivity","idNum－>"+mIdNum);
        LogUtil.D("ReadTravelActivity","birthDay－>"+mBirthDay);
        LogUtil.D("ReadTravelActivity","valiDate－>"+mVailDate);
        LogUtil.D("ReadTravelActivity","m_show_read_ani－>"+m_show_read_ani);

        // gif
        mImgOperGuidAni = findViewById(R.id.operateGuidAni);
        // Glide keeps the transformed animation resource in its disk cache.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .load(R.drawable.gf_a)
                .apply(options)
                .into(mImgOperGuidAni);

        mTV_Name = (TextView) findViewById(R.id.tv_userName);
        mTV_Sex = (TextView) findViewById(R.id.tv_sex);
        mTV_EN_Name = (TextView) findViewById(R.id.tv_en_name);
        mTV_BirthDay = (TextView) findViewById(R.id.tv_birthData);
        mTV_nationality = (TextView) findViewById(R.id.tv_nationality);
        mTV_COUNTRY_CODE = (TextView) findViewById(R.id.tv_country_code);
        mTV_IDNum = (TextView) findViewById(R.id.tv_idnum);
        mTV_Personal_NUM = (TextView) findViewById(R.id.tv_personal_num);
        mTV_UserfulLife = (TextView) findViewById(R.id.tv_userfulLife);
        mIMG_Avtor = (ImageView) findViewById(R.id.img_avtor);


        mLayLine_Guid_ani = (LinearLayout) findViewById(R.id.line_guid_ani);
        mLayLine_IPassport_info = (LinearLayout) findViewById(R.id.line_ipassport_info);
        mNfcButton = findViewById(R.id.nfc_btn);
        mNfcButton.setOnClickListener(ReadTravelActivity.this);

        mBack = (ImageView) findViewById(R.id.back_title_load);
        mBack.setOnClickListener(ReadTravelActivity.this);

        // 二维码
        mIMG_IDCARD_QR = (ImageView) findViewById(R.id.rela_idcard_qr);
        mLayLine_IDCard_QR_info = (LinearLayout) findViewById(R.id.line_idcard_qr);

        // 标题
        mTV_TitleLoad = (TextView) findViewById(R.id.tv_title_load);


        System.out.println("page_type->"+m_page_type);
        // A missing extra yields null; defaulting to "1" keeps the equals calls here and in the
        // result listener from throwing.
        if (m_page_type == null) {
            m_page_type = "1";
        }
        if (m_page_type.equals("1")) {
            mTV_TitleLoad.setText("身份核验");
        } else {
            mTV_TitleLoad.setText("帮朋友读证");
        }

        // 绑定回调接口
        nfc_sdk_helper.getInstance().setNFCActivityListen(this);



        // 清理上次读卡的结果
        clearResult();

        // 初始状态，清空reqid
        m_reqid = "";
        // 初始化
        initEid();

        // Hiding by alpha keeps the layout in place, so callBack only has to set alpha back to 1
        // to show it.
        if (m_show_read_ani) {
            LinearLayout mLayLine_rootlayout = (LinearLayout) findViewById(R.id.root_layout);
            mLayLine_rootlayout.setAlpha(1f);
            mImgOperGuidAni.setAlpha(1f);
        } else {
            LinearLayout mLayLine_rootlayout = (LinearLayout) findViewById(R.id.root_layout);
            mLayLine_rootlayout.setAlpha(0f);
            mImgOperGuidAni.setAlpha(0f);
        }


    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        LogUtil.D("ReadTravelActivity","onClick");
        // The NFC button finishes without clearing, so onDestroy reports what callBack stored; the
        // back arrow clears first, so the host app gets an empty id and name.
        if (vId == R.id.nfc_btn) {
            finish();
        } else if (vId == R.id.back_title_load) {
            // 返回
            LogUtil.D("ReadTravelActivity","onClick-返回键");
            clearResult();
            finish();
        }
    }

    // 静默方式，将读卡结果发送给前使用端
    private void notifyApp() {
        // Runs on a new background thread and reads the fields as they are then; page type "1"
        // sends id, name and photo, any other sends only the request id with an empty name and
        // null photo.
        new Thread() {
            @Override
            public void run() {
                LogUtil.D("ReadTravelActivity","disconnDevice()-page_type->"+m_page_type);
                // 1-身份核验需要将mID 和 mName 传递给前端
                if (m_page_type.equalsIgnoreCase("1")) {

                    LogUtil.D("ReadTravelActivity","disconnDevice()-mID->"+mID);
                    LogUtil.D("ReadTravelActivity","disconnDevice()-mName->"+mName);

                    nfc_sdk_helper.getInstance().gotoNotifyApp(true, mID, mName, mHeadPhoto);
                } else {
                    nfc_sdk_helper.getInstance().gotoNotifyApp(true, m_reqid,"", null);
                }
            }
        }.start();
    }

    /**
     * return键响应 返回上一个页面，并通知数据给app主页面
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity, but onDestroy comes later, so the clearing below still
        // empties what gets reported.
        super.onBackPressed();
        LogUtil.D("ReadTravelActivity", "onBackPressed========");

        // 清空当前读卡结果
        clearResult();
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK reader object shared through VelteFenInitializer before the page goes
        // away.
        if (VelteFenInitializer.velteFenSE != null) {
            VelteFenInitializer.velteFenSE.release();
        }
        if (mReadTravelActivity == this) {
            mReadTravelActivity = null;
            nfc_sdk_helper.getInstance().setNFCActivityListen(null);
        }
        super.onDestroy();
        LogUtil.D("ReadTravelActivity", "onDestroy()-mID->"+mID);
        LogUtil.D("ReadTravelActivity", "onDestroy()-isForceCloseAppSilence->"+isForceCloseAppSilence);
        // A silent close skips notifyApp, so the host app hears nothing.
        if (!isForceCloseAppSilence)
        notifyApp();
    }

    /**
     * activity暂停页面
     */
    protected void onPause() {
        super.onPause();
        // Reader mode belongs to the foreground activity, so it is switched off here and on again
        // in onResume each time the page returns.
        disableNfc();
    }

    protected void onResume() {
        super.onResume();
        enableNfc();
    }

    // 清理上次读卡的结果
    private void clearResult() {
        // m_reqid is left alone, so on pages with a type other than "1" notifyApp still sends the
        // request id after a back press.
        mID = "";
        mName = "";
        mHeadPhoto = null;
    }

    // 更新动作布局
    @Override
    public void callBack(BaseInfoData data) {

        // Shows the page even when it was started with show_read_ani false.
        LinearLayout mLayLine_rootlayout = (LinearLayout) findViewById(R.id.root_layout);
        mLayLine_rootlayout.setAlpha(1f);
        mImgOperGuidAni.setAlpha(1f);

        // The cast runs before the try, so data must be an IpassportInfoData; any other type
        // throws out of callBack.
        IpassportInfoData mIpassportInfoData = (IpassportInfoData) data;
        LogUtil.D("ReadTravelActivity","callBack()-data->"+data.toString());

        // 赋值给全局
        mID = mIpassportInfoData.getIdnum();
        mName = mIpassportInfoData.getName();
        mHeadPhoto = null;

        try {
            mTV_Name.setText(mIpassportInfoData.getName());
            mTV_EN_Name.setText(mIpassportInfoData.getEnName());
            mTV_Sex.setText(mIpassportInfoData.getSex());
            mTV_BirthDay.setText(mIpassportInfoData.getBirthDate());
            mTV_nationality.setText(mIpassportInfoData.getNationality());
            mTV_COUNTRY_CODE.setText(mIpassportInfoData.getCountryCode());
            mTV_IDNum.setText(mIpassportInfoData.getIdnum());
            mTV_Personal_NUM.setText(mIpassportInfoData.getPersonalNumber());
            mTV_UserfulLife.setText(mIpassportInfoData.getEndTime());

            // Base64 portrait; when empty the result panel stays hidden behind the guide although
            // the text fields are already set, and a null value throws in isEmpty and is only
            // printed by the catch.
            String aa = mIpassportInfoData.getPicture();
            LogUtil.D("ReadTravelActivity", "新版方法::callBack()-imgbytes->"+aa);
            if (!aa.isEmpty()) {
                Bitmap imagephoto = decodeBitmap(aa);
                LogUtil.D("ReadTravelActivity", "新版方法::callBack()-bitmap->"+imagephoto);
                // A null bitmap means the bytes were no image; the panel still switches over, just
                // without a portrait.
                if (imagephoto != null) {
                    mHeadPhoto = imagephoto;
                    mIMG_Avtor.setImageBitmap(imagephoto);
                }
                mLayLine_Guid_ani.setVisibility(View.GONE);
                mLayLine_IPassport_info.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静默方式关闭activity
     */
    @Override
    public void forceCloseActivitySilence() {
        // The flag is set before finish, so the following onDestroy sees it and skips notifyApp.
        isForceCloseAppSilence = true;
        finish();
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed text, and BitmapFactory returns
     * null when the bytes are no supported image.
     */
    public static Bitmap decodeBitmap(String imagebase) {
        byte[] bytes = Base64.decode(imagebase, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * 初始化sdk兼eid平台
     */
    private void initEid() {

        LogUtil.D("ReadTravelActivity","initEid-appid－>"+m_sdk_appid);
        LogUtil.D("ReadTravelActivity","initEid-ip－>"+m_server_ip);
        LogUtil.D("ReadTravelActivity","initEid-port－>"+m_server_port);
        LogUtil.D("ReadTravelActivity","initEid-envCode－>"+m_env_code);

        VelteFenInitializer.init(m_sdk_appid, m_server_ip, m_server_port, m_env_code, getApplicationContext(), new OnEidInitListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(ReadTravelActivity.this, "初始化eid成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int i) {
                Toast.makeText(ReadTravelActivity.this, "初始化eid失败，错误码:" + i, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 使能NFC
     */
    private void enableNfc() {
        // The adapter is fetched again on every resume; without NFC hardware a "not supported" tip
        // shows, with NFC switched off a tip to enable it, and both return without listening for
        // tags.
        nfcAdapter = NfcAdapter.getDefaultAdapter(ReadTravelActivity.this);
        if (nfcAdapter == null) {
            showNfcTip(false);
            return;
        } else if (!nfcAdapter.isEnabled()) {
            showNfcTip(true);
            return;
        }

        // KitKat and later use reader mode; each tag is posted to the UI thread with
        // runOnUiThread, since readTravelCard shows toasts and its listener updates views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle options = new Bundle();
            options.putInt("presence", 300);
            nfcAdapter.enableReaderMode(ReadTravelActivity.this, new NfcAdapter.ReaderCallback() {
                @Override
                public void onTagDiscovered(final Tag tag) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            readTravelCard(tag);
                        }
                    });
                }
            }, DEFAULT_READER_MASK, options);
        } else {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techList);
        }
    }

    /**
     * 关闭NFC
     */
    public void disableNfc() {
        // nfcAdapter is null on devices without NFC, leaving nothing to switch off; the branch
        // matches the one enableNfc took.
        if (nfcAdapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                nfcAdapter.disableReaderMode(this);
            } else {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }
    }

    /**
     * 读取护照或居住证
     */
    protected void readTravelCard(Tag tag) {
        // Tags are dropped with a toast as long as the SDK reader object does not exist.
        if (VelteFenInitializer.velteFenSE == null) {
            Toast.makeText(this, "eid对象为空，请初始化sdk成功后再使用sdk功能。", Toast.LENGTH_SHORT).show();
            return;
        }

        LogUtil.D("ReadTravelActivity","onNfcEvent-tag－>"+tag);
        LogUtil.D("ReadTravelActivity","onNfcEvent-idNum－>"+mIdNum);
        LogUtil.D("ReadTravelActivity","onNfcEvent-birthDay－>"+mBirthDay);
        LogUtil.D("ReadTravelActivity","onNfcEvent-valiDate－>"+mVailDate);


        // 读取护照或者居住证
        VelteFenInitializer.velteFenSE.readTravel(tag, mIdNum.trim(), mBirthDay.trim(), mVailDate.trim(), true, mOnGetResultListener);

    }

    /**
     * <p>提示开启NFC功能</p>
     *
     * @param noNfc 判断NFC是否开启，true，没有开启，false表示设备不支持NFC
     */
    protected void showNfcTip(boolean noNfc) {
        // true means NFC exists but is switched off, false means the device has no NFC adapter.
        if (noNfc) {
            Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_SHORT).show();
        }
    }


}
