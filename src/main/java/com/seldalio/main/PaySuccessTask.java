package com.seldalio.main;

/**
 * Closes the pay screen once paid; its onDestroy hands resultBundle to the game's PayListener.
 */
final class PaySuccessTask implements Runnable {
	private XcsPayActivity activity;

	PaySuccessTask(XcsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
