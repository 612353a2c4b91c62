package com.seldalio.main;

import android.os.Bundle;

/**
 * Asks the pay host for the user's balance and coupon before the pay screen opens, off the UI thread.
 */
final class UserAmountTask implements Runnable {
	final XcsSDK sdk;
	private Bundle billinfo;

	UserAmountTask(XcsSDK sdk, Bundle billinfo) {
		this.sdk = sdk;
		this.billinfo = billinfo;
	}

	@Override
	public final void run() {
		String response = sdk.loadData.post_pay("UserAmount", sdk.buildGameInfo().toString());
		XcsSDK.activity.runOnUiThread(new DialogCancelTask(this));
		XcsSDK.handlePayResponse(sdk, response, billinfo);
	}
}
