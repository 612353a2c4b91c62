/*
 * Refreshes the pay activity's view whenever a watched compound button changes, whichever button
 * it was and whatever its new state.
 */
package com.seldalio.main;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PayAmountCheckedListener implements OnCheckedChangeListener {
	private XcsPayActivity activity;
	
	PayAmountCheckedListener(XcsPayActivity activity) {
		this.activity = activity;
	}
	
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean checked) {
		activity.refreshPayView();
	}
}
