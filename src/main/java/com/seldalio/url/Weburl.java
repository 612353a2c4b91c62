package com.seldalio.url;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * JavaScript bridge of the payment page ("xcs_pay"): the page calls it once paid.
 */
public class Weburl
{
  private Activity activity;
  private int resultCode;

  public Weburl(Activity activity, int resultCode)
  {
    this.activity = activity;
    this.resultCode = resultCode;
  }

  @JavascriptInterface
  public void paySuccess()
  {
    activity.setResult(resultCode);
    activity.finish();
  }
}
