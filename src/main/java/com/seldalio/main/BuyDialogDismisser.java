/*
 * Cancels the pay activity's progress dialog, reached through the buy task, if it exists and is
 * showing.
 */
package com.seldalio.main;

final class BuyDialogDismisser implements Runnable {
	private BuyProductTask buyTask;
	
	BuyDialogDismisser(BuyProductTask task) {
		this.buyTask = task;
	}
	
	@Override
	public final void run() {
		if(buyTask.activity.progressDialog!= null && buyTask.activity.progressDialog.isShowing())
			buyTask.activity.progressDialog.cancel();			
	}
}
