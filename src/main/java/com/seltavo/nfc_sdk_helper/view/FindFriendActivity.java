/*
 * Displays identity card fields and a portrait for a card record that arrives either from a static
 * preset, when launched with not_scan set to "1", or through callBack after a QR scan is sent to
 * the helper. callBack fills the text views, formats the validity dates, decodes the portrait,
 * switches the visible layout and records the id number, name and photo. On destroy those recorded
 * values go to the helper's gotoNotifyApp, unless forceCloseActivitySilence closed the page first.
 * resetData clears them in onCreate and on back press.
 */
package com.seltavo.nfc_sdk_helper.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavo.nfc_sdk_helper.R;
import com.seltavo.nfc_sdk_helper.FileHexUtils;
import com.seltavo.nfc_sdk_helper.common.BaseInfoData;
import com.seltavo.nfc_sdk_helper.common.CardInfoData;
import com.seltavo.nfc_sdk_helper.common.NFCActivityListen;
import com.seltavo.nfc_sdk_helper.nfc_sdk_helper;
import com.seltavo.nfc_sdk_helper.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;
import com.zkteco.android.IDReader.a;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendActivity extends AppCompatActivity implements View.OnClickListener, NFCActivityListen {
    /**
     * Directory that base.dat and license.lic are copied into before decodePicture runs.
     */
    String dataDir = "/sdcard/veltefenTT";
    private ImageView cardImageA;
    private ImageView cardImageB;
    private LinearLayout qrLoadLayout;
    private TextView userNameView;
    private TextView sexView;
    private TextView nationView;
    private TextView birthDateView;
    private TextView addressView;
    private TextView idNumberView;
    private TextView issueAuthorView;
    private TextView validityView;
    private ImageView avatarView;
    private Button nfcButton;
    private ImageView backButton;
    /**
     * Static, so it outlives instances; set through setCardInfo before starting the activity with
     * not_scan set to "1", which makes onCreate render it without scanning.
     */
    private static CardInfoData cardInfo = null;

    public static void setCardInfo(CardInfoData cardInfo) {
        FindFriendActivity.cardInfo = cardInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findfriend);
        backButton = (ImageView) findViewById(R.id.back_title_find_friend);
        backButton.setOnClickListener(this);
        cardImageA = (ImageView) findViewById(R.id.icCardBg_find_a);
        cardImageB = (ImageView) findViewById(R.id.icCardBg_find_b);
        qrLoadLayout = (LinearLayout) findViewById(R.id.line_load_qr_but);
        qrLoadLayout.setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.tv_userName_f);
        sexView = (TextView) findViewById(R.id.tv_sex_f);
        nationView = (TextView) findViewById(R.id.tv_nation_f);
        birthDateView = (TextView) findViewById(R.id.tv_birthData_f);
        addressView = (TextView) findViewById(R.id.tv_address_f);
        idNumberView = (TextView) findViewById(R.id.tv_idNumber_f);
        issueAuthorView = (TextView) findViewById(R.id.tv_issueAuthor_f);
        validityView = (TextView) findViewById(R.id.tv_userfulLife_f);
        avatarView = (ImageView) findViewById(R.id.img_avtor_f);
        nfcButton = (Button) findViewById(R.id.nfc_btn_f);
        nfcButton.setOnClickListener(this);
        layoutA = (LinearLayout) findViewById(R.id.line_findfriend_a);
        layoutB = (LinearLayout) findViewById(R.id.line_findfriend_b);
        // The RESOURCE strategy caches the decoded drawables on disk for both card background
        // images.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(R.drawable.gf_c).apply(requestOptions).into(cardImageA);
        Glide.with(this).load(R.drawable.gf_b).apply(requestOptions).into(cardImageB);
        // Registers this activity with the helper singleton as its NFCActivityListen, the
        // interface whose callBack and forceCloseActivitySilence are overridden below.
        nfc_sdk_helper.getInstance().setNFCActivityListen(this);
        resetData();
        String notScan = this.getIntent().getStringExtra("not_scan");
        // Only the extra "1", in any letter case, skips scanning; the preset cardInfo then goes
        // straight into callBack, the same path a scanned result takes.
        if (notScan != null && notScan.equalsIgnoreCase("1")) {
            callBack(cardInfo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.line_load_qr_but) {
            Intent intent111 = new Intent(this, CaptureActivity.class);
            // Request code 9 is what onActivityResult checks to recognise the scanner's result.
            startActivityForResult(intent111, 9);
        } else if (id == R.id.nfc_btn_f) {
            // The NFC button, like the back arrow, only closes the page, which leads to onDestroy
            // and its notification.
            finish();
        } else if (id == R.id.back_title_find_friend) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == RESULT_OK) {
            if (data != null) {
                String barCode = data.getStringExtra("barCode");
                LogUtil.D("FindFriendActivity", "二维码扫描所得数据========111111" + barCode);
                JSONObject jsonObject;
                try {
                    // Expects scanned text shaped like {"type":"idCard_Qr","data":"..."}; a
                    // missing key or non-JSON text throws JSONException, which is only printed.
                    jsonObject = new JSONObject(barCode);
                    String type = jsonObject.getString("type");
                    String dataD = jsonObject.getString("data");
                    if (type.equals("idCard_Qr")) {
                        // Only the data value is forwarded, as a request id, to the helper along
                        // with this activity.
                        nfc_sdk_helper.getInstance().getInfoWithReqId(FindFriendActivity.this, dataD);
                    } else {
                        Toast.makeText(FindFriendActivity.this, "请扫描正确的二维码", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the back press finishes the page, onDestroy runs afterwards, so the values cleared
        // below are what gotoNotifyApp receives.
        super.onBackPressed();
        LogUtil.D("FindFriendActivity", "onBackPressed========");
        resetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.D("FindFriendActivity", "onDestroy========");
        LogUtil.D("FindFriendActivity", "onDestroy()-isForceCloseAppSilence->" + isForceClosed);
        // A silent close sets isForceClosed first and skips this; any other exit reports the last
        // recorded id number, name and photo, which are empty strings and null if nothing was
        // recorded.
        if (!isForceClosed) {
            nfc_sdk_helper.getInstance().gotoNotifyApp(true, idNum, userName, photoBitmap);
        }
    }

    private LinearLayout layoutA;
    private LinearLayout layoutB;

    /*
     * 清理数据
     * */
    private void resetData() {
        idNum = "";
        userName = "";
        photoBitmap = null;
    }

    private String idNum = "";
    private String userName = "";
    private Bitmap photoBitmap = null;// 照片
    private String beginTime;
    private String endTime;
    /**
     * Set only by forceCloseActivitySilence.
     */
    private boolean isForceClosed = false;

    @Override
    public void callBack(BaseInfoData baseinfo) {
        // Only CardInfoData is handled; id and name are stored before the try block, so they are
        // kept even if later display steps throw.
        CardInfoData data = (CardInfoData) baseinfo;
        LogUtil.D("FindFriendActivity", "callBack()-data->" + data.toString());
        idNum = data.getIdnum();
        userName = data.getName();
        try {
            userNameView.setText(data.getName());
            sexView.setText(data.getSex());
            nationView.setText(data.getNation());
            birthDateView.setText(data.getBirthDate());
            addressView.setText(data.getAddress());
            idNumberView.setText(data.getIdnum());
            issueAuthorView.setText(data.getSigningOrganization());
            beginTime = data.getBeginTime();
            // Inserts a dot after the fourth and sixth characters, so "20200101" becomes
            // "2020.01.01"; a 4- or 6-character string ends with a dot and shorter ones get fewer
            // dots.
            char[] charBT = beginTime.toCharArray();
            StringBuilder sbBT = new StringBuilder();
            for (int i = 0; i < charBT.length; i++) {
                sbBT.append(charBT[i]);
                if (i == 3) {
                    sbBT.append(".");
                }
                if (i == 5) {
                    sbBT.append(".");
                }
            }
            beginTime = sbBT.toString().trim();
            endTime = data.getEndTime();
            char[] chars = endTime.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < chars.length; i++) {
                sb.append(chars[i]);
                if (i == 3) {
                    sb.append(".");
                }
                if (i == 5) {
                    sb.append(".");
                }
            }
            endTime = sb.toString().trim();
            // Both formatted dates are joined by a hyphen, for example 2020.01.01-2030.01.01.
            validityView.setText(beginTime + "-" + endTime);
            String imgbytes = data.getPictureBmp();
            LogUtil.D("FindFriendActivity", "新版方法::callBack()-imgbytes->" + imgbytes);
            // getPictureBmp is tried first; the hex data from getPicture is decoded only when it
            // is empty, and if both are empty the avatar and layouts stay unchanged.
            if (!imgbytes.isEmpty()) {
                byte[] imgArray = FileHexUtils.hexStringToBytes(imgbytes);
                // BitmapFactory returns null for bytes it cannot decode; the avatar then keeps its
                // old image but the layout still switches to layoutB.
                Bitmap imgmap = BitmapFactory.decodeByteArray(imgArray, 0, imgArray.length);
                LogUtil.D("FindFriendActivity", "新版方法::callBack()-bitmap->" + imgmap);
                if (imgmap != null) {
                    this.photoBitmap = imgmap;
                    avatarView.setImageBitmap(imgmap);
                }
                layoutA.setVisibility(View.GONE);
                layoutB.setVisibility(View.VISIBLE);
            } else {
                String imgD = data.getPicture();
                if (!imgD.isEmpty()) {
                    // The directory and the two raw resource copies are made ahead of
                    // decodePicture on every such callback.
                    FileHexUtils.createDir(dataDir);
                    FileHexUtils.copyRawResource(this, this.dataDir + "/base.dat", "base.dat", 1920);
                    FileHexUtils.copyRawResource(this, this.dataDir + "/license.lic", "license.lic", 32);
                    decodePicture(imgD);
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining display steps and is only printed; views already
            // set keep their new text.
            e.printStackTrace();
        }
    }

    /*
     * 静默关闭本页面，关闭后不再通知应用
     * */
    @Override
    public void forceCloseActivitySilence() {
        // Setting the flag before finish makes onDestroy skip gotoNotifyApp.
        this.isForceClosed = true;
        finish();
    }

    private void decodePicture(String wltdata) {
        // The hex string becomes bytes that are passed to a.a; a non-null Bitmap result is shown
        // and recorded as the photo reported in onDestroy.
        Bitmap bitmap = a.a(FileHexUtils.hexStringToBytes(wltdata));
        LogUtil.D("FindFriendActivity", "新版方法::decodePic()-bitmap->" + bitmap);
        if (bitmap != null) {
            this.photoBitmap = bitmap;
            avatarView.setImageBitmap(bitmap);
        }
        layoutA.setVisibility(View.GONE);
        layoutB.setVisibility(View.VISIBLE);
    }
}
