/*
 * Routes clicks from the login screen. Either disclaimer view opens a fixed policy page. Any other
 * click first requires the agreement box to be checked. Only then does the login button start
 * login, the register button switch the activity to mode 2, and the forgot-password view switch it
 * to mode 3.
 */
package com.seldalio.main;

import android.view.View;

final class LoginClickListener
  implements View.OnClickListener
{
  private XcsLoginActivity activity;
  LoginClickListener(XcsLoginActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    if ((this.activity.loginDisclaimerView == view) || 
      (this.activity.registerDisclaimerView == view)) {
      this.activity.openUrl("http://game.s.sdkhost.example/Infos/provicy");
      return;
    }

    // The disclaimer check runs before this gate, so the policy page still opens when the
    // agreement box is unchecked; every other view only shows a tip until the box is ticked.
    if (!this.activity.loginAgreeBox.isChecked()) {
      ToolUtil.showTip(this.activity.context, this.activity
        .getResources().getString(
        this.activity.resourceHelper
        .getStringId("xcs_error_explain")));
      return;
    }
    if (this.activity.loginButton == view) {
      this.activity.login();
    } else if (this.activity.switchToRegisterButton == view) {
      this.activity.switchMode(2);
    } else if (this.activity.forgotPasswordView == view) {
      this.activity.switchMode(3);
    }
  }
}
