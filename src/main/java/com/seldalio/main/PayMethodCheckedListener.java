package com.seldalio.main;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PayMethodCheckedListener implements OnCheckedChangeListener {
	private XcsPayActivity activity;
	
	PayMethodCheckedListener(XcsPayActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Keeps the Alipay, UnionPay and JD boxes mutually exclusive. Unchecking returns early, so the
	 * setChecked(false) calls that re-enter here do nothing.
	 */
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean checked){
		if(!checked)
			return;
		if(compoundbutton == activity.alipayCheckBox){
			activity.unionPayCheckBox.setChecked(false);
			activity.jdCheckBox.setChecked(false);
		}else if(compoundbutton == activity.unionPayCheckBox){
			activity.alipayCheckBox.setChecked(false);
			activity.jdCheckBox.setChecked(false);
		}else if(compoundbutton == activity.jdCheckBox){
			activity.alipayCheckBox.setChecked(false);
			activity.unionPayCheckBox.setChecked(false);
		}
	}
}
