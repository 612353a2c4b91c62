/*
 * Handles clicks in the notice activity. The close view finishes the activity. Each of the two
 * option views tries to launch a fixed external package, passing the notice JSON as "notice_data"
 * and the option number, 1 or 2, as "sdk_opone". When that package is not installed, a download
 * dialog opens instead, with false for option one and true for option two.
 */
package com.seldalio.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

final class NoticeClickListener
  implements View.OnClickListener
{
  private NoticeActivity activity;

  NoticeClickListener(NoticeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (this.activity.closeView == view) {
      this.activity.finish(); return;
    }if (this.activity.optionOneView == view) {
      String packageName = "com.sy.syvip";
      if (NoticeActivity.isAppInstalled(this.activity, packageName)) {
        try {
          PackageManager pm = this.activity.getPackageManager();
          // Any exception while building or starting the launch intent, including a null intent,
          // is caught and only logged, so nothing starts and no dialog appears.
          Intent intent = pm.getLaunchIntentForPackage(packageName);
          intent.putExtra("notice_data", this.activity.noticeData.toString());
          intent.putExtra("sdk_opone", 1);
          this.activity.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else NoticeActivity.showDownloadDialog(this.activity, false);  }
    else
    {
      // Views other than the close view and the two option views fall through here and do nothing.
      String packageName;
      if (this.activity.optionTwoView == view) {
        packageName = "com.sy.syvip";
        if (NoticeActivity.isAppInstalled(this.activity, packageName)) {
          try {
            PackageManager pm = this.activity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            intent.putExtra("notice_data", this.activity.noticeData.toString());
            intent.putExtra("sdk_opone", 2);
            this.activity.startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          NoticeActivity.showDownloadDialog(this.activity, true);
        }
      }
    }
  }
}
