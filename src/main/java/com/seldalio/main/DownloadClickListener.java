package com.seldalio.main;

import android.view.View;

import org.json.JSONException;

final class DownloadClickListener
  implements View.OnClickListener
{
  private NoticeActivity activity;

  DownloadClickListener(NoticeActivity paramNoticeActivity)
  {
    this.activity = paramNoticeActivity;
  }

  public final void onClick(View paramView) {
    try {
      String str = this.activity.noticeData.getString("appDownUrl");
      NoticeActivity.openUrl(this.activity, str);
      this.activity.downloadDialog.cancel();
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
  }
}
