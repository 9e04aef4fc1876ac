/*
 * Runs a two-sided ID card capture and recognition screen as an Activity, driven by the integer
 * step: 1 while shooting the front, 2 while shooting the back, and 3 once results are shown.
 * Camera taps check permissions and then start a capture into the URI that step selects.
 * onActivityResult hands each shot to processSelectedImage, which compresses it, Base64-encodes
 * it, previews it and stores it as the front or back image. Confirming the back image calls
 * requestOcr, which sends both strings to OcrClient and then either fills the name and number
 * fields or resets to the front step. Exit paths set resultCode and resultMessage before
 * finishing, and onDestroy always hands those values, which are empty by default, to
 * ocr_sdk_helper.notifyApp.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.utils.LoadingHelper;
import com.seltavo.ocr_sdk_helper.IoUtils.network.OcrClient;
import com.seltavo.ocr_sdk_helper.IoUtils.network.mode.OCR_Req_Resp;
import com.seltavo.ocr_sdk_helper.common.CameraUtils;
import com.seltavo.ocr_sdk_helper.common.ConfirmDialog;
import com.seltavo.ocr_sdk_helper.utils.ImageUtils;
import com.seltavo.ocr_sdk_helper.utils.LogUtil;
import com.seltavo.ocr_sdk_helper.utils.PictureOrientationUtils;
import com.seltavo.ocr_sdk_helper.utils.ToastUtils2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickerHelperBackup extends Activity implements View.OnClickListener
{
    /**
     * Shared with CameraUtils.startCameraCapture and later parsed by processSelectedImage, so it
     * must still point at the shot that was just taken when the result arrives.
     */
    public static Uri imageUri;// 拍照时的图片存储位置
    /**
     * Capture targets for the front and back sides; nothing in this class assigns them, so they
     * must be non-null before any capture tap.
     */
    public static Uri frontImageUri;
    public static Uri backImageUri;
    /**
     * Pre-encoded images handed in from outside; onCreate uses them only when both are non-empty,
     * then clears them so a later launch does not reuse them.
     */
    public static String cardImgFrontBase64 = "";
    public static String cardImgBackBase64 = "";
    private ImageView chooseImageButton;
    private ImageView cardDemoImage;

    private String imagePath;
    private File imageFile;

    private ImageView frontCardImage;
    private LinearLayout returnButton;
    private LinearLayout downButton;
    private RelativeLayout stepOneBg;
    private RelativeLayout stepTwoBg;
    private RelativeLayout stepThreeBg;
    TextView tvBgOne,tvBgTwo,tvBgThree;
    private LinearLayout captureLayout;
    private LinearLayout resultLayout;
    private EditText nameEdit,cardNumEdit;

    /**
     * Screen state: 1 is the front capture, 2 is the back capture, and 3 means recognition results
     * are showing; click, key and response handlers all branch on it.
     */
    private int step=1;
    /**
     * Base64 strings sent by requestOcr; an empty string means that side has not been captured
     * yet.
     */
    private String frontBase64 = "";
    private String backBase64 = "";

    /**
     * Decoded and rotated previews; frontBitmap is restored when Back is pressed on step 2.
     */
    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;

    /**
     * Filled only from a response whose code is "0000", and read by buildResult; they stay null
     * until then.
     */
    private String idNum,personName,personSex,pictureBmp;
    /**
     * Reported through onDestroy; if the screen closes without any handler setting them, the empty
     * strings are what gets sent.
     */
    private String resultCode = "";
    private String resultMessage = "";
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        LogUtil.D("11111111>");
        // 拿到页面布局
        setContentView( R.layout.identy_ocr_activity );

        chooseImageButton = ( ImageView )findViewById( R.id.img_but_choose );
        chooseImageButton.setOnClickListener( this );

        cardDemoImage = ( ImageView )findViewById( R.id.img_card_demo );

        frontCardImage = ( ImageView )findViewById( R.id.iv_identity_front );

        returnButton = ( LinearLayout )findViewById( R.id.line_but_reture );
        returnButton.setOnClickListener( this );

        stepOneBg = (RelativeLayout)findViewById( R.id.rela_iden_bg_one );
        stepTwoBg = (RelativeLayout)findViewById( R.id.rela_iden_bg_two );
        stepThreeBg= (RelativeLayout)findViewById( R.id.rela_iden_bg_three );

        tvBgOne = (TextView)findViewById( R.id.tv_iden_bg_one);
        tvBgTwo = (TextView)findViewById( R.id.tv_iden_bg_two);
        tvBgThree = (TextView)findViewById( R.id.tv_iden_bg_three);

        tvTitle = (TextView)findViewById( R.id.tc_title_ts);

        captureLayout = (LinearLayout)findViewById( R.id.line_layout_a );
        resultLayout = (LinearLayout)findViewById( R.id.line_layout_b );

        nameEdit = (EditText)findViewById( R.id.edtv_name );
        cardNumEdit = (EditText)findViewById( R.id.edtv_cardnum );

        downButton  =(LinearLayout) findViewById( R.id.line_but_down );
        downButton.setOnClickListener( this );

        ImageView returnImg = ( ImageView ) findViewById( R.id.back_title_find_friend );
        returnImg.setOnClickListener( this );

        //首先获取是否有其它SDK传入的身份证照片
        LogUtil.D("cardImgFrontBase64","len->"+cardImgFrontBase64.length());
        LogUtil.D("cardImgBackBase64","len->"+cardImgBackBase64.length());
        // Both images must be present to skip capture; if only one is set, neither is used and
        // neither is cleared.
        if( !(cardImgFrontBase64.equalsIgnoreCase("")) && !(cardImgBackBase64.equalsIgnoreCase("")) ) {
            frontBase64 = cardImgFrontBase64;
            backBase64 = cardImgBackBase64;
            cardImgFrontBase64 ="";
            cardImgBackBase64 = "";

            // Jumps straight to the result layout while the request is in flight; step stays 1
            // until a successful response sets it to 3.
            stepTwoBg.setBackground( getResources().getDrawable( R.drawable.circle_bg_two ) );
            tvBgTwo.setTextColor( getResources().getColor( R.color.white ) );
            captureLayout.setVisibility( View.GONE );
            resultLayout.setVisibility( View.VISIBLE );

            nameEdit.setText("");
            cardNumEdit.setText("");
            requestOcr();
        }
    }

    TextView tvTitle;
    @Override
    public void onClick( View view )
    {
        // The camera starts only on a tap where camera and storage permissions are both already
        // granted; otherwise this tap just requests the first missing one, and the user has to tap
        // again.
        if (view.getId() == R.id.img_but_choose) {
            // 动态申请权限
            imagePath = CameraUtils.makeTempFilePath("vertify.jpg");
            imageFile = new File(imagePath);
            LogUtil.D("ImagePickerHelper", "out->" + imageFile);
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            } else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        2);
            } else {
                // Selects the target by side; at step 3 imageUri keeps its last value.
                if( step == 1 )
                    imageUri = frontImageUri;
                else if( step == 2)
                    imageUri = backImageUri;
                CameraUtils.startCameraCapture(this, imageUri);
            }
        }

        // Return/confirm button: at step 2 it submits both images, and at step 1 it moves the UI
        // on to the back-side capture.
        if (view.getId()==R.id.line_but_reture) {
            if( step == 2 )
                requestOcr();

            // Not reached after the step-2 submit above, because step stays 2 until the
            // asynchronous response arrives.
            if( step == 1 )
            {
                stepOneBg.setBackground( getResources().getDrawable( R.drawable.circle_bg_two ) );
                tvBgOne.setTextColor( getResources().getColor( R.color.white ) );

                returnButton.setVisibility( View.GONE );
                chooseImageButton.setVisibility( View.VISIBLE );
                frontCardImage.setVisibility( View.GONE );
                frontCardImage.setClickable( false );
                cardDemoImage.setImageResource( R.mipmap.icon_fm_card );
                cardDemoImage.setVisibility( View.VISIBLE );

                tvTitle.setText("\u8bf7\u62cd\u6444\u60a8\u7684\u8eab\u4efd\u8bc1\u53cd\u9762\u7167\u7247");

                // The return keeps the step-1 check above from running again against the changed
                // step.
                step = 2;
                return;
            }

        }

        // Done button: buildResult loads the success code and JSON into the result fields, and
        // finish leads to onDestroy, which reports them.
        if (view.getId()==R.id.line_but_down)
        {
            buildResult();
            finish();
        }

        if (view.getId()==R.id.back_title_find_friend) {
            // On the front or result step, leaving needs confirmation; on the back step, the title
            // back arrow instead returns to a blank front capture.
            if( step == 1 || step == 3 )
            {
                final ConfirmDialog dialog = new ConfirmDialog( ImagePickerHelperBackup.this,"\u786e\u5b9a\u9000\u51fa\u5b9e\u540d\u8ba4\u8bc1\u5417\uff1f");
                dialog.setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        // Cancellation result that onDestroy will report.
                        resultCode = "1001001";
                        resultMessage = "\u53d6\u6d88\u5f53\u524d\u64cd\u4f5c!";
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            else if( step == 2 )
            {
                showFrontStep();
            }
        }

        // Tapping the preview retakes the photo for the current side, with the same permission
        // checks as the choose button.
        if ( view.getId()==R.id.iv_identity_front) {
            // 动态申请权限
            imagePath = CameraUtils.makeTempFilePath("vertify.jpg");
            imageFile = new File(imagePath);
            LogUtil.D("ImagePickerHelper", "out->" + imageFile);
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            } else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        2);
            }else {
                /*拍照前删除原先的文件*/
                File file = null;
                if( step == 1 ){
                    String toRe = frontImageUri.toString();
                    String[] tes = toRe.replaceAll("//","").replaceAll("///","").split("/");
                    String dddddd = tes[tes.length-2];
                    file = new File("/storage/emulated/0/seltavo/passport/image/"+dddddd+"/vertify.jpg");
                    file.delete();
                    imageUri = frontImageUri;
                }else if(step==2){
                    String toRe = backImageUri.toString();
                    String[] tes = toRe.replaceAll("//","").replaceAll("///","").split("/");
                    String dddddd = tes[tes.length-2];
                    file = new File("/storage/emulated/0/seltavo/passport/image/"+dddddd+"/vertify.jpg");
                    file.delete();
                    imageUri = backImageUri;
                }
                CameraUtils.startCameraCapture(this, imageUri);
            }
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        LogUtil.D("ImagePickerHelper","requestCode==="+requestCode+"     resultCode====="+resultCode+"    "+data);
        LogUtil.D("ImagePickerHelper","imgUri==="+imageUri);
        // Both request codes go through the same handling; -1 is Activity.RESULT_OK, so a
        // cancelled capture changes nothing.
        if (requestCode == 4097
                && resultCode == -1 ) {
            processSelectedImage();
        }
        if (requestCode == 4099
                && resultCode == -1) {
            processSelectedImage();
        }
    }

    /**
     * Resets the UI to an empty front capture with the sample card image and sets step to 1; the
     * stored Base64 strings are kept until a new shot replaces them.
     */
    private void showFrontStep()
    {
        stepOneBg.setBackground( getResources().getDrawable( R.drawable.circle_bg_one ) );
        tvBgOne.setTextColor( getResources().getColor( R.color.black ) );

        returnButton.setVisibility( View.GONE );
        chooseImageButton.setVisibility( View.VISIBLE );
        frontCardImage.setImageResource( R.mipmap.icon_fm_card );
        frontCardImage.setVisibility( View.VISIBLE );
        frontCardImage.setClickable( true );
        cardDemoImage.setVisibility( View.GONE );

        tvTitle.setText("\u8bf7\u62cd\u6444\u60a8\u7684\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u7247");

        step = 1;
    }

    /**
     * Works on the file under the fixed directory, whose folder is taken from imageUri the same
     * way the retake path does (second-to-last "/" segment). The image is compressed in place
     * before encoding, so the Base64 sent to the server comes from the compressed file.
     */
    private void processSelectedImage()
    {
        File f = null;
        String toRe = imageUri.toString();
        String[] tes = toRe.replaceAll("//","").replaceAll("///","").split("/");
        String dddddd = tes[tes.length-2];
        f = new File("/storage/emulated/0/seltavo/passport/image/"+dddddd+"/vertify.jpg");
        String imgPathStr = "/storage/emulated/0/seltavo/passport/image/"+dddddd+"/vertify.jpg";
        try {
            // A missing file is only logged, and encoding is still tried on the same path.
            ImageUtils.compressImageFile(imgPathStr,imgPathStr,800.0F,600.0F,false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.D("doSelectedImage-compressBySampleSize", e.getMessage());
        }
        // The argument reduces to the file's absolute path string.
        String base64Str = encodeFileToBase64(""+Uri.parse(f.toURI().getPath()));

        // The encoded string is stored before decoding, so a decode failure below still leaves
        // this side ready to be sent.
        if( step ==1 )
            frontBase64 = base64Str;
        if( step == 2 )
            backBase64 = base64Str;

        try {
            //加载解析图片
            int degree = PictureOrientationUtils.readPictureDegree(ImagePickerHelperBackup.this,Uri.parse(f.toURI().getPath()),f.getAbsolutePath());
            System.out.println("=====图片已旋转－dderee====="+degree);
            Uri uri = Uri.fromFile(f);

            InputStream imageStream = getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(imageStream);
            } finally {
                imageStream.close();
            }
            bitmap = PictureOrientationUtils.rotateBitmap(degree,bitmap);
            System.out.println("=====图片已旋转=====");
            // At step 3 the bitmap is shown but stored in neither field.
            if( step == 1)
                frontBitmap = bitmap;
            if( step ==2)
                backBitmap = bitmap;

            // Shows the shot, re-attaches this activity as the preview's click listener for
            // retakes, and reveals the return/confirm button.
            frontCardImage.setImageBitmap(bitmap);
            cardDemoImage.setVisibility( View.GONE );
            frontCardImage.setVisibility( View.VISIBLE );
            frontCardImage.setOnClickListener( this );
            chooseImageButton.setVisibility( View.GONE );
            returnButton.setVisibility( View.VISIBLE );
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reads the whole file in a single read, sized by available(), and encodes it with
     * Base64.DEFAULT, which inserts line breaks. Returns null if opening or reading throws an
     * IOException.
     */
    public static String encodeFileToBase64(String binaryFilePath) {
        String base64 = null;
        try {
            InputStream inputStream = new FileInputStream(binaryFilePath);

            int length = inputStream.available();

            byte[] bytes = new byte[length];

            inputStream.read(bytes);

            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return base64;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The single point where the result reaches the host; it runs for every way the activity
        // finishes, carrying whatever resultCode and resultMessage hold at that moment.
        ocr_sdk_helper.getInstance().notifyApp(resultCode,resultMessage);
    }

    /**
     * Sends frontBase64 and backBase64 together behind a loading dialog. Each of the callbacks
     * below dismisses the dialog; errors and failures finish the activity, while a parsed response
     * keeps it open.
     */
    public void requestOcr()
    {
        LogUtil.D("OCR", "Base64_a->" + frontBase64);
        LogUtil.D("OCR", "Base64_b->" + backBase64);
        LoadingHelper.getInstance().showLoadingDialog(this,"\u6570\u636e\u52a0\u8f7d\u4e2d...");
        // The request takes whatever is stored; an uncaptured side is sent as an empty string.
        final OCR_Req_Resp.Get_CardInfo_Req req2 = new OCR_Req_Resp.Get_CardInfo_Req(frontBase64,backBase64);
        OcrClient.getInstance(this).getCardInfo2(req2, new BaseCallBack() {
            @Override
            public void onSuccess(Object tag) {
                // Assumes the success tag is the raw response body as a String.
                parseResponse((String)tag);
            }

            @Override
            public void onError(int errorcode, String message) {
                LogUtil.D("OCR", "onError->" + message);
                LoadingHelper.getInstance().dismissLoadingDialog();
                // Forwards the client's error code and message unchanged as the result.
                resultCode = String.valueOf(errorcode);
                resultMessage = message;
                finish();
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                LogUtil.D("OCR", "onFailure->" + arg1.getMessage());
                LoadingHelper.getInstance().dismissLoadingDialog();
                // Transport failures are reported with this fixed code and message.
                resultCode = "1001000";
                resultMessage = "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!";
                finish();
            }

            public void parseResponse(String okHttpResponse) {
                LogUtil.D("OCR", "onSucess");
                LogUtil.D("OCR", "s->" + okHttpResponse);
                LoadingHelper.getInstance().dismissLoadingDialog();
                Gson gson = new Gson();
                OCR_Req_Resp.Get_CardInfo_Resp resp = gson.fromJson(okHttpResponse, OCR_Req_Resp.Get_CardInfo_Resp.class);
                LogUtil.D("OCR", "mBase64Bmp->" + resp.getPictureBmp());
                LogUtil.D("OCR", "resp->" + resp.toString());
                // Any code other than "0000" is treated as a recognition failure: the screen
                // returns to the front capture for a retake rather than finishing.
                if( !resp.getCode().equalsIgnoreCase("0000") )
                {
                    showFrontStep();
                    captureLayout.setVisibility( View.VISIBLE );
                    resultLayout.setVisibility( View.GONE );
                    ToastUtils2.showToast(ImagePickerHelperBackup.this,"\u8bc1\u4ef6\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",Toast.LENGTH_SHORT);
                }
                else
                {
                    // Keeps the parsed fields for buildResult and shows the name and number in the
                    // editable fields.
                    idNum = resp.getIdnum();
                    personName = resp.getName();
                    personSex = resp.getSex();
                    pictureBmp = resp.getPictureBmp();
                    //显示解析结果-------------------------------------------

                    stepTwoBg.setBackground( getResources().getDrawable( R.drawable.circle_bg_two ) );
                    tvBgTwo.setTextColor( getResources().getColor( R.color.white ) );
                    captureLayout.setVisibility( View.GONE );
                    resultLayout.setVisibility( View.VISIBLE );

                    nameEdit.setText(personName);
                    cardNumEdit.setText(idNum);
                    // Step 3 makes Back and the title arrow ask for confirmation before leaving.
                    step = 3;
                }
            }
        });
    }


    /**
     * Handles only the Back key-down itself and always consumes it; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            // Same confirmation as the title back arrow on steps 1 and 3.
            if( step == 1 || step == 3 )
            {
                final ConfirmDialog dialog = new ConfirmDialog( ImagePickerHelperBackup.this,"\u786e\u5b9a\u9000\u51fa\u5b9e\u540d\u8ba4\u8bc1\u5417\uff1f");
                dialog.setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        resultCode = "1001001";
                        resultMessage = "\u53d6\u6d88\u5f53\u524d\u64cd\u4f5c!";
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            else if( step == 2 )
            {
                // Unlike the title back arrow, this restores the stored front preview and return
                // button, so the front can be confirmed again without a retake.
                stepOneBg.setBackground( getResources().getDrawable( R.drawable.circle_bg_one ) );
                tvBgOne.setTextColor( getResources().getColor( R.color.black ) );

                returnButton.setVisibility( View.VISIBLE );
                chooseImageButton.setVisibility( View.GONE );
                frontCardImage.setVisibility( View.VISIBLE );
                frontCardImage.setClickable( true );
                frontCardImage.setImageBitmap(frontBitmap);
                cardDemoImage.setVisibility( View.GONE );
                tvTitle.setText("\u8bf7\u62cd\u6444\u60a8\u7684\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u7247");
                step = 1;
            }
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * Reads the stored fields, not the edit texts, so edits the user makes to name or number are
     * not part of the result.
     */
    public void buildResult()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value leaves that key out, so fields missing from the
            // response are simply absent from the JSON.
            jsonObject.put("idnum",idNum);
            jsonObject.put("name",personName);
            jsonObject.put("sex",personSex);
            jsonObject.put("base64Bmp",pictureBmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.D("OCR",idNum+"   "+personName+"   "+personSex+"   "+pictureBmp);
        // Success code; the JSON string travels as the message when onDestroy calls notifyApp.
        resultCode = "0000";
        resultMessage = jsonObject.toString();
    }
}
