/*
 * Captures the front and back of an identity card with the system camera, sends both images as
 * Base64 to an OCR service, and shows the recognized name and number. The field type tracks the
 * stage: 1 for the front, 2 for the back, 3 after recognition succeeds. It decides which slot a
 * capture fills and what the back button does. Captures return through onActivityResult to
 * doSelectedImage, which compresses, encodes and displays the photo. A caller can preload both
 * images through the static Base64 fields so recognition starts at once, and retCode and
 * retMessage are handed to ocr_sdk_helper from onDestroy.
 */
package com.seltavo.ocr_sdk_helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.utils.LoadingHelper;
import com.seltavo.ocr_sdk_helper.IoUtils.network.OcrClient;
import com.seltavo.ocr_sdk_helper.IoUtils.network.mode.OCR_Req_Resp;
import com.seltavo.ocr_sdk_helper.common.CameraUtils;
import com.seltavo.ocr_sdk_helper.common.ConfirmDialog;
import com.seltavo.ocr_sdk_helper.common.StoragePaths;
import com.seltavo.ocr_sdk_helper.utils.ImageUtils;
import com.seltavo.ocr_sdk_helper.utils.LogUtil;
import com.seltavo.ocr_sdk_helper.utils.PictureOrientationUtils;
import com.seltavo.ocr_sdk_helper.utils.ToastUtils2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证拍照识别页面
 */
public class ImagePickerHelper extends Activity implements View.OnClickListener {
    /**
     * Uri given to the camera for the current capture, copied from imgUriFirst or imgUriSecond
     * just before launch; doSelectedImage derives the file to read from it, so it must still point
     * at the same capture when the result arrives.
     */
    public static Uri imgUri; //图片文件路径
    /**
     * Capture target for the front side; startCamara calls toString on it, so it must be non-null
     * before the front preview is tapped.
     */
    public static Uri imgUriFirst; //图片文件路径
    public static Uri imgUriSecond; //图片文件路径
    /**
     * Preloaded images for onCreate, used only when both are non-empty; onCreate clears both after
     * copying them so a later launch does not resend the same pair.
     */
    public static String g_cardImgFrontBase64 = "";
    public static String g_cardImgBackBase64 = "";
    /**
     * Stage marker: 1 front, 2 back, 3 recognized; starts at 1 and is reset to 1 by
     * gotoSelectFrontImage.
     */
    private int type =1;
    /**
     * Encoded front and back files; an empty string means that side has not been captured, which
     * the next button checks before calling getCardInfo.
     */
    private String Base64_a = "";
    private String Base64_b = "";
    /**
     * Rotated preview bitmaps; they are assigned in doSelectedImage and are not read anywhere else
     * in this class.
     */
    private Bitmap bitmap_a = null;
    private Bitmap bitmap_b = null;
    private ImageView img_demo,img_demo_2;
    private LinearLayout line_a;
    private LinearLayout line_b;
    private LinearLayout line_btn_next;
    private EditText ed_name;
    private EditText ed_cardnum;
    ScrollView m_sv_id_photo=null;
    private File out;
    private String mPhonePathStr;
    private ImageView roundImageView,roundImageView_2;
    /**
     * Result handed to notifyApp in onDestroy: "1001001" on confirmed exit, "1001000" on network
     * failure, the server's code on an OCR error, "0000" with JSON from getNotifyDownloadCert;
     * stays empty if none of these ran.
     */
    private String retCode = "";
    private String retMessage = "";

    /**
     * Filled only by a successful recognition; they remain null otherwise.
     */
    private String mIdNum;    //返回身份证号
    private String mName;     //返回身份证姓名
    private String mSex;      //返回身份证性别
    private String mBase64Bmp;

