/*
 * Ties the activity lifecycle to NFC reading: onResume turns on reader mode (or foreground
 * dispatch below KitKat) and onPause turns it off, so tags are taken only while the screen is in
 * front. Each tag is moved onto the UI thread and handed to the SDK reader held statically by
 * VelteFenInitializer. readTag refuses to use that reader while it is null, for example before the
 * initialization begun in onCreate has created it. The fields idNum, holderName, photo and reqId
 * carry state from the read callbacks to onDestroy, where notifyApp sends either the holder's id,
 * name and photo or just reqId, depending on pageType.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavo.nfc_sdk_helper.VelteFenInitializer;
import com.seltavo.nfc_sdk_helper.FileHexUtils;
import com.seltavo.nfc_sdk_helper.R;
import com.seltavo.nfc_sdk_helper.common.BaseInfoData;
import com.seltavo.nfc_sdk_helper.common.CardInfoData;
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

/**
 * Screen that reads an ID card over NFC through VelteFenInitializer.velteFenSE. With page type "1"
 * the returned reqId is used to fetch the holder's details, which arrive through callBack; with
 * any other type the reqId is shown as a QR code. When the activity is destroyed, the host app is
 * notified unless forceCloseActivitySilence ran.
 */
public class LoadOfficalActivity extends Activity implements View.OnClickListener, NFCActivityListen {

    /**
     * Overwritten in onCreate by the "appid" extra, which leaves it null if the extra is absent;
     * sdkAppId is then set to the same value and is what initSdk passes on.
     */
    private String appId = "YOUR_APP_ID";
    /**
     * The host and both ports below are passed unchanged to VelteFenInitializer.init in initSdk.
     */
    private String serverHost = "idocrap.veltefen.com";
    private int serverPort = 9989;
    private int authPort = 52302;
    private String sdkAppId = "YOUR_APP_ID";

    NfcAdapter nfcAdapter;

    /**
     * Directory that callBack creates and fills with base.dat and license.lic before decoding a
     * photo through showPhoto.
     */
    String dataDir = "/sdcard/veltefenTT";

    /**
     * Selects the flow: "1" fetches details by reqId and notifies the host with id, name and
     * photo, while any other value shows a QR code and notifies with reqId; onCreate replaces null
     * with "1".
     */
    private String pageType = "";
    private String idNum = "";
    private String holderName = "";
    private Bitmap photo = null;
    /**
     * Holds the most recently created activity, so onDestroy can tell whether it is still the
     * current one.
     */
    private static LoadOfficalActivity instance = null;

    private ImageView backButton;
    private TextView titleView;
    private TextView nameView;
    private TextView sexView;
    private TextView nationView;
    private TextView birthView;
    private TextView addressView;
    private TextView idNumberView;
    private TextView issueAuthorView;
    private TextView validityView;
    private ImageView avatarView;
    private ImageView cardBg;
    private LinearLayout nfcLayoutA;
    private LinearLayout nfcLayoutB;
    private ImageView qrImage;
    private LinearLayout qrLayout;
    private Button nfcButton;
    private String endTime;
    private String beginTime;
    /**
     * Set only by forceCloseActivitySilence; when true, onDestroy skips notifyApp.
     */
    private boolean forceClosed = false;

    // Only used by the foreground-dispatch fallback on old devices
    private String[][] techLists;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;

