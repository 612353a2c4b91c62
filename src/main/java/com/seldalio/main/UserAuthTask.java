package com.seldalio.main;

/**
 * Automatic login with the saved user, off the UI thread.
 */
final class UserAuthTask implements Runnable {
	private XcsSDK sdk;

	UserAuthTask(XcsSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		String response = sdk.loadData.post_usr("UserAuth", sdk.buildUserInfo().toString());
		sdk.notice = sdk.fetchNotice();
		XcsSDK.activity.runOnUiThread(new SdkDialogCancelTask(sdk));
		XcsSDK.handleLoginResponse(sdk, response);
	}
}
