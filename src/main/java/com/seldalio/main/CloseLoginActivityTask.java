/*
 * Running it calls finish on the stored login activity and does nothing else.
 */
package com.seldalio.main;

final class CloseLoginActivityTask implements Runnable {
	
	private XcsLoginActivity activity;
	
	CloseLoginActivityTask(XcsLoginActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void run() {
		activity.finish();
	}
}
