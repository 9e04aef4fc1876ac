/*
 * Binds to the wallet app's eID service over Android IPC and turns its VerifyResult replies into
 * result objects or integer codes. Every public operation first calls initService. It binds once,
 * then blocks on the static serviceLock until EIDServiceConnection stores the IEIDService proxy in
 * eidService, and that proxy is reused until a disconnect clears it. A bind failure or a
 * RemoteException maps to code 1000, and in sign and getWalletVersion so does any other exception.
 * Result objects hold that code as the string innerErrorCode. The availability and creation calls
 * return plain ints, while the other calls fill string result codes and descriptions.
 */
package com.huawei.wallet.eidsdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.eidcard.service.IEIDService;
import com.huawei.wallet.eidcard.service.SignRequest;
import com.huawei.wallet.eidcard.service.VerifyResult;

import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

public class EIDAuthApi {
    /**
     * String codes for the string-typed result objects; queryEidAvailable, createeID and
     * eIDSupportImageCompress parse 1008 back into an int.
     */
    public static final String EID_AUTH_APP_NOT_AUTHORIZE = "1001";
    public static final String EID_AUTH_FACE_CHECK_FAILED = "1006";
    public static final String EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED = "1008";
    public static final String EID_AUTH_READ_FACE_FAILED = "1005";
    public static final String EID_AUTH_READ_SE_FAILED = "1007";
    public static final String EID_AUTH_SERVICE_NOT_AUTHORIZE = "1002";
    public static final String EID_AUTH_SIGN_CHECK_FAILED = "1003";
    public static final String EID_AUTH_SIGN_NOT_MATCH_SERVICEID = "1004";
    /**
     * Int code from queryEidAvailable when Build.MANUFACTURER matches neither accepted name; the
     * method returns the literal 1015.
     */
    public static final int RETURN_CODE_ERROR_NOT_HUAWEI_PHONE = 1015;
    /**
     * Int code from queryEidAvailable and createeID when the wallet package is not in the
     * installed list; both return the literal 1014.
     */
    public static final int RETURN_CODE_ERROR_NOT_INSTALL_WALLET = 1014;
    /**
     * String form of the generic failure code 1000, set on result objects when binding or a remote
     * call fails.
     */
    private static String innerErrorCode = "1000";
    /**
     * Static, so one monitor is shared by every EIDAuthApi instance and by EIDServiceConnection;
     * it guards eidService and carries the wait/notify handshake.
     */
    static Object serviceLock = new Object();
    /**
     * Package-private so EIDServiceConnection can set it on connect and clear it on disconnect;
     * null means the next initService call binds again.
     */
    IEIDService eidService;
    private Context context;
    /**
     * Created per instance with a back-reference to this, so the connection callbacks write into
     * this instance's eidService.
     */
    private ServiceConnection serviceConnection = new EIDServiceConnection(this);

    public EIDAuthApi(Context context) {
        // The application context is kept, so the binding and package queries use the long-lived
        // application context rather than the caller's.
        this.context = context.getApplicationContext();
    }

