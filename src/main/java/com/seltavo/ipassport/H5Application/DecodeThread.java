/*
 * Empty Thread subclass; with no Runnable, the inherited run() does nothing when started.
 */
package com.seltavo.ipassport.H5Application;

public class DecodeThread extends Thread {

}
