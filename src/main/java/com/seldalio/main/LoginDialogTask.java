package com.seldalio.main;

import android.app.ProgressDialog;

/**
 * Shows the SDK's loading dialog on the game's activity while login or pay asks the server.
 */
final class LoginDialogTask implements Runnable {
	private XcsSDK sdk;

	LoginDialogTask(XcsSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		if (sdk.dialog != null && sdk.dialog.isShowing()) {
			sdk.dialog.cancel();
		}
		sdk.dialog = ProgressDialog.show(XcsSDK.activity, null, "正在加载", false, false);
	}
}
