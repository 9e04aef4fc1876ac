/*
 * Click handler for the cancel button that forwards each tap to the scan listener's cancel
 * callback.
 */
package com.seltavo.finder;

import android.util.Log;
import android.view.View;

final class CancelClickListener
implements
View.OnClickListener
{
	CancelClickListener(FinderView finderView) {
	}

	@Override
	public final void onClick(View paramAnonymousView) {
		Log.d(FinderView.logTag, "******cancleBtn.setOnClickListener****");
		// Expects a listener already set through FinderView.setListener.
		CameraOverlay.listener.onQRDecodeCancle();
	}
}
