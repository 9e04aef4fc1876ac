/*
 * Gets card data for reading on behalf of a friend, either by scanning the QR code the reading
 * page shows or from data stored before the start. A tap on the QR row opens CaptureActivity;
 * scanned JSON whose type is idCard_Qr has its data passed as a request id to
 * nfc_sdk_helper.getInfoWithReqId. With the not_scan extra set to "1", the data stored through
 * setPendingInfo is shown at once. callBack fills the fields and keeps id, name and photo, which
 * onDestroy hands to the host app unless forceCloseActivitySilence closed the page.
 */
package com.seltavo.nfc_sdk_helper.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavo.nfc_sdk_helper.R;
import com.seltavo.nfc_sdk_helper.common.BaseInfoData;
import com.seltavo.nfc_sdk_helper.common.IpassportInfoData;
import com.seltavo.nfc_sdk_helper.common.NFCActivityListen;
import com.seltavo.nfc_sdk_helper.nfc_sdk_helper;
import com.seltavo.nfc_sdk_helper.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadTravelFindFriendActivity extends AppCompatActivity implements View.OnClickListener, NFCActivityListen {

    /**
     * Shared by all instances; setPendingInfo must store a non-null value before a start with
     * not_scan "1", because callBack calls toString on it outside its try block.
     */
    private static IpassportInfoData mIpassportInfoData = null;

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

    private ImageView mICCardBgA;
    private ImageView mICCardBgB;

    private Button mNfcButton;

    private LinearLayout mLayLine_Load_Qr_But;    // 二维码扫描按钮
    private LinearLayout mLayLine_Readtravel_A;
    private LinearLayout mLayLine_Readtravel_B;

    String cachePath = "/sdcard/veltefenTT";


    private String mID = "";                 // 获取身份证号
    private String mName = "";               // 获取姓名
    private Bitmap mHeadPhoto = null;        // 获取头像


    /**
     * Set only by forceCloseActivitySilence; onDestroy skips the report when it is true.
     */
    private boolean isForceCloseAppSilence = false;   //  标记是否通过静默方式关闭，静默关闭时不再通知主app

    public static void setPendingInfo(IpassportInfoData pendingInfo) {
        ReadTravelFindFriendActivity.mIpassportInfoData = pendingInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readtravel_findfriend);


        mBack = (ImageView) findViewById(R.id.back_title_find_friend);
        mBack.setOnClickListener(ReadTravelFindFriendActivity.this);

        mICCardBgA = (ImageView) findViewById(R.id.icCardBg_find_a);
        mICCardBgB = (ImageView) findViewById(R.id.icCardBg_find_b);

        mLayLine_Load_Qr_But = (LinearLayout) findViewById(R.id.line_load_qr_but);

        // 监听器
        mLayLine_Load_Qr_But.setOnClickListener(ReadTravelFindFriendActivity.this);

        mTV_Name = (TextView) findViewById(R.id.tv_userName_findfriend);
        mTV_Sex = (TextView) findViewById(R.id.tv_sex_findfriend);
        mTV_EN_Name = (TextView) findViewById(R.id.tv_en_name_findfriend);
        mTV_BirthDay = (TextView) findViewById(R.id.tv_birthData_findfriend);
        mTV_nationality = (TextView) findViewById(R.id.tv_nationality_findfriend);
        mTV_COUNTRY_CODE = (TextView) findViewById(R.id.tv_country_code_findfriend);
        mTV_IDNum = (TextView) findViewById(R.id.tv_idnum_findfriend);
        mTV_Personal_NUM = (TextView) findViewById(R.id.tv_personal_num_findfriend);
        mTV_UserfulLife = (TextView) findViewById(R.id.tv_userfulLife_findfriend);
        mIMG_Avtor = (ImageView) findViewById(R.id.img_avtor_findfriend);

        mNfcButton = findViewById(R.id.nfc_btn_findfriend);
        mNfcButton.setOnClickListener(ReadTravelFindFriendActivity.this);


        mLayLine_Readtravel_A = findViewById(R.id.line_findfriend_readtravel_a);
        mLayLine_Readtravel_B = findViewById(R.id.line_findfriend_readtravel_b);

        // 加载背景A和B
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .load(R.drawable.gf_c)
                .apply(options)
                .into(mICCardBgA);

        Glide.with(this)
                .load(R.drawable.gf_b)
                .apply(options)
                .into(mICCardBgB);


        // 绑定回调接口
        nfc_sdk_helper.getInstance().setNFCActivityListen(this);

        // 清理上次读卡的结果
        clearResult();

        // 接着读取护照，则将数据回填上去
        Intent find_friend_xAct = getIntent();
        String notscan_ipassport = find_friend_xAct.getStringExtra("not_scan");
        // Matches "1" ignoring case; a missing extra leaves the page waiting for a QR scan.
        if (notscan_ipassport != null && notscan_ipassport.equalsIgnoreCase("1")) {
            callBack(mIpassportInfoData);
        }


    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();

        // Request code 9 ties the scanner's answer to the check in onActivityResult.
        if (vId==R.id.line_load_qr_but) {
            Intent intent = new Intent();
            intent.setClass(ReadTravelFindFriendActivity.this, CaptureActivity.class);
            this.startActivityForResult(intent, 9);
        }
        else if (vId == R.id.nfc_btn_findfriend) {
            // Finishing without clearResult leaves the shown id, name and photo for onDestroy to
            // report.
            finish();
        }
        // 返回
        if (vId == R.id.back_title_find_friend) {
            // Cleared before finish, so onDestroy reports an empty id and name.
            clearResult();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode是否等于Activity.RESULT_OK, RESULT_OK = -1。
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            String barCode = data.getStringExtra("barCode");
            LogUtil.D("FindFriendActivity", "二维码扫描所得数据========111111" + barCode);

            // Expects the JSON the reading page draws, e.g. {"type":"idCard_Qr","data":"abc"}
            // gives request id "abc"; text that is no JSON or lacks either key raises
            // JSONException, which is only printed.
            try {
                JSONObject mJSONObject = new JSONObject(barCode);

                String qr_type = mJSONObject.getString("type");
                String qr_data = mJSONObject.getString("data");
                if (qr_type.equals("idCard_Qr")) {
                    nfc_sdk_helper.getInstance().getInfoWithReqId(ReadTravelFindFriendActivity.this, qr_data);
                } else {
                    // Valid JSON of any other type only gets a toast.
                    Toast.makeText(this, "请扫描正确的二维码", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * return键响应 返回上一个页面，并通知数据给app主页面
     */
    @Override
    public void onBackPressed() {
        // Finishing starts here, but onDestroy runs later, so the clearing below still empties
        // what gets reported.
        super.onBackPressed();
        LogUtil.D("FindFriendActivity", "onBackPressed========");

        // 清空当前读卡结果
        clearResult();
    }

    @Override
    protected void onDestroy() {
        // The report runs on the calling thread here, and a silent close skips it.
        super.onDestroy();
        LogUtil.D("FindFriendActivity", "onDestroy========");
        LogUtil.D("FindFriendActivity", "onDestroy()-isForceCloseAppSilence->"+isForceCloseAppSilence);
        if (!isForceCloseAppSilence)
            nfc_sdk_helper.getInstance().gotoNotifyApp(true, mID, mName, mHeadPhoto);

    }

    // 清理上次读卡的结果
    private void clearResult() {
        // Empties the result that onDestroy would otherwise report.
        mID = "";
        mName = "";
        mHeadPhoto = null;
    }

    // 更新动作布局
    @Override
    public void callBack(BaseInfoData data) {

        // The cast and toString run before the try, so a null or non-IpassportInfoData argument
        // throws out of callBack.
        IpassportInfoData ipassportInfo = (IpassportInfoData) data;
        LogUtil.D("FindFriendActivity", "callBack()-data->"+data.toString());
        // 赋值给全局
        mID = ipassportInfo.getIdnum();
        mName = ipassportInfo.getName();
        mHeadPhoto = null;

        try {
            mTV_Name.setText(ipassportInfo.getName());

            mTV_EN_Name.setText(ipassportInfo.getEnName());
            mTV_Sex.setText(ipassportInfo.getSex());
            mTV_BirthDay.setText(ipassportInfo.getBirthDate());
            mTV_nationality.setText(ipassportInfo.getNationality());
            mTV_COUNTRY_CODE.setText(ipassportInfo.getCountryCode());
            mTV_IDNum.setText(ipassportInfo.getIdnum());
            mTV_Personal_NUM.setText(ipassportInfo.getPersonalNumber());
            mTV_UserfulLife.setText(ipassportInfo.getEndTime());

            // An empty picture leaves panel A on screen although the text fields are set; a null
            // one throws in isEmpty and is only printed.
            String aa = ipassportInfo.getPicture();
            if (!aa.isEmpty()){
                Bitmap imagephoto = decodeBitmap(aa);
                LogUtil.D("FindFriendActivity", "新版方法::callBack()-bitmap->"+imagephoto);
                if (imagephoto != null) {
                    mHeadPhoto = imagephoto;
                    mIMG_Avtor.setImageBitmap(imagephoto);
                }
                // Panel B replaces panel A even when the portrait could not be decoded.
                mLayLine_Readtravel_A.setVisibility(View.GONE);
                mLayLine_Readtravel_B.setVisibility(View.VISIBLE);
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
        // Set before finish so the later onDestroy sees it and sends nothing.
        isForceCloseAppSilence = true;
        finish();
    }

    public static Bitmap decodeBitmap(String imagebase) {
        // Base64.decode throws IllegalArgumentException on malformed text, and BitmapFactory
        // returns null when the bytes are no supported image.
        byte[] bytes = Base64.decode(imagebase, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