    /**
     * The checks run in a fixed order and the first failure decides the code: manufacturer gives
     * 1015, wallet missing gives 1014 and bind failure gives 1000. With z=true, a wallet version
     * below 900123000 then gives 1008. A non-null reply with a non-zero return code is passed
     * through, otherwise its info string is parsed as the result, so info "0" returns 0. A null
     * reply or a RemoteException gives 1000.
     */
    private int queryEidAvailable(boolean z) {
        Log.i("EidAuthApi", "eidAvailable begin ，noInterface is " + z);
        if (!isHuaweiDevice()) {
            return 1015;
        }
        if (!isPackageInstalled(this.context, "com.huawei.wallet")) {
            return 1014;
        }
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "eIDAvailable initService exception");
            return 1000;
        }
        int parseInt;
        try {
            Log.i("EidAuthApi", "eIDAvailable start");
            VerifyResult eidAvailableNoInterface;
            if (z) {
                if (getPackageVersionCode("com.huawei.wallet") < 900123000) {
                    Log.i("EidAuthApi", "eidAvailable wallet version not support");
                    return Integer.parseInt(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
                }
                eidAvailableNoInterface = this.eidService.eidAvailableNoInterface();
            } else {
                eidAvailableNoInterface = this.eidService.eidAvailable();
            }
            if (eidAvailableNoInterface != null) {
                int returnCode = eidAvailableNoInterface.getReturnCode();
                if (returnCode != 0) {
                    Log.i("EidAuthApi", "eidAvailable return code is " + returnCode);
                    return returnCode;
                }
                parseInt = Integer.parseInt(eidAvailableNoInterface.getInfo());
            } else {
                parseInt = 1000;
            }
        } catch (RemoteException e) {
            Log.e("EidAuthApi", "eIDAvailable RemoteException");
            return 1000;
        }
        Log.i("EidAuthApi", "eIDAvailable end: " + parseInt);
        return parseInt;
    }

    /**
     * Each byte is masked to 0..255 and offset by 256, so toString(…, 16) always yields three hex
     * digits, and the leading '1' is dropped. For example, byte -1 gives 511, "1ff", "ff", and
     * byte 10 gives 266, "10a", "0a". The output is twice the input length.
     */
    private String bytesToHex(byte[] bArr) {
        StringBuilder stringBuilder = new StringBuilder(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            stringBuilder.append(Integer.toString((bArr[i] & 255) + 256, 16).substring(1));
        }
        return stringBuilder.toString();
    }

    /**
     * Linear scan of all installed packages for an exact name match; a null list counts as not
     * installed.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            int i = 0;
            while (i < installedPackages.size()) {
                if (!packageName.equals(installedPackages.get(i).packageName)) {
                    i++;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isServiceResolvable(Intent intent) {
        // True only when at least one service resolves for the intent; initService uses this to
        // throw "No package" before attempting a bind.
        List<ResolveInfo> queryIntentServices = this.context.getPackageManager().queryIntentServices(intent, 131072);
        if (queryIntentServices == null) {
            return false;
        }
        if (queryIntentServices.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * java.util.Base64's basic decoder throws IllegalArgumentException on malformed input, which
     * sign catches through its generic Exception handler.
     */
    private byte[] decodeBase64(String code) {
        return Base64.getDecoder().decode(code);
    }

    /**
     * Returns 0 for a null context, an empty name, a missing package, or a null package manager or
     * info, so a caller comparing against a minimum version treats each of these as too old.
     */
    private int getPackageVersionCode(String packageName) {
        if (this.context == null) {
            Log.w("EidAuthApi", "getVersion context is null.");
            return 0;
        } else if (TextUtils.isEmpty(packageName)) {
            Log.w("EidAuthApi", "getVersion packageName is null.");
            return 0;
        } else {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        return packageInfo.versionCode;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("EidAuthApi", "getVersion fail NameNotFoundException ");
            }
            return 0;
        }
    }

    // Binds the wallet eID service if needed and blocks until it is connected.
    private void initService() throws ServiceUnavailableException {
        // The check-and-bind runs under the lock, so concurrent callers bind only once. wait()
        // releases the monitor, letting onServiceConnected take it, set eidService and notify.
        synchronized (serviceLock) {
            if (this.eidService == null) {
                Intent intent = new Intent("com.huawei.wallet.eid.service.VERIFY_EID");
                intent.setPackage("com.huawei.wallet");
                if (isServiceResolvable(intent)) {
                    if (!this.context.bindService(intent, this.serviceConnection, 1)) {
                        Log.e("EidAuthApi", "bind service failed");
                        // Wakes threads already waiting below; they recheck eidService and,
                        // finding it still null, wait again.
                        serviceLock.notifyAll();
                        throw new ServiceUnavailableException("Bind failed");
                    }
                } else {
                    Log.e("EidAuthApi", "not find package:com.huawei.wallet");
                    serviceLock.notifyAll();
                    throw new ServiceUnavailableException("No package");
                }
            }
            // A loop rather than a single wait, so wakeups that leave eidService null do not let a
            // caller continue. An interrupt is logged and the wait resumes. The wait ends only
            // when the connection callback runs on a thread other than the caller's.
            while (this.eidService == null) {
                try {
                    serviceLock.wait();
                } catch (InterruptedException e) {
                    Log.e("EidAuthApi", "initService InterruptedException");
                }
            }
        }
    }

    /**
     * Expects the info string as seven '|'-separated fields in a fixed order and returns null for
     * any other count or for null input. String.split drops trailing empty fields, so
     * "a|b|c|d|e|f|" yields six fields and is rejected, while an empty middle field is kept.
     */
    private SigneIDInfo parseEidInfo(String eID) {
        if (eID == null) {
            return null;
        }
        SigneIDInfo signeIDInfo = new SigneIDInfo();
        String[] split = eID.split("\\|");
        if (split.length != 7) {
            return null;
        }
        signeIDInfo.setIssuerOrg(split[0]);
        signeIDInfo.setIdcarrier(split[1]);
        signeIDInfo.setCarrierType(split[2]);
        signeIDInfo.setCosVersion(split[3]);
        signeIDInfo.setFwVersion(split[4]);
        signeIDInfo.setDeveloper(split[5]);
        signeIDInfo.setAppletVersion(split[6]);
        return signeIDInfo;
    }

    /**
     * Case-insensitive match of Build.MANUFACTURER against two names; any other maker makes
     * queryEidAvailable return 1015.
     */
    private static boolean isHuaweiDevice() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * Sends the service id and auth data as one SignRequest and stringifies the reply's int return
     * code into the result. A bind failure returns with only the code set and no description.
     */
    public AppeIDCodeAuthResult authAppeIDCode(AppeIDCodeAuthRequest request) {
        Log.i("EidAuthApi", "authEIDAppCode begin");
        AppeIDCodeAuthResult appeIDCodeAuthResult = new AppeIDCodeAuthResult();
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "authEIDAppCode initService exception");
            appeIDCodeAuthResult.setResultCode(innerErrorCode);
            return appeIDCodeAuthResult;
        }
        try {
            VerifyResult authAppCode = this.eidService.authAppCode(new SignRequest(request.getServiceId(), request.getAuthData()));
            appeIDCodeAuthResult.setResultCode(String.valueOf(authAppCode.getReturnCode()));
            appeIDCodeAuthResult.setResultDesc(authAppCode.getReturnDesc());
        } catch (RemoteException e) {
            Log.e("EidAuthApi", "authEIDAppCode RemoteException");
            appeIDCodeAuthResult.setResultCode(innerErrorCode);
            appeIDCodeAuthResult.setResultDesc("remote exception");
        }
        Log.i("EidAuthApi", "authEIDAppCode end code=" + appeIDCodeAuthResult.getResultCode() + ", desc=" + appeIDCodeAuthResult.getResultDesc());
        return appeIDCodeAuthResult;
    }

    /**
     * Unlike queryEidAvailable, this checks only that the wallet is installed, not the
     * manufacturer. A null reply maps to 1008, and a bind failure or RemoteException to 1000.
     * Otherwise the service's return code is returned as is.
     */
    public int createeID() {
        if (!isPackageInstalled(this.context, "com.huawei.wallet")) {
            return 1014;
        }
        Log.i("EidAuthApi", "createeID begin");
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "createeID initService exception");
            return 1000;
        }
        int parseInt;
        try {
            VerifyResult createeID = this.eidService.createeID();
            parseInt = createeID != null ? createeID.getReturnCode() : Integer.parseInt(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
        } catch (RemoteException e) {
            Log.e("EidAuthApi", "createeID RemoteException");
            return 1000;
        }
        Log.i("EidAuthApi", "createeID end: " + parseInt);
        return parseInt;
    }

    public int eIDAvailable() {
        return queryEidAvailable(false);
    }

    /**
     * z=true selects the no-interface query, which also requires the minimum wallet version
     * checked in queryEidAvailable.
     */
    public int eIDAvailable(boolean z) {
        return queryEidAvailable(z);
    }

    /**
     * A non-zero reply code is returned directly. On code 0 the info string is parsed as the
     * answer. A null reply falls back to the string 1008, parsed by the same Integer.parseInt
     * step.
     */
    public int eIDSupportImageCompress() {
        Log.i("EidAuthApi", "eIDSupportImageCompress begin");
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "eIDSupportImageCompress initService exception");
            return 1000;
        }
        int returnCode;
        try {
            String info;
            VerifyResult eIDSupportImageCompress = this.eidService.eIDSupportImageCompress();
            if (eIDSupportImageCompress != null) {
                returnCode = eIDSupportImageCompress.getReturnCode();
                if (returnCode != 0) {
                    return returnCode;
                }
                info = eIDSupportImageCompress.getInfo();
            } else {
                info = EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED;
            }
            returnCode = Integer.parseInt(info);
        } catch (RemoteException e) {
            Log.e("EidAuthApi", "eIDSupportImageCompress RemoteException");
            return 1000;
        }
        Log.i("EidAuthApi", "eIDSupportImageCompress end: " + returnCode);
        return returnCode;
    }

    /**
     * The request carries an empty auth data string, and the reply's info becomes the encrypted
     * app code. A RemoteException returns before the end log.
     */
    public AppeIDCodeResult getAppeIDCode(AppeIDCodeRequest request) {
        Log.i("EidAuthApi", "getEIDAppCode begin");
        AppeIDCodeResult appeIDCodeResult = new AppeIDCodeResult();
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "getEIDAppCode initService exception");
            appeIDCodeResult.setResultCode(innerErrorCode);
            return appeIDCodeResult;
        }
        try {
            VerifyResult appCode = this.eidService.getAppCode(new SignRequest(request.getServiceId(), ""));
            appeIDCodeResult.setResultCode(String.valueOf(appCode.getReturnCode()));
            appeIDCodeResult.setResultDesc(appCode.getReturnDesc());
            appeIDCodeResult.setAppeIDCodeEncryptData(appCode.getInfo());
        } catch (RemoteException e) {
            Log.e("EidAuthApi", "getEIDAppCode RemoteException");
            appeIDCodeResult.setResultCode(innerErrorCode);
            appeIDCodeResult.setResultDesc("remote exception");
            return appeIDCodeResult;
        }
        Log.i("EidAuthApi", "getEIDAppCode end code=" + appeIDCodeResult.getResultCode() + ", desc=" + appeIDCodeResult.getResultDesc());
        return appeIDCodeResult;
    }

    /**
     * A null reply yields 1008 with the description "old wallet version not support"; otherwise
     * code, description and QR content all come from the reply.
     */
    public QRCodeResult getQRCode() {
        Log.i("EidAuthApi", "geteIDQrcode begin");
        QRCodeResult qrCodeResult = new QRCodeResult();
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "getEIDAppCode initService exception");
            qrCodeResult.setResultCode(innerErrorCode);
            return qrCodeResult;
        }
        try {
            VerifyResult eidQrcode = this.eidService.geteIDQrcode();
            if (eidQrcode != null) {
                qrCodeResult.setResultCode(String.valueOf(eidQrcode.getReturnCode()));
                qrCodeResult.setResultDesc(eidQrcode.getReturnDesc());
                qrCodeResult.setQrCode(eidQrcode.getInfo());
            } else {
                qrCodeResult.setResultCode(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
                qrCodeResult.setResultDesc("old wallet version not support");
            }
        } catch (RemoteException e) {
            Log.e("EidAuthApi", "geteIDQrcode RemoteException");
            qrCodeResult.setResultCode(innerErrorCode);
            qrCodeResult.setResultDesc("remote exception");
            return qrCodeResult;
        }
        Log.i("EidAuthApi", "geteIDQrcode end code=" + qrCodeResult.getResultCode() + ", desc=" + qrCodeResult.getResultDesc());
        return qrCodeResult;
    }

    /**
     * Starts as code 1000 with "inner error", so every path that does not reach a non-null reply
     * returns that default, a null reply included. On success the version text is taken from the
     * reply's description, with code 0. Binding and remote failures both land in the single
     * Exception handler.
     */
    public BaseResult getWalletVersion() {
        BaseResult baseResult = new BaseResult();
        baseResult.setResultCode(1000);
        baseResult.setResultDesc("inner error");
        Log.i("EidAuthApi", "getWalletVersion begin");
        try {
            initService();
            VerifyResult walletVersion = this.eidService.getWalletVersion();
            if (walletVersion != null) {
                String str = walletVersion.getReturnDesc();
                baseResult.setResultCode(0);
                baseResult.setResultDesc(str);
                return baseResult;
            }
        } catch (Exception e) {
            Log.e("EidAuthApi", "getWalletVersion exception");
            baseResult.setResultCode(1000);
            baseResult.setResultDesc("inner error");
            return baseResult;
        }
        Log.i("EidAuthApi", "getWalletVersion end");
        return baseResult;
    }

    /**
     * Signing pages through slices. The first call sends signData with formatVersion set to "2",
     * and a non-zero code stops there. Each reply's info is JSON whose "data" slice is appended,
     * and while it also has "leftIndex" another request is sent. The joined Base64 text is decoded
     * and returned as lowercase hex, with the code and description of the last reply. Any
     * exception, including JSON or Base64 errors, gives 1000 and "exception".
     */
    public SigneIDResult sign(SigneIDRequest request) {
        SigneIDResult signeIDResult;
        Log.i("EidAuthApi", "sign begin");
        signeIDResult = new SigneIDResult();
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "acquireSignInfo initService exception");
            signeIDResult.setResultCode(innerErrorCode);
            return signeIDResult;
        }
        try {
            JSONObject jSONObject;
            StringBuilder stringBuilder;

            jSONObject = new JSONObject(request.getSignData());
            jSONObject.remove("formatVersion");
            jSONObject.put("formatVersion", "2");
            VerifyResult sign = this.eidService.sign(new SignRequest(request.getServiceId(), jSONObject.toString()));
            if (sign.getReturnCode() != 0) {
                signeIDResult.setResultCode(String.valueOf(sign.getReturnCode()));
                signeIDResult.setResultDesc(sign.getReturnDesc());
                return signeIDResult;
            }
            stringBuilder = new StringBuilder();
            // The signature comes back in slices; keep asking while "leftIndex" is present.
            while (true) {
                jSONObject = new JSONObject(sign.getInfo());
                String string = jSONObject.getString("data");
                stringBuilder.append(string);
                Log.i("EidAuthApi", "new slice : " + string.length());
                if (!jSONObject.has("leftIndex")) {
                    break;
                }
                // The reply JSON minus its data slice becomes the next request, so leftIndex and
                // any other fields go back unchanged.
                jSONObject.remove("data");
                sign = this.eidService.sign(new SignRequest(request.getServiceId(), jSONObject.toString()));
            }
            signeIDResult.setResultCode(String.valueOf(sign.getReturnCode()));
            signeIDResult.setResultDesc(sign.getReturnDesc());
            // Slices "AQ" and "I=" join to "AQI=", which decodes to bytes 1 and 2 and becomes
            // "0102"; Base64 padding must arrive intact across slices for the decode to succeed.
            signeIDResult.setSignResultData(bytesToHex(decodeBase64(stringBuilder.toString())));
        } catch (Exception e) {
            Log.e("EidAuthApi", "acquireSignInfo Exception");
            signeIDResult.setResultCode(innerErrorCode);
            signeIDResult.setResultDesc("exception");
        }
        Log.i("EidAuthApi", "sign end code=" + signeIDResult.getResultCode() + ", desc=" + signeIDResult.getResultDesc());
        return signeIDResult;
    }

    /**
     * The eID info is preset to an empty SigneIDInfo, so a bind or remote failure still returns a
     * non-null object. After a reply, parseEidInfo's result replaces it and is null when the info
     * is missing or does not have seven fields.
     */
    public SigneIDApplyResult signApply(SigneIDApplyRequest request) {
        SigneIDApplyResult signeIDApplyResult;
        Log.i("EidAuthApi", "getSigneIDApply begin");
        signeIDApplyResult = new SigneIDApplyResult();
        signeIDApplyResult.seteIDInfo(new SigneIDInfo());
        try {
            initService();
        } catch (Exception e) {
            Log.e("EidAuthApi", "getSigneIDApply initService exception");
            signeIDApplyResult.setResultCode(innerErrorCode);
            return signeIDApplyResult;
        }
        try {
            VerifyResult signeIDApply = this.eidService.getSigneIDApply(new SignRequest(request.getServiceId(), ""));
            signeIDApplyResult.setResultCode(String.valueOf(signeIDApply.getReturnCode()));
            signeIDApplyResult.setResultDesc(signeIDApply.getReturnDesc());
            signeIDApplyResult.seteIDInfo(parseEidInfo(signeIDApply.getInfo()));
        } catch (RemoteException e) {
            Log.e("EidAuthApi", "getSigneIDApply RemoteException");
            signeIDApplyResult.setResultCode(innerErrorCode);
            signeIDApplyResult.setResultDesc("remote exception");
            return signeIDApplyResult;
        }
        Log.i("EidAuthApi", "getSigneIDApply end code=" + signeIDApplyResult.getResultCode() + ", desc=" + signeIDApplyResult.getResultDesc());
        return signeIDApplyResult;
    }
}
