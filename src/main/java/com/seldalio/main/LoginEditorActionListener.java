/*
 * Handles an editor action on the login form by logging in only when the login agree box is
 * checked, and otherwise shows the explain error tip.
 */
package com.seldalio.main;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements
		TextView.OnEditorActionListener {
	private XcsLoginActivity activity;

	LoginEditorActionListener(XcsLoginActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView textview, int actionId,
			KeyEvent keyevent) {
		if (activity.loginAgreeBox.isChecked()) {
			activity.login();
		} else {
			ToolUtil.showTip(activity.context, activity.getResources()
					.getString(activity.resourceHelper.getStringId("xcs_error_explain")));
		}
		// Returns true in both branches, so every action is reported as handled.
		return true;
	}
}
