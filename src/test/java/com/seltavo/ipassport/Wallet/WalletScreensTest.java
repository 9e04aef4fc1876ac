package com.seltavo.ipassport.Wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet screens, started directly (nothing in the app opens them). */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Before
    public void startServer() {
        AppTests.server();
    }

    @Test
    public void accountFormAndNoticeOpenWithTheirViewsBound() {
        OpenAccount open = Robolectric.setupActivity(OpenAccount.class);
        assertSame(open.findViewById(R.id.ed_open_backnum), open.edOpenBacknum);
        assertSame(open.findViewById(R.id.line_open_but_open), open.lineOpenButOpen);

        WalletNotice notice = Robolectric.setupActivity(WalletNotice.class);
        assertSame(notice.findViewById(R.id.line_notice_but), notice.lineNoticeBut);
        assertEquals("Eid钱包服务须知", notice.tvNoticeWb.getText().toString());
    }
}
