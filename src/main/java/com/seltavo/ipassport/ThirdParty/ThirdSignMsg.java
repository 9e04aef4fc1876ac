package com.seltavo.ipassport.ThirdParty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.sign_IdentyBase;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.GetUserInfoimpl;
import com.seltavo.ipassport.bjtsso.Bj_downcertimpl;
import com.seltavo.ipassport.utils.MyUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Signing for an app that has no eID of its own on this device (the SDK's SDKRunActivity starts it
 * by name): it works with this app's eID and answers in extra "data_json". Method "signEidCode"
 * signs sourceData with the cloud cert of the SSO login; "signSubCert" gives the eID record that the
 * caller's cert is to be applied under (appEIDcode, id, subCertLevel).
 */
public class ThirdSignMsg extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String eidcode = MyUtil.getstrPrefarence(this, "eidcode", "");
        String deviceId = MyUtil.getstrPrefarence(this, "device_id", "");
        if (eidcode.isEmpty()) {
            answer(result("1005001", "没有激活证书!"));
        } else if ("signSubCert".equals(getIntent().getStringExtra("method"))) {
            new GetUserInfoimpl().query_record(deviceId, new OnFinishListener<DeviceidQueryBean>() {
                @Override
                public void success(DeviceidQueryBean data) {
                    if (!"4".equals(data.getStatus())) {
                        answer(result("1005001", "没有激活证书!"));
                        return;
                    }
                    answer(put(result("0000", "操作成功!"), "appEIDcode", data.getEidcode(), "id",
                            data.getIdentity_record_id(), "subCertLevel", data.getCertLevel()));
                }

                @Override
                public void onError(String errMsg) {
                    answer(result("16777219", errMsg));
                }
            });
        } else {
            String ssoId = MyUtil.getstrPrefarence(this, "1".equals(MyUtil.getstrPrefarence(this, "custtype", "")) ? "yzt_id" : "bj_id", "");
            String source = getIntent().getStringExtra("sourceData");
            String sourceB64 = Base64.encodeToString(String.valueOf(source).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            new AlertDialog.Builder(this)
                    .setTitle("签名确认")
                    .setMessage("应用 " + getCallingPackage() + " 请求使用您的eID证书签名以下数据:\n" + source)
                    .setCancelable(false)
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer(result("16777219", "用户拒绝签名"));
                        }
                    })
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Bj_downcertimpl().bj_downcert_sign(ssoId, deviceId, eidcode, sourceB64, false, new OnFinishListener<sign_IdentyBase>() {
                                @Override
                                public void success(sign_IdentyBase data) {
                                    JSONObject json = result(data.getCode(), data.getMessage());
                                    answer("0000".equals(data.getCode()) ? put(json, "appEIDcode", eidcode, "p7", data.getP7B64()) : json);
                                }

                                @Override
                                public void onError(String errMsg) {
                                    answer(result("16777219", errMsg));
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    private void answer(JSONObject json) {
        setResult(RESULT_OK, new Intent().putExtra("data_json", json.toString()));
        finish();
    }

    private static JSONObject result(String code, String message) {
        return put(new JSONObject(), "code", code, "message", message);
    }

    private static JSONObject put(JSONObject json, String... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
