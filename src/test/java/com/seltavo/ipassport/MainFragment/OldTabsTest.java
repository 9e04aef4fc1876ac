package com.seltavo.ipassport.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.Contract.Activity_ConInfo;
import com.seltavo.ipassport.Contract.Activity_ConList;
import com.seltavo.ipassport.Contract.ContractH5Activity;
import com.seltavo.ipassport.Contract.ContractScreensTest;
import com.seltavo.ipassport.Contract.SignDataA_R;
import com.seltavo.ipassport.Identy.IdentityList;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tabs of older versions (MainActivity no longer creates them), each shown in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class OldTabsTest {

    @Before
    public void startServer() {
        AppTests.server();
    }

    @Test
    public void passportShowsTheHoldersPagesAndTurns() {
        Context app = RuntimeEnvironment.getApplication();
        String[][] prefs = {{"cert_level", "CIL4"}, {"nick", "张明远"}, {"created", "2024年05月01日 10:00:00"},
                {"modified", "2024年05月01日 10:00:00"}, {"eidcode", "EID0123456789AB"}, {"nation", "汉"},
                {"name", "张明远"}, {"idnum", "110118198503120030"}, {"birthday", "19850312"},
                {"issued", "北京市公安局密云分局"}, {"address", "北京市密云区"}, {"certexpired_a", "20150401"},
                {"certexpired_b", "20350401"}};
        for (String[] p : prefs) MyUtil.saveStrPreference(app, p[0], p[1]);
        Fragment_two_page passport = show(new Fragment_two_page());

        View one = ReflectionHelpers.getField(passport, "pageOneView");
        View two = ReflectionHelpers.getField(passport, "pageTwoView");
        assertEquals("张明远", text(one, R.id.tv_page_one_nick_name));
        assertEquals("2025年05月01", text(one, R.id.tv_page_one_expiry_Date));
        assertNotNull(((ImageView) one.findViewById(R.id.img_page_one_qr)).getDrawable());
        assertEquals("张*远", text(two, R.id.tv_page_two_name));
        assertEquals("男", text(two, R.id.tv_page_two_sex));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1985 + 1), text(two, R.id.tv_page_two_age));
        assertEquals("03", text(two, R.id.tv_idcard_two_month));
        assertEquals("北京市公安局密云分局", text(two, R.id.tv_idcard_two_issuing));

        TextView title = passport.getView().findViewById(R.id.title);
        swipeLeft(passport.curl);
        assertEquals("电子护照", title.getText().toString());
        swipeLeft(passport.curl);
        assertEquals("电子签证", title.getText().toString());
    }

    @Test
    public void passportOfAnUnverifiedUserShowsTheTemporarySeal() {
        Fragment_two_page passport = show(new Fragment_two_page());
        View one = ReflectionHelpers.getField(passport, "pageOneView");
        assertEquals(View.VISIBLE, one.findViewById(R.id.yinzhang).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.rela_page_one_qr).getVisibility());
        assertEquals("临时用户名：MDID001", text(one, R.id.text_two_id));
    }

    @Test
    public void contractsTabListsTheSignedContractsAndOpensThem() throws Exception {
        String[] signed = ContractScreensTest.signContract();
        MyUtil.saveStrPreference(RuntimeEnvironment.getApplication(), "eidcode", signed[0]);
        // filled as the sign-in screens fill it after a login
        new SignDataA_R().query_data_list(signed[0], new OnFinishListener<SignData_c>() {
            @Override
            public void success(SignData_c data) {
                MyApplication.getAppContext().list_a.addAll(data.getList());
            }

            @Override
            public void onError(String msg) {
            }
        });
        AppTests.waitFor(() -> !MyApplication.getAppContext().list_a.isEmpty());
        Fragment_three_page contracts = show(new Fragment_three_page());
        View page = contracts.getView();
        assertEquals("已签合约（1）", text(page, R.id.tv_page_three_yq));

        page.findViewById(R.id.rela_but_wc).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rela_list_wc).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rela_list_dq).getVisibility());
        RecyclerView signedList = page.findViewById(R.id.recy_contract_wc);
        shadowOf(Looper.getMainLooper()).idle();
        View row = signedList.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(row, R.id.tv_contract).startsWith(signed[1] + "    "));
        row.performClick();
        ShadowActivity host = shadowOf(contracts.getActivity());
        // the tab opens a contract for six months after it was signed
        assertEquals(Activity_ConInfo.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.line_con_ss).performClick();
        assertEquals(Activity_ConList.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.line_con_mb).performClick();
        assertEquals(ContractH5Activity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        // one signed in August 2020 has expired
        Calendar signedAt = Calendar.getInstance();
        signedAt.set(2020, Calendar.AUGUST, 1);
        MyApplication.getAppContext().list_a.add(0, new Gson().fromJson("{\"czName\":\"HT2020\",\"czNonce\":\"HT2020\","
                + "\"czTimestamp\":\"" + signedAt.getTimeInMillis() + "\"}", SignData_c.ListBean.class));
        View older = show(new Fragment_three_page()).getView();
        older.findViewById(R.id.rela_but_wc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) older.findViewById(R.id.recy_contract_wc)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("合约已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletListsItsSampleBillsAndItsMenuOpensTheCertScreens() {
        Fragment_four_page wallet = show(new Fragment_four_page());
        View page = wallet.getView();
        RecyclerView bills = page.findViewById(R.id.recy_seltavo_list);
        assertEquals(View.VISIBLE, bills.getVisibility());
        assertEquals(6, bills.getAdapter().getItemCount());
        View first = bills.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1000.00", text(first, R.id.tv_transaction_money));
        assertEquals("交易成功", text(first, R.id.tv_transaction_state));
        assertEquals("交易失败", text(bills.findViewHolderForAdapterPosition(1).itemView, R.id.tv_transaction_state));
        first.performClick();
        assertEquals("当前  0", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.right_view).performClick();
        ListView menu = ReflectionHelpers.getField(wallet, "popListView");
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.right_view).performClick();
        menu = ReflectionHelpers.getField(wallet, "popListView");
        menu.performItemClick(null, 2, 2);
        assertEquals(IdentityList.class.getName(), shadowOf(wallet.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    private static <F extends Fragment> F show(F fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
