/*
 * Controls page loading in the web activity: it shows the progress bar while a page loads, hides
 * it when done, and turns two special URLs into back and close commands.
 */
package com.seldalio.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebActivityViewClient
  extends WebViewClient
{
  private XcsWebActivity activity;
  
  WebActivityViewClient(XcsWebActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Returning true keeps every link inside this WebView; URLs containing these paths go back or
    // finish the activity instead of loading.
    if (url.contains("/backwall.rar")) {
      view.goBack();
    } else if (url.contains("/closejzimg.rar")) {
      this.activity.finish();
    } else {
      view.loadUrl(url);
    }
    return true;
  }
  
  public final void onPageFinished(WebView view, String url)
  {
    this.activity.progressBar.setVisibility(View.GONE);
    super.onPageFinished(view, url);
  }
  
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.activity.progressBar.setVisibility(View.VISIBLE);
    this.activity.progressBar.bringToFront();
    super.onPageStarted(view, url, favicon);
  }
  
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // A load error switches the view to a page bundled in the app's assets.
    this.activity.webView.loadUrl("file:///android_asset/jz.html");
    super.onReceivedError(view, errorCode, description, failingUrl);
  }
}
