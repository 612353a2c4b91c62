/*
 * Handles clicks on the register form. With the agree box checked, the code button requests a code
 * and the submit button registers. Without it, any click shows the explain error tip.
 */
package com.seldalio.main;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterClickListener implements OnClickListener {
	private XcsLoginActivity activity;
	
	RegisterClickListener(XcsLoginActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {		
		if(activity.registerAgreeBox.isChecked()) {		
			if(activity.registerCodeButton == view) {
				activity.requestCode();				
			} else if(activity.registerSubmitButton == view) {
				activity.register();
			}
		} else {
			ToolUtil.showTip(activity.context, activity.getResources().getString(activity.resourceHelper.getStringId("xcs_error_explain")));
		}
	}

}
