/*
 * Passes each WebView load progress value, from 0 to 100, to the web activity's progress bar,
 * which redraws to match.
 */
package com.seldalio.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebActivityChromeClient
  extends WebChromeClient
{
  private XcsWebActivity activity;
  
  WebActivityChromeClient(XcsWebActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onProgressChanged(WebView view, int newProgress)
  {
    this.activity.progressBar.setProgress(newProgress);
    super.onProgressChanged(view, newProgress);
  }
}
