/*
 * Each Request callback tells the pay activity that the payment succeeded, ignoring the bundle it
 * receives.
 */
package com.seldalio.main;

import android.os.Bundle;

final class PayResultListener implements ZhiFuBaoListener {
	private XcsPayActivity activity;
	
	PayResultListener(XcsPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void Request(Bundle bundle) {
		activity.notifyPaySuccess();
	}
}
