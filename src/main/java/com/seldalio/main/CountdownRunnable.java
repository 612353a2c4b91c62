package com.seldalio.main;

final class CountdownRunnable implements Runnable {
	private XcsLoginActivity activity;
	
	CountdownRunnable(XcsLoginActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void run() {
		// Shows the seconds left, e.g. retryCount 5 gives "115s". It reposts every second until
		// retryCount reaches 120, then resets to 0 and restores the re-get label.
		activity.registerCodeButton.setText((new StringBuilder(String.valueOf(120 - activity.retryCount))).append("s").toString());
		if(activity.retryCount < 120) {
			activity.retryCount++;
			activity.handler.postDelayed(activity.countdownTask, 1000L);
			activity.registerCodeButton.setBackgroundResource(activity.resourceHelper.getDrawableId("xcs_btn_background2"));
		} else {
			activity.retryCount = 0;
			activity.registerCodeButton.setText(activity.getResources().getString(activity.resourceHelper.getStringId("xcs_text_regetcode")));
			activity.registerCodeButton.setBackgroundResource(activity.resourceHelper.getDrawableId("xcs_btn_background1"));
		}

		// 17 is Gravity.CENTER.
		activity.registerCodeButton.setGravity(17);
		activity.registerCodeButton.setPadding(0, 0, 0, 0);
	}
}
