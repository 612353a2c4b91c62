package com.seldalio.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

final class NoticeClickListener
  implements View.OnClickListener
{
  private NoticeActivity activity;

  NoticeClickListener(NoticeActivity paramNoticeActivity)
  {
    this.activity = paramNoticeActivity;
  }

  public final void onClick(View paramView)
  {
    if (this.activity.secondImageView == paramView) {
      this.activity.finish(); return;
    }if (this.activity.firstTextView == paramView) {
      String str = "com.sy.syvip";
      if (NoticeActivity.isAppInstalled(this.activity, str)) {
        try {
          PackageManager pm = this.activity.getPackageManager();
          Intent localIntent = pm.getLaunchIntentForPackage(str);
          localIntent.putExtra("notice_data", this.activity.noticeData.toString());
          localIntent.putExtra("sdk_opone", 1);
          this.activity.startActivity(localIntent);
        } catch (Exception localRemoteException) {
          localRemoteException.printStackTrace();
        }
      } else NoticeActivity.showDownloadDialog(this.activity, false);  }
    else
    {
      String str;
      if (this.activity.secondTextView == paramView) {
        str = "com.sy.syvip";
        if (NoticeActivity.isAppInstalled(this.activity, str)) {
          try {
            PackageManager pm = this.activity.getPackageManager();
            Intent localIntent = pm.getLaunchIntentForPackage(str);
            localIntent.putExtra("notice_data", this.activity.noticeData.toString());
            localIntent.putExtra("sdk_opone", 2);
            this.activity.startActivity(localIntent);
          } catch (Exception localRemoteException) {
            localRemoteException.printStackTrace();
          }
        } else {
          NoticeActivity.showDownloadDialog(this.activity, true);
        }
      }
    }
  }
}
