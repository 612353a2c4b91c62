package com.seldalio.main;

import android.view.View;

final class LoginClickListener
  implements View.OnClickListener
{
  private XcsLoginActivity activity;
  LoginClickListener(XcsLoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  public final void onClick(View paramView) {
    if ((this.activity.loginDisclaimerView == paramView) || 
      (this.activity.registerDisclaimerView == paramView)) {
      this.activity.openUrl("http://game.s.sdkhost.example/Infos/provicy");
      return;
    }

    if (!this.activity.loginAgreeBox.isChecked()) {
      ToolUtil.showTip(this.activity.context, this.activity
        .getResources().getString(
        this.activity.resourceHelper
        .getStringId("xcs_error_explain")));
      return;
    }
    if (this.activity.loginButton == paramView) {
      this.activity.login();
    } else if (this.activity.switchToRegisterButton == paramView) {
      this.activity.switchMode(2);
    } else if (this.activity.forgotPasswordView == paramView) {
      this.activity.switchMode(3);
    }
  }
}
