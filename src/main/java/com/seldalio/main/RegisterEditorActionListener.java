/*
 * Handles an editor action on the register form by registering only when the register agree box is
 * checked, and otherwise shows the explain error tip.
 */
package com.seldalio.main;

import android.view.KeyEvent;
import android.widget.TextView;

final class RegisterEditorActionListener implements
		TextView.OnEditorActionListener {
	private XcsLoginActivity activity;

	RegisterEditorActionListener(XcsLoginActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView textview, int actionId,
			KeyEvent keyevent) {
		if (activity.registerAgreeBox.isChecked()) {
			activity.register();
		} else {
			ToolUtil.showTip(activity.context, activity.getResources()
					.getString(activity.resourceHelper.getStringId("xcs_error_explain")));
		}
		// Returns true in both branches, consuming every action.
		return true;
	}

}