    /**
     * Passed unchanged as the flags argument of enableReaderMode in startReader.
     */
    private int readerFlags = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_white);
        setContentView(R.layout.activity_loadoff);
        instance = this;

        Intent intent = this.getIntent();
        // getStringExtra gives null when page_type is absent; that case is replaced by "1" below.
        pageType = intent.getStringExtra("page_type");
        appId = intent.getStringExtra("appid");
        sdkAppId = appId;

        PreferenceUtil.saveAppId(this, sdkAppId);

        // Defaults to true when the extra is missing; decides below whether the root layout and
        // card background start visible or fully transparent.
        showReadAnimation = intent.getBooleanExtra("show_read_ani", true);

        LogUtil.D("LoadOfficalActivity", "page_type－>" + pageType);
        LogUtil.D("LoadOfficalActivity", "mcid－>" + appId);

        cardBg = (ImageView) findViewById(R.id.icCardBg);

        // Caches the decoded card background on disk, so later openings of the screen can reuse
        // it.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(R.drawable.gf_a).apply(options).into(cardBg);

        nameView = (TextView)findViewById(R.id.tv_userName);
        sexView = (TextView)findViewById(R.id.tv_sex);
        nationView = (TextView)findViewById(R.id.tv_nation);
        birthView = (TextView)findViewById(R.id.tv_birthData);
        addressView = (TextView)findViewById(R.id.tv_address);
        idNumberView = (TextView)findViewById(R.id.tv_idNumber);
        issueAuthorView = (TextView)findViewById(R.id.tv_issueAuthor);
        validityView = (TextView)findViewById(R.id.tv_userfulLife);
        avatarView = (ImageView) findViewById(R.id.img_avtor) ;

        nfcLayoutA = (LinearLayout) findViewById(R.id.line_nfc_a);
        nfcLayoutB = (LinearLayout) findViewById(R.id.line_nfc_b);

        nfcButton = (Button) findViewById(R.id.nfc_btn);

        nfcButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.back_title_load) ;
        backButton.setOnClickListener(this) ;

        qrImage = (ImageView) findViewById(R.id.rela_idcard_qr) ;
        qrLayout = (LinearLayout) findViewById(R.id.line_idcard_qr) ;

        titleView = (TextView)findViewById(R.id.tv_title_load) ;
        System.out.println("page_type->" + pageType);
        // Has to run before the equals call below, which would throw on null.
        if (pageType == null) {
            this.pageType = "1";
        }
        if (pageType.equals("1")) {
            titleView.setText("身份核验");
        }
        else {
            titleView.setText("帮朋友读证");
        }

        // Registering here is paired with the unregister in onDestroy.
        nfc_sdk_helper.getInstance().setNFCActivityListen(this);


        // When hidden, the screen stays transparent until callBack sets both alphas back to 1.
        if (showReadAnimation) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.root_layout);
            layout.setAlpha(1f);
            cardBg.setAlpha(1f);
        }
        else {
            LinearLayout layout = (LinearLayout) findViewById(R.id.root_layout);
            layout.setAlpha(0.f);
            cardBg.setAlpha(0f);
        }
        clearData();
        reqId = "";

        // Until this init finishes, VelteFenInitializer.velteFenSE may still be null, and readTag
        // refuses to read.
        initSdk();
    }

    /**
     * Callbacks for readIDCard. onSuccess records reqId first because the QR code, the detail
     * request and both notifyApp branches depend on it.
     */
    private OnGetResultListener readListener = new OnGetResultListener() {
        @Override
        public void onSuccess(VeltefenResult result) {
            Toast.makeText(LoadOfficalActivity.this, "获取reqID,同步信息，请移开身份证!", Toast.LENGTH_SHORT).show();
            reqId = result.getReqId();
            // For type "1" the details arrive later through callBack, so the card layouts are
            // switched there, not here.
            if (pageType.equals("1")) {
                nfc_sdk_helper.getInstance().getInfoWithReqId(LoadOfficalActivity.this,reqId);
            }
            else {
                nfcLayoutA.setVisibility(View.GONE);
                qrLayout.setVisibility(View.VISIBLE);

                //此处使用了ZxingSimplify来生成二维码
                String qrMsgTemp = "{\"type\":\"idCard_Qr\",\"data\":\""+ reqId + "\"}";
                Bitmap bitmap = CodeCreator.createQRCode(qrMsgTemp,240,240,null);

                qrImage.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onFailed(int errorCode) {
            Toast.makeText(LoadOfficalActivity.this, "读卡失败: " + errorCode, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
            super.onStart();
            Toast.makeText(LoadOfficalActivity.this, "开始读卡", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Both the NFC button and the back arrow close the screen; only the back arrow clears the read
     * data first, so for type "1" onDestroy then notifies the host with empty id and name and no
     * photo.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtil.D("LoadOfficalActivity", "onClick");

        if (id == R.id.nfc_btn) {
            finish();
        }
        if(id == R.id.back_title_load){
            LogUtil.D("LoadOfficalActivity", "onClick-返回键");
            clearData();
            finish() ;
        }

    }

    /**
     * Converts the hex string to bytes and passes them to an external decoder; only a non-null
     * bitmap replaces photo and the avatar, but the switch to the details layout happens either
     * way.
     */
    private void showPhoto(String photoSrc){
        byte[] data = FileHexUtils.hexStringToBytes(photoSrc);
        Bitmap bitmap = com.zkteco.android.IDReader.a.a(data);
        LogUtil.D("LoadOfficalActivity", "新版方法::decodePic()-bitmap->" + bitmap);

        if (bitmap != null) {
            photo = bitmap;
            this.avatarView.setImageBitmap(bitmap);
        }

        nfcLayoutA.setVisibility(View.GONE);
        nfcLayoutB.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the notification from a new thread, so onDestroy does not wait for it; the thread
     * reads pageType, idNum, holderName, photo and reqId as they are when it runs.
     */
    private void notifyApp(){
        Thread discoverThread = new Thread() {
            @Override
            public void run() {
                LogUtil.D("LoadOfficalActivity", "disconnDevice()-page_type->" + pageType);

                if (pageType.equalsIgnoreCase("1")) {
                    LogUtil.D("LoadOfficalActivity", "disconnDevice()-mID->" + idNum);
                    LogUtil.D("LoadOfficalActivity", "disconnDevice()-mName->" + holderName);
                    nfc_sdk_helper.getInstance().gotoNotifyApp(true, idNum, holderName, photo);
                }
                else {
                    nfc_sdk_helper.getInstance().gotoNotifyApp(true, reqId, "", null);
                }
            }
        };
        discoverThread.start();
    }

    /**
     * clearData runs before onDestroy, so after a back press a type "1" host receives empty id and
     * name.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.D("LoadOfficalActivity", "onBackPressed========");
        clearData();
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK reader shared through VelteFenInitializer before the host is notified.
        if (VelteFenInitializer.velteFenSE != null) {
            VelteFenInitializer.velteFenSE.release();
        }
        super.onDestroy();

        LogUtil.D("LoadOfficalActivity", "onDestroy()-mID->" + idNum);
        LogUtil.D("LoadOfficalActivity", "onDestroy()-isForceCloseAppSilence->" + forceClosed);
        if (!forceClosed) {
            notifyApp();
        }
        // Unregistering only when this is still the current instance keeps the listener
        // registration of a newer activity intact if an older one is destroyed late.
        if (instance == this) {
            instance = null;
            nfc_sdk_helper.getInstance().setNFCActivityListen(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopReader();
    }

    @Override
    protected void onResume() {
        // startReader queries the adapter again on every resume, so NFC switched on while the
        // screen was paused is used on return.
        super.onResume();
        startReader();
    }

    private void clearData() {
        this.idNum = "";
        this.holderName = "";
        this.photo = null;
    }

    private String reqId = "";

    /**
     * Receives the details requested in readListener.onSuccess; data has to be a CardInfoData, and
     * the cast sits outside the try block.
     */
    @Override
    public void callBack(BaseInfoData  data) {
        // Makes the screen visible again in case show_read_ani hid it.
        LinearLayout layout = (LinearLayout) findViewById(R.id.root_layout);
        layout.setAlpha(1f);
        cardBg.setAlpha(1f);

        CardInfoData cardInfo = (CardInfoData) data;

        LogUtil.D("LoadOfficalActivity", "callBack()-data->" + cardInfo.toString());

        // Stored before the view updates, so notifyApp still has them if formatting below throws.
        idNum = cardInfo.getIdnum();
        holderName = cardInfo.getName();

        try {
            nameView.setText(cardInfo.getName());
            sexView.setText(cardInfo.getSex());
            nationView.setText(cardInfo.getNation());

            // Inserts a dot after the fourth and sixth characters: 19900115 becomes 1990.01.15,
            // and a shorter 19901 becomes 1990.1.
            char[] bb = cardInfo.getBirthDate().toCharArray();
            StringBuilder birthDateBuilder = new StringBuilder();
            for (int i=0; i<bb.length;i++){
                birthDateBuilder.append(bb[i]);
                if(i == 3){
                    birthDateBuilder.append(".");
                }
                if(i == 5){
                    birthDateBuilder.append(".");
                }
            }

            birthView.setText(birthDateBuilder.toString().trim());
            addressView.setText(cardInfo.getAddress());
            idNumberView.setText(cardInfo.getIdnum());
            issueAuthorView.setText(cardInfo.getSigningOrganization());

            // Same dot formatting as the birth date; the formatted value replaces the field.
            beginTime = cardInfo.getBeginTime();
            char[] bt = beginTime.toCharArray();
            StringBuilder beginTimeBuilder = new StringBuilder();
            for (int i=0; i<bt.length;i++){
                beginTimeBuilder.append(bt[i]);
                if(i == 3){
                    beginTimeBuilder.append(".");
                }
                if(i == 5){
                    beginTimeBuilder.append(".");
                }
            }
            beginTime = beginTimeBuilder.toString().trim();

            endTime = cardInfo.getEndTime();
            // The literal 长期 is kept as is; any other end date gets the same dot formatting.
            if(!endTime.equalsIgnoreCase("长期")) {
                char[] et = endTime.toCharArray();
                StringBuilder endTimeBuilder = new StringBuilder();
                for (int i = 0; i < et.length; i++) {
                    endTimeBuilder.append(et[i]);
                    if (i == 3) {
                        endTimeBuilder.append(".");
                    }
                    if (i == 5) {
                        endTimeBuilder.append(".");
                    }
                }
                endTime = endTimeBuilder.toString().trim();
            }

            // For example, 20150301 and 20250301 are shown as 2015.03.01-2025.03.01.
            validityView.setText(beginTime + "-" + endTime);

            // This value is decoded as hex and then as an image by BitmapFactory; when it is
            // empty, the second picture field is tried instead.
            String base64Data = cardInfo.getPictureBmp();

            LogUtil.D("LoadOfficalActivity", "新版方法::callBack()-imgbytes->" + base64Data);

            if (!base64Data.isEmpty()) {
                byte[] data2 = FileHexUtils.hexStringToBytes(base64Data);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data2, 0, data2.length);
                LogUtil.D("LoadOfficalActivity", "新版方法::callBack()-bitmap->" + bitmap);

                if (bitmap != null) {
                    photo = bitmap;
                    this.avatarView.setImageBitmap(bitmap);
                }

                // The layout switches even when decoding gives no bitmap, so the details show
                // without an avatar.
                nfcLayoutA.setVisibility(View.GONE);
                nfcLayoutB.setVisibility(View.VISIBLE);
            }
            else {
                String base64String = cardInfo.getPicture();
                // If both picture fields are empty, neither branch switches the layouts, so the
                // NFC prompt layout stays visible.
                if(!base64String.isEmpty()) {
                    FileHexUtils.createDir(dataDir);
                    FileHexUtils.copyRawResource(this, dataDir + "/base.dat", "base.dat", 1920);
                    FileHexUtils.copyRawResource(this, dataDir + "/license.lic", "license.lic", 32);

                    showPhoto(base64String);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forceCloseActivitySilence() {
        this.forceClosed = true;
        finish();
    }


    /**
     * Outcome is reported only through the toasts of onEidInitListener; nothing here waits for
     * success, so readTag checks whether the static reader exists instead.
     */
    private void initSdk() {
        VelteFenInitializer.init(this.sdkAppId, this.serverHost, this.serverPort, this.authPort, getApplicationContext(), onEidInitListener);
    }

    private boolean showReadAnimation = true;

    private OnEidInitListener onEidInitListener = new OnEidInitListener() {
        @Override
        public void onSuccess() {
            Toast.makeText(LoadOfficalActivity.this, "初始化eid成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(final int code) {
            Toast.makeText(LoadOfficalActivity.this, "初始化eid失败，错误码:" + code, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A missing or disabled adapter is reported with a toast and nothing is enabled; otherwise
     * reader mode is used on KitKat and later, with a presence-check delay of 300 ms.
     */
    private void startReader(){
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            showNfcError(false);
        }
        else {
            if (!nfcAdapter.isEnabled()) {
                showNfcError(true);
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Bundle extras = new Bundle();
                    extras.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
                    nfcAdapter.enableReaderMode(LoadOfficalActivity.this, new NfcAdapter.ReaderCallback() {
                        @Override
                        public void onTagDiscovered(final Tag tag) {
                            // The reader callback runs off the main thread; the tag is moved to
                            // the UI thread because readTag shows toasts and the read listener
                            // updates views.
                            LoadOfficalActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    readTag(tag);
                                }
                            });
                        }
                    }, readerFlags, extras);
                }
                else {
                    nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
                }
            }
        }
    }

    /**
     * Works on the adapter fetched by the last startReader; if that was null, nothing is disabled.
     */
    public void stopReader(){
        if (nfcAdapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                nfcAdapter.disableReaderMode(LoadOfficalActivity.this);
            }
            else{
                nfcAdapter.disableForegroundDispatch(LoadOfficalActivity.this);
            }
        }
    }

    /**
     * Returns with a toast while the SDK reader is null; otherwise the result comes back through
     * readListener.
     */
    protected void readTag(Tag tag) {
        if (VelteFenInitializer.velteFenSE == null) {
            Toast.makeText(LoadOfficalActivity.this, "eid对象为空，请初始化sdk成功后再使用sdk功能。", Toast.LENGTH_SHORT).show();
            return;
        }

        VelteFenInitializer.velteFenSE.readIDCard(tag, readListener);
    }

    /**
     * true means NFC exists but is switched off; false means the device has no NFC adapter.
     */
    protected void showNfcError(boolean isOpenSetting) {
        if(isOpenSetting) {
            Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_SHORT).show();
        }
    }
}
