package com.seldalio.main;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  private NoticeActivity activity;

  CancelClickListener(NoticeActivity paramNoticeActivity)
  {
    this.activity = paramNoticeActivity;
  }

  public final void onClick(View paramView) {
    this.activity.downloadDialog.cancel();
  }
}
