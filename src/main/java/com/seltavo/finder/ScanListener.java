/*
 * Callbacks to the host: a result or hint string, or a cancel tap.
 */
package com.seltavo.finder;

public interface ScanListener
{
	public void onQRDecodeResult(String paramString);

	public void onQRDecodeCancle();
}
