/*
 * Empty Handler subclass that adds no fields or message handling of its own to android.os.Handler.
 */
package com.seltavo.ipassport.H5Application;

import android.os.Handler;

public class CaptureActivityHandler extends Handler {

}
