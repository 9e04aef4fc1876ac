package cn.telvotec.mobile.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.authapi.ReqParams;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAuthEngine;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatus;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatusList;
import cn.telvotec.mobile.opensdk.openapi.TeIDSignEngine;
import cn.telvotec.service.defines.TeIDServiceResult;

import com.seltavo.standin.HuaweiWalletStandIn;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** The eID front classes over the Huawei wallet (its stand-in bound as the wallet app). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeIDEnginesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(TeIDAuthEngine.class, "instance", null);
        ReflectionHelpers.setStaticField(TeIDSignEngine.class, "instance", null);
    }

    /** A phone of this brand with the wallet app installed and its eID service bindable. */
    public static void deviceWithWallet(Application app, String brand) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setManufacturer(brand);
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = HuaweiWalletStandIn.WALLET_PACKAGE;
        wallet.versionCode = 1200000000;
        shadowOf(app.getPackageManager()).installPackage(wallet);
        ComponentName service = new ComponentName(HuaweiWalletStandIn.WALLET_PACKAGE, HuaweiWalletStandIn.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(HuaweiWalletStandIn.ACTION_VERIFY_EID));
        Intent bind = new Intent(HuaweiWalletStandIn.ACTION_VERIFY_EID).setPackage(HuaweiWalletStandIn.WALLET_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                Robolectric.buildService(HuaweiWalletStandIn.class).create().get().onBind(bind));
    }

    /** Runs an engine call on a worker, as its callers do, while the main looper delivers the binding. */
    public static <T> T offMainThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        return task.get();
    }

    public static boolean signedByWallet(byte[] data, byte[] sig) throws Exception {
        Signature verifier = Signature.getInstance(HuaweiWalletStandIn.SIGN_ALGORITHM, new BouncyCastleProvider());
        verifier.initVerify(HuaweiWalletStandIn.publicKey());
        verifier.update(data);
        return verifier.verify(sig);
    }

    @Test
    public void appReqCodeAndCarrierInfoComeFromTheWallet() throws Exception {
        deviceWithWallet(app, "HUAWEI");
        final TeIDAuthEngine engine = TeIDAuthEngine.eID_GetInstance(app);
        final TeIDStatusList list = new TeIDStatusList();
        assertEquals(TeIDResultCode.RC_00.getIndex(), (long) offMainThread(() -> engine.eID_GeteIDStatusList(new ReqParams(), list)));
        final TeIDStatus status = list.statusList.get(0);
        assertEquals(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID, status.geteIDAbilitiesTag());

        final StringResult code = new StringResult();
        assertEquals(TeIDResultCode.RC_00.getIndex(), (long) offMainThread(() -> engine.eID_GeteIDAppReqCode(status, code)));
        assertEquals(HuaweiWalletStandIn.idcarrier(), status.geteIDInfo().getIdcarrier());
        String[] parts = code.data.split("\\.");
        byte[] payload = Base64.decode(parts[0], Base64.NO_WRAP);
        assertTrue(signedByWallet(payload, Base64.decode(parts[1], Base64.NO_WRAP)));
        assertTrue(new String(payload, StandardCharsets.UTF_8).contains(HuaweiWalletStandIn.idcarrier()));
    }

    @Test
    public void walletMissingIsRefused() throws Exception {
        deviceWithWallet(app, "HUAWEI");
        shadowOf(app.getPackageManager()).deletePackage(HuaweiWalletStandIn.WALLET_PACKAGE);
        assertEquals(TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex(),
                (long) offMainThread(() -> TeIDSignEngine.eID_GetInstance(app).eID_GetInfo(new ReqParams(), new StringResult())));
    }

    /** A wallet whose eID service can't be bound answers an error instead of a wait without end. */
    @Test(timeout = 20000)
    public void walletServiceThatCannotBeBoundIsRefused() throws Exception {
        deviceWithWallet(app, "HUAWEI");
        shadowOf(app).declareActionUnbindable(HuaweiWalletStandIn.ACTION_VERIFY_EID);
        assertEquals(TeIDServiceResult.TEID_COMMON_ERROR.getIndex(),
                (long) offMainThread(() -> TeIDAuthEngine.eID_GetInstance(app).eID_GeteIDStatusList(new ReqParams(), new TeIDStatusList())));
    }
}
