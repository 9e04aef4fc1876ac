package com.seltavo.ipassport.H5Application;

/**
 * Has no members and no supertype beyond Object, so it carries no behavior.
 */
public class QrScanActivity {
}