    private LinearLayout line_but_down;  //文件下载按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.D("11111111>");
        setContentView(R.layout.identy_ocr_activity_new);
        m_sv_id_photo=((ScrollView)findViewById(R.id.sv_id_photo));
        m_sv_id_photo.setVerticalScrollBarEnabled(false);
        img_demo=(ImageView)findViewById(R.id.img_card_demo);
        img_demo.setOnClickListener(this);
        img_demo_2=(ImageView)findViewById(R.id.img_card_demo_2);
        img_demo_2.setOnClickListener(this);
        roundImageView=(ImageView) findViewById(R.id.iv_identity_front);
        roundImageView.setVisibility(View.VISIBLE);
        roundImageView.setOnClickListener(this);
        roundImageView_2=(ImageView) findViewById(R.id.iv_identity_front_2);
        roundImageView_2.setVisibility(View.VISIBLE);
        roundImageView_2.setOnClickListener(this);
        line_btn_next=(LinearLayout) findViewById(R.id.line_btn_next);
        line_btn_next.setOnClickListener(this);
        line_a=(LinearLayout) findViewById(R.id.line_layout_a);
        line_b=(LinearLayout) findViewById(R.id.line_layout_b);
        ed_name=(EditText)findViewById(R.id.edtv_name);
        ed_cardnum=(EditText)findViewById(R.id.edtv_cardnum);
        line_but_down=(LinearLayout)findViewById(R.id.line_but_down);
        line_but_down.setOnClickListener(this);
        ImageView back_title = (ImageView) findViewById(R.id.back_title_find_friend);
        back_title.setOnClickListener(this);
        LogUtil.D("cardImgFrontBase64", "len->" + g_cardImgFrontBase64.length());
        LogUtil.D("cardImgBackBase64", "len->" + g_cardImgBackBase64.length());
        // Preloaded path: skips capture, shows the result layout with blank fields and starts
        // recognition, which fills the fields on success.
        if (!g_cardImgFrontBase64.equalsIgnoreCase("") && !g_cardImgBackBase64.equalsIgnoreCase("")) {
            Base64_a = g_cardImgFrontBase64;
            Base64_b = g_cardImgBackBase64;
            g_cardImgFrontBase64 = "";
            g_cardImgBackBase64 = "";
            line_a.setVisibility(View.GONE);
            line_b.setVisibility(View.VISIBLE);
            ed_name.setText("");
            ed_cardnum.setText("");
            getCardInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // Separate if blocks each test a different view id, so one click runs at most one of them.
        LogUtil.D("onClick", "view.getId()->" + view.getId());
        if (view.getId() == R.id.img_card_demo) {
            mPhonePathStr =CameraUtils.makeTempFilePath( "vertify.jpg");
            out = new File(mPhonePathStr);
            LogUtil.D("ImagePickerHelper", "out->" + out);
            // Camera permission is checked before storage permission; when either is missing only
            // the request is made (codes 1 and 2) and no capture starts from this click.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行申请权限，因为是程序在运行过程中，所以这么做
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},1);
            }
            else if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
            {
                //先判断有没有权限 ，没有就在这里进行申请权限，因为是程序在运行过程中，所以这么做
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
            }
            else
            {
                // type chooses which Base64 slot and preview doSelectedImage fills when the photo
                // returns.
                type = 1;
                imgUri = imgUriFirst;
                CameraUtils.startCameraCapture(this,imgUri);//开启系统照相程序
            }
        }
        else if (view.getId() == R.id.img_card_demo_2) {
            mPhonePathStr =CameraUtils.makeTempFilePath( "vertify.jpg");
            out = new File(mPhonePathStr);
            LogUtil.D("ImagePickerHelper", "out->" + out);
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行申请权限，因为是程序在运行过程中，所以这么做
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
            else if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
            {
                //先判断有没有权限 ，没有就在这里进行申请权限，因为是程序在运行过程中，所以这么做
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
            }
            else {
                type = 2;
                imgUri = imgUriSecond;
                CameraUtils.startCameraCapture(this,imgUri);//开启系统照相程序
            }
        }

        if(view.getId() == R.id.line_btn_next)
        {
            LogUtil.D("ImagePickerHelper", "Base64_a-len->" + Base64_a.length());
            LogUtil.D("ImagePickerHelper", "Base64_b-len->" + Base64_b.length());
            // Front is checked first, so with both sides missing only the front message appears.
            if(Base64_a.equalsIgnoreCase(""))
            {
                ToastUtils2.showToast(this, "请选择身份证正面照图片", Toast.LENGTH_SHORT);
                return;
            }

            if(Base64_b.equalsIgnoreCase(""))
            {
                ToastUtils2.showToast(this,"请选择身份证反面照图片",Toast.LENGTH_SHORT);
                return;
            }

            getCardInfo();

            if(type==1)
            {

            }
            else if(type==2)
            {

            }
            else if(type==3)
            {

            }
        }
        // Stores the recognized data as a success result and closes; onDestroy then delivers it.
        if(view.getId() == R.id.line_but_down) {
            getNotifyDownloadCert();
            finish();
        }

        if(view.getId() == R.id.back_title_find_friend) {
            // At the front stage or after recognition, leaving needs confirmation; at the back
            // stage, both photos are discarded and the flow restarts from the front.
            if (type == 1 || type == 3) {
                final ConfirmDialog dialog = new ConfirmDialog(this, "确定退出实名认证吗？");
                dialog.setListener(new ConfirmDialog.DialogListener() {
                    // 确认退出：返回取消结果并关闭页面
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        retCode = "1001001";
                        retMessage = "取消当前操作!";
                        finish();
                    }

                    // 取消：仅关闭对话框
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (type == 2) {
                gotoSelectFrontImage();
            }
        }

        // Tapping a preview retakes that side; startCamara removes the earlier file first.
        if (view.getId() == R.id.iv_identity_front) {
            type = 1;
             startCamara();
        } else if (view.getId() == R.id.iv_identity_front_2) {
            type = 2;
            startCamara();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.D("ImagePickerHelper", "requestCode===" + requestCode + "     resultCode=====" + resultCode +"    "+ data);
        LogUtil.D("ImagePickerHelper", "imgUri===" + imgUri);

        // Both request codes count as a finished capture; other codes, or a result other than
        // RESULT_OK, leave all state unchanged.
        switch (requestCode) {
            case 4097:

                if (resultCode == RESULT_OK) {
                    doSelectedImage();
                }
                break;
            case 4099:
                if(resultCode == RESULT_OK){
                    doSelectedImage();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 拍摄身份证照片
     */
    private void startCamara() {
        // Same permission order as onClick; type must already be set by the caller, since it picks
        // the target Uri.
        mPhonePathStr = CameraUtils.makeTempFilePath("vertify.jpg");
        out = new File(mPhonePathStr);
        LogUtil.D("ImagePickerHelper", "out->" + out);
        if (ContextCompat.checkSelfPermission(ImagePickerHelper.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //先判断有没有权限 ，没有就在这里进行申请权限，因为是程序在运行过程中，所以这么做
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else if (ContextCompat.checkSelfPermission(ImagePickerHelper.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //先判断有没有权限 ，没有就在这里进行申请权限，因为是程序在运行过程中，所以这么做
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else {
            if (type == 1) {
                String path = imgUriFirst.toString().replaceAll("//", "").replaceAll("///", "");
                String[] temp = path.split("/");
                String tempstr = temp[temp.length - 2];
                File file = new File(StoragePaths.imageDir + "/" + tempstr + "/vertify.jpg");
                // Removes any earlier capture at that path before the camera is launched; the
                // delete result is ignored.
                file.delete();
                imgUri = imgUriFirst;
            } else if (type == 2) {
                String path = imgUriSecond.toString().replaceAll("//", "").replaceAll("///", "");
                String[] temp = path.split("/");
                String tempstr = temp[temp.length - 2];
                File file = new File(StoragePaths.imageDir + "/" + tempstr + "/vertify.jpg");
                file.delete();
                imgUri = imgUriSecond;
            }
            CameraUtils.startCameraCapture(this, imgUri);//开启系统照相程序
        }
    }

    /**
     * 清除已选的证件照片，回到初始选择状态
     */
    private void gotoSelectFrontImage()
    {
        // Restores the placeholder images and makes both previews tappable again.
        roundImageView.setImageResource(R.mipmap.icon_zm_card);
        roundImageView.setVisibility(View.VISIBLE);
        roundImageView.setClickable(true);
        roundImageView_2.setImageResource(R.mipmap.icon_fm_card);
        roundImageView_2.setVisibility(View.VISIBLE);
        roundImageView_2.setClickable(true);
        img_demo.setVisibility(View.GONE);
        img_demo_2.setVisibility(View.GONE);
        // Clearing both strings makes the next button demand new photos; the bitmap fields keep
        // their old values.
        type = 1;

        Base64_a = "";
        Base64_b = "";

    }

    /**
     * 处理系统相机返回数据
     *
     */
    private void doSelectedImage(){
        // Same folder derivation as startCamara, so imgUri must be the Uri used for this capture.
        String path = imgUri.toString().replaceAll("//", "").replaceAll("///", "");
        String[] temp = path.split("/");
        String tempstr = temp[temp.length - 2];
        File file = new File(StoragePaths.imageDir + "/" + tempstr + "/vertify.jpg");

        String fileSrcSec = StoragePaths.imageDir + "/" + tempstr + "/vertify.jpg";
        try {
            // Compresses the file in place, so the Base64 below is made from the compressed bytes;
            // on failure the error is only logged and the uncompressed file is encoded.
            ImageUtils.compressImageFile(fileSrcSec, fileSrcSec, 800.0F, 600.0F, false);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogUtil.D("doSelectedImage-compressBySampleSize", e.getMessage());
        }
        // Passes the file's path string; an empty result from getImageStr leaves that side counted
        // as missing.
        String base64Str= getImageStr(""+Uri.parse(file.toURI().getPath()));
        if(type==1)
        {
            Base64_a=base64Str;
        }
        if(type==2)
        {
            Base64_b=base64Str;
        }

        try {
            Bitmap sourcebitmap=null;
            //读取图片旋转角度
            int digree = PictureOrientationUtils.readPictureDegree(ImagePickerHelper.this, Uri.parse(file.toURI().getPath()), file.getAbsolutePath());
            System.out.println("=====图片已旋转－deree====="+digree);
            Uri uri= Uri.fromFile(file);
            //从Uri中加载图片
            InputStream bmpStream = getContentResolver().openInputStream(uri);
            try {
                sourcebitmap = BitmapFactory.decodeStream(bmpStream);
            } finally {
                if (bmpStream != null) {
                    bmpStream.close();
                }
            }

            //旋转图片
            Bitmap bitmap = PictureOrientationUtils.rotateBitmap(digree,sourcebitmap);

            System.out.println("=====type====="+type);
            if(type==1)
            {
                bitmap_a = bitmap;
            }
            if(type==2)
            {
                bitmap_b=bitmap;
            }
            if(type==1) {
                img_demo.setVisibility(View.GONE);
                roundImageView.setImageBitmap(bitmap);
                roundImageView.setVisibility(View.VISIBLE);
                roundImageView.setOnClickListener(this);
            }
            else if(type==2) {
                img_demo_2.setVisibility(View.GONE);
                roundImageView_2.setImageBitmap(bitmap);
                roundImageView_2.setVisibility(View.VISIBLE);
                roundImageView_2.setOnClickListener(this);
            }
            // The next button becomes visible after either side is captured, but still checks both
            // strings on click.
            line_btn_next.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param imgFile 传入的图片路径
     * @return 返回图片的Base64
     */
    public static String getImageStr(String imgFile) {
        // Sizes the buffer from available() and fills it with a single read; Base64.DEFAULT
        // inserts line breaks into the output. Any IOException is printed and "" is returned.
        InputStream inputStream = null;
        byte[] buffer = null;
        String imgStr="";
        try {
            inputStream = new FileInputStream(imgFile);
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            imgStr = Base64.encodeToString(buffer, Base64.DEFAULT);
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return imgStr;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit path, including confirm, OCR error, network failure and the download
        // button, so the caller always gets retCode and retMessage, both empty strings if nothing
        // set them.
        ocr_sdk_helper.getInstance().notifyApp(retCode, retMessage);
    }

    /**
     * 身份证正反面识别
     */
    public void getCardInfo() {
        LogUtil.D("OCR", "Base64_a->" + Base64_a);
        LogUtil.D("OCR", "Base64_b->" + Base64_b);

        // Each of the three callbacks below dismisses this dialog.
        LoadingHelper.getInstance().showLoadingDialog(this, "数据加载中...");

        final OCR_Req_Resp.Get_CardInfo_Req reqmode = new OCR_Req_Resp.Get_CardInfo_Req(Base64_a, Base64_b);
        OcrClient.getInstance(this).getCardInfo2(reqmode, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = (String) result;
                handleResult(s);
            }

            public void handleResult(String s) {
                LogUtil.D("OCR", "onSucess");
                LogUtil.D("OCR", "s->" + s);
                LoadingHelper.getInstance().dismissLoadingDialog();
                // The reply is parsed as JSON; a code of "0000" marks success, any other code
                // resets the capture stage.
                OCR_Req_Resp.Get_CardInfo_Resp resMode = new Gson().fromJson(s, OCR_Req_Resp.Get_CardInfo_Resp.class);

                LogUtil.D("OCR", "mBase64Bmp->" + resMode.getPictureBmp());
                LogUtil.D("OCR", "resp->" + resMode.toString());
                if (resMode.getCode().equalsIgnoreCase("0000")) {
                    mIdNum = resMode.getIdnum();
                    mName = resMode.getName();
                    mSex = resMode.getSex();
                    mBase64Bmp = resMode.getPictureBmp();
                    m_sv_id_photo.setVisibility(View.GONE);
                    line_b.setVisibility(View.VISIBLE);
                    ed_name.setText(mName);
                    ed_cardnum.setText(mIdNum);
                    // Stage 3 makes the back button ask for exit confirmation instead of
                    // discarding photos.
                    type = 3;

                } else {
                    // Drops both photos and returns to the front stage so the user can shoot
                    // again.
                    gotoSelectFrontImage();
                    ToastUtils2.showToast(ImagePickerHelper.this, "证件识别失败，请重试", Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtil.D("OCR", "onError->" + msg);
                LoadingHelper.getInstance().dismissLoadingDialog();
                // A server error ends the flow, passing the server's code and message to the
                // caller.
                retCode = String.valueOf(errorCode);
                retMessage = msg;
                ImagePickerHelper.this.finish();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.D("OCR", "onFailure->" + e.getMessage());
                LoadingHelper.getInstance().dismissLoadingDialog();
                // A transport failure also ends the flow, with a fixed code and message.
                retCode = "1001000";
                retMessage = "读卡失败，请重试!";
                ImagePickerHelper.this.finish();
            }
        });

    }

    /**
     * 监听物理返回键
     */
    @Override
    public boolean onKeyDown(int kevCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled, mirroring the on-screen back button;
        // returning true stops the default back handling from closing the activity.
        if (kevCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (type == 1 || type == 3) {
                final ConfirmDialog dialog = new ConfirmDialog(this, "确定退出实名认证吗？");
                dialog.setListener(new ConfirmDialog.DialogListener() {
                    // 确认退出：返回取消结果并关闭页面
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        retCode = "1001001";
                        retMessage = "取消当前操作!";
                        finish();
                    }

                    // 取消：仅关闭对话框
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }else if (type == 2) {
                gotoSelectFrontImage();
            }
            return true;
        }

        return super.onKeyDown(kevCode, event);
    }

    /**
     * 将识别结果组装为返回给调用方的数据
     */
    public void getNotifyDownloadCert() {
        // JSONObject.put with a null value removes the key, so a field that recognition never
        // filled leaves no key; before any success the message is "{}".
        JSONObject netErr =new JSONObject();
        try {

            netErr.put("idnum",mIdNum);
            netErr.put("name", mName);
            netErr.put("sex", mSex);
            netErr.put("base64Bmp",mBase64Bmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.D("OCR", mIdNum+"   "+ mName+"   "+ mSex+"   "+ mBase64Bmp);
        // Marks success with the same code the OCR reply uses; onDestroy sends it.
        retCode = "0000";
        retMessage = netErr.toString();
    }


}
