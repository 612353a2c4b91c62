/*
 * Drives a 120-step countdown on the login activity's code button, one step per run. It reposts
 * the activity's countdownTask through its handler every second until retryCount reaches 120, then
 * resets the count and restores the button's text and background.
 */
package com.seldalio.main;

import android.view.Gravity;

final class CountdownRunnable implements Runnable {
	private XcsLoginActivity activity;
	
	CountdownRunnable(XcsLoginActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void run() {
		// With retryCount 0 this shows "120s"; at 120 it shows "0s", which the else branch then
		// replaces with the reget text.
		activity.registerCodeButton.setText((120 - activity.retryCount) + "s");
		if(activity.retryCount < 120) {
			activity.retryCount++;
			activity.handler.postDelayed(activity.countdownTask, 1000L);
			activity.registerCodeButton.setBackgroundResource(activity.resourceHelper.getDrawableId("xcs_btn_background2"));
		} else {
			activity.retryCount = 0;
			activity.registerCodeButton.setText(activity.getResources().getString(activity.resourceHelper.getStringId("xcs_text_regetcode")));
			activity.registerCodeButton.setBackgroundResource(activity.resourceHelper.getDrawableId("xcs_btn_background1"));
		}

		activity.registerCodeButton.setGravity(Gravity.CENTER);
		activity.registerCodeButton.setPadding(0, 0, 0, 0);
	}
}
