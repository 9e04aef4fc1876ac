/*
 * Routes the outcome of identity reading and face checks according to the credential type held by
 * the Digital_Identity_SDK_Helper singleton. For AT_DEFAULT the result is sent straight to the app
 * as a JSON string with RetCode.RC_DEFAULT. Other types use the result to start the next step of
 * the flow: payment, licence checking, or key set-up.
 */
package com.seltavo.digitalidentity_sdk_helper;

import android.graphics.Bitmap;

import com.seltavo.digitalidentity_sdk_helper.common.ApplayCredentialType;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.digitalidentity_sdk_helper.util.BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackNotifier {

    public static void notifyIdentityResult(String idNum, String name, Bitmap cardPhoto){

        // Default mode ends the flow here and hands the read identity to the app.
        if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_DEFAULT){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("message", "操作成功!");
                jsonObject.put("id", idNum);
                jsonObject.put("name", name);
                jsonObject.put("bitmapBase64", BitmapUtil.encodeBitmap(cardPhoto));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Digital_Identity_SDK_Helper.getInstance().m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, jsonObject.toString());

        }else if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL2 ||
                Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL2_SDK){
            Digital_Identity_SDK_Helper.getInstance().getLicenceAndCheck();
        }else {
            // Every remaining type runs the payment step first when isPayNeeded reports it is
            // required.
            if (Digital_Identity_SDK_Helper.getInstance().isPayNeeded()) {
                Digital_Identity_SDK_Helper.getInstance().gotoPay();
            } else {
                Digital_Identity_SDK_Helper.getInstance().getLicenceAndCheck();
            }
        }
    }

    public static void notifyVerifyResult(boolean result){

        if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_DEFAULT) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Code "0000" marks success; "1002000" marks a face mismatch.
                if(result) {
                    jsonObject.put("code", "0000");
                    jsonObject.put("message", "操作成功!");
                }else {
                    jsonObject.put("code", "1002000");
                    jsonObject.put("message", "人脸比对失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Digital_Identity_SDK_Helper.getInstance().m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, jsonObject.toString());
        }else if(!result){
            Digital_Identity_SDK_Helper.getInstance().notifyAppFromeSDK("1002000", "人脸比对失败!");
        }else if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL2){
            Digital_Identity_SDK_Helper.getInstance().initKey(Digital_Identity_SDK_Helper.getInstance().m_context);
        }else if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL2_SDK){
            Digital_Identity_SDK_Helper.getInstance().initKeyAndSign(Digital_Identity_SDK_Helper.getInstance().m_context);
        }
    }

    public static void notifyVerifyPassed(){
        // The flag is set before branching, so it holds for every credential type.
        Digital_Identity_SDK_Helper.getInstance().m_isVerifyPass = true;
        if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_DEFAULT) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", "0000");
                jsonObject.put("message", "操作成功!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Digital_Identity_SDK_Helper.getInstance().m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT, jsonObject.toString());
        }else if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL4){
            Digital_Identity_SDK_Helper.getInstance().initKey(Digital_Identity_SDK_Helper.getInstance().m_context);
        }else if(Digital_Identity_SDK_Helper.getInstance().mApplayCredentialType == ApplayCredentialType.AT_CIL4_SDK){
            Digital_Identity_SDK_Helper.getInstance().initKeyAndSign(Digital_Identity_SDK_Helper.getInstance().m_context);
        }
    }
}
