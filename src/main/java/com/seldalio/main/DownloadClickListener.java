/*
 * Click handler that reads the download URL from the notice activity's JSON data, opens it through
 * NoticeActivity.openUrl, and then cancels the download dialog.
 */
package com.seldalio.main;

import android.view.View;

import org.json.JSONException;

final class DownloadClickListener
  implements View.OnClickListener
{
  private NoticeActivity activity;

  DownloadClickListener(NoticeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    try {
      String url = this.activity.noticeData.getString("appDownUrl");
      NoticeActivity.openUrl(this.activity, url);
      // The dialog closes only after the URL was read and opened; a missing "appDownUrl" key
      // throws before this line, so the dialog stays open.
      this.activity.downloadDialog.cancel();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
