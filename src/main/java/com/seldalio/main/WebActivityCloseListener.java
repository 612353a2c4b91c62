/*
 * Click handler that finishes the web activity it was given.
 */
package com.seldalio.main;

import android.view.View;

final class WebActivityCloseListener
  implements View.OnClickListener
{
  private XcsWebActivity activity;
  
  WebActivityCloseListener(XcsWebActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
