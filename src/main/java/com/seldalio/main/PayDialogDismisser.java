/*
 * Cancels the pay activity's progress dialog when it exists and is currently showing, and does
 * nothing otherwise.
 */
package com.seldalio.main;

final class PayDialogDismisser implements Runnable {
	private XcsPayActivity activity;
	
	PayDialogDismisser(XcsPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if(activity.progressDialog!= null && activity.progressDialog.isShowing())
		     activity.progressDialog.cancel();
	}
}
