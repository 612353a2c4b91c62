/*
 * Running it calls finish on the login activity passed to the constructor, closing that screen.
 */
package com.seldalio.main;

final class CloseLoginActivityRunnable implements Runnable {
	private XcsLoginActivity activity;
	
	CloseLoginActivityRunnable(XcsLoginActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void run() {
		activity.finish();
	}
}
