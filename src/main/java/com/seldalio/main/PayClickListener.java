/*
 * Routes clicks on the pay screen by comparing the view with the activity's buttons. Confirm
 * starts a charge for the chosen method, or pays with balance when none is chosen. Back finishes
 * the activity, and help opens a web page through a view intent.
 */
package com.seldalio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

final class PayClickListener implements OnClickListener {
	private XcsPayActivity activity;
	
	PayClickListener(XcsPayActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		if(activity.confirmButton == view) {
			// A zero amount may proceed with no method chosen; it falls through to the
			// payWithBalance below.
			if((activity.payAmount != 0) && !activity.alipayCheckBox.isChecked() && !activity.unionPayCheckBox.isChecked() && !activity.jdCheckBox.isChecked()) {
				ToolUtil.showTip_Long(activity, "请选择支付方式");
				return;
			}
			// The second argument is the method (Alipay 1, UnionPay 2, JD 3). The third is 1 when
			// the coupon box is checked, else 0.
			if(activity.alipayCheckBox.isChecked()) {
				// Alipay is tested first, then UnionPay, then JD, so the first checked box wins;
				// for example, amount 30 with Alipay and coupon checked calls startCharge("30", 1,
				// 1).
				if(activity.couponCheckBox.isChecked())
					activity.startCharge(String.valueOf(activity.payAmount), 1, 1);
				else
					activity.startCharge(String.valueOf(activity.payAmount), 1, 0);
			}else if(activity.unionPayCheckBox.isChecked()) {
				if(activity.couponCheckBox.isChecked())
					activity.startCharge(String.valueOf(activity.payAmount), 2, 1);
				else
					activity.startCharge(String.valueOf(activity.payAmount), 2, 0);
			}else if(activity.jdCheckBox.isChecked()) {
				if(activity.couponCheckBox.isChecked())
					activity.startCharge(String.valueOf(activity.payAmount), 3, 1);
				else
					activity.startCharge(String.valueOf(activity.payAmount), 3, 0);
			}else {
				// Only a zero amount reaches here, since a non-zero amount with no method checked
				// returned above; the coupon flag is passed as 1 or 0.
				if(activity.couponCheckBox.isChecked()) {
					activity.payWithBalance(1);
				}else {
					activity.payWithBalance(0);
				}
			}
		}else if(activity.backButton == view) {
			activity.finish();
		}else if(activity.helpButton == view) {
			// If starting the viewer throws, for instance because no app handles the intent, the
			// error is printed and the click is otherwise ignored.
			try {
				Intent intent = new Intent();  
                intent.setAction("android.intent.action.VIEW");  
                intent.setData(Uri.parse("http://game.s.example/Games/help"));  
                activity.startActivity(intent);
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
