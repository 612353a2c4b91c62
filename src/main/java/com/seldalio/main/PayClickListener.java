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
			if((activity.payAmount != 0) && !activity.zf2CheckBox.isChecked() && !activity.zf3CheckBox.isChecked() && !activity.zf4CheckBox.isChecked()) {
				ToolUtil.showTip_Long(activity, "请选择支付方式");
				return;
			}
			// The second argument is the method (zf2=1, zf3=2, zf4=3). The third is 1 when
			// djCheckBox is checked, else 0.
			if(activity.zf2CheckBox.isChecked()) {
				if(activity.djCheckBox.isChecked())
					activity.startCharge((new StringBuilder(String.valueOf(activity.payAmount))).toString(), 1, 1);
				else
					activity.startCharge((new StringBuilder(String.valueOf(activity.payAmount))).toString(), 1, 0);
			}else if(activity.zf3CheckBox.isChecked()) {
				if(activity.djCheckBox.isChecked())
					activity.startCharge((new StringBuilder(String.valueOf(activity.payAmount))).toString(), 2, 1);
				else
					activity.startCharge((new StringBuilder(String.valueOf(activity.payAmount))).toString(), 2, 0);
			}else if(activity.zf4CheckBox.isChecked()) {
				if(activity.djCheckBox.isChecked())
					activity.startCharge((new StringBuilder(String.valueOf(activity.payAmount))).toString(), 3, 1);
				else
					activity.startCharge((new StringBuilder(String.valueOf(activity.payAmount))).toString(), 3, 0);
			}else {
				// Reached only when no method is checked, which the guard above allows just for a
				// zero amount.
				if(activity.djCheckBox.isChecked()) {
					activity.payWithBalance(1);
				}else {
					activity.payWithBalance(0);
				}
			}
		}else if(activity.backButton == view) {
			activity.finish();
		}else if(activity.helpButton == view) {
			// If no app handles the VIEW intent, ActivityNotFoundException is thrown and caught
			// here.
			try {
				Intent intent = new Intent();  
                intent.setAction("android.intent.action.VIEW");  
                Uri content_url = Uri.parse("http://game.s.example/Games/help");  
                intent.setData(content_url);  
                activity.startActivity(intent);
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
