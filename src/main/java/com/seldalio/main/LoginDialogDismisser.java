/*
 * Cancels the login activity's progress dialog, reached through the login task, if it exists and
 * is showing.
 */
package com.seldalio.main;

final class LoginDialogDismisser implements Runnable {
	private UserLoginTask loginTask;

	LoginDialogDismisser(UserLoginTask task) {
		this.loginTask = task;
	}
	
	@Override
	public final void run() {
		if(loginTask.activity.progressDialog!= null && loginTask.activity.progressDialog.isShowing())
		      loginTask.activity.progressDialog.cancel();
	}
}
