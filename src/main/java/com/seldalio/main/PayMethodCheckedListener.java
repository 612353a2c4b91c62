package com.seldalio.main;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PayMethodCheckedListener implements OnCheckedChangeListener {
	private XcsPayActivity activity;
	
	PayMethodCheckedListener(XcsPayActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Keeps zf2, zf3 and zf4 mutually exclusive. Unchecking returns early, so the
	 * setChecked(false) calls that re-enter here do nothing.
	 */
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean checked){
		if(!checked)
			return;
		if(compoundbutton == activity.zf2CheckBox){
			activity.zf3CheckBox.setChecked(false);
			activity.zf4CheckBox.setChecked(false);
		}else if(compoundbutton == activity.zf3CheckBox){
			activity.zf2CheckBox.setChecked(false);
			activity.zf4CheckBox.setChecked(false);
		}else if(compoundbutton == activity.zf4CheckBox){
			activity.zf2CheckBox.setChecked(false);
			activity.zf3CheckBox.setChecked(false);
		}
	}
}
