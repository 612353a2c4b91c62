/*
 * Click handler that dismisses the owning notice activity's download dialog by cancelling it when
 * its view is tapped.
 */
package com.seldalio.main;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  private NoticeActivity activity;

  CancelClickListener(NoticeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.downloadDialog.cancel();
  }
}
