package com.seltavo.ipassport.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyUtilTest {

    /** Every SDK request is signed with this digest; the expected value is SM3 of the joined fields. */
    @Test
    public void digestIsSm3OfTheJoinedFields() {
        assertEquals("2d46d8c1c55e3e544b31c05325e22bfcb163315c2ebd6a8b9b814b31233ea05f",
                MyUtil.getDigest("YOUR_APP_ID", "123456", "100000", "20261217120000", "YOUR_APP_KEY"));
    }
}
