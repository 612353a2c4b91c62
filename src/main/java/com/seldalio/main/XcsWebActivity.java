/*
 * Full-screen web activity that reads a URL from the "data" extra and finishes at once when there
 * are no extras. It stacks a WebView, a progress view and a 40dp close button with no background
 * in a RelativeLayout. JavaScript and file access are enabled, and page scripts can reach a Weburl
 * object under the name "xcs_pay". The web client, the chrome client and the close listener each
 * receive this activity.
 */
package com.seldalio.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldalio.url.Weburl;

public class XcsWebActivity extends BaseActivity
{
  private String url;
  WebView webView;
  ProgressBarView progressBar;
  

  @SuppressWarnings("deprecation")
  @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      finish();
      return;
    }
    this.url = extras.getString("data");

    Diary.out("urlstr = " + this.url);
    RelativeLayout xcs_rela = new RelativeLayout(this);
    setContentView(xcs_rela);

    // The progress view is created only when absent and fills the parent; because it is added
    // after the WebView, it draws on top of the page.
    if (this.progressBar == null) {
      this.progressBar = new ProgressBarView(this);

      this.progressBar.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    this.webView = new WebView(this);
 
    this.webView.setLayoutParams(new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, 
      ViewGroup.LayoutParams.MATCH_PARENT));

    this.webView.getSettings().setAllowFileAccess(true);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setSupportZoom(false);
    this.webView.addJavascriptInterface(new Weburl(this, Parameter.JingDong_OK), "xcs_pay");

    this.webView.setWebViewClient(new WebActivityViewClient(this));
    this.webView.setWebChromeClient(new WebActivityChromeClient(this));

    // Children of a RelativeLayout without rules stack at the top-left in the order they are
    // added, so the close button, added last, sits over the page's top-left corner.
    xcs_rela.addView(this.webView);
    xcs_rela.addView(this.progressBar);

    this.webView.loadUrl(this.url);
    Button btn = new Button(this);
	btn.setBackground(null);
    btn.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(40), dpToPx(40)));
    xcs_rela.addView(btn);

    btn.setOnClickListener(new WebActivityCloseListener(this));
  }
  
  /**
   * Scales by screen density and adds 0.5 so the cast rounds to the nearest pixel: 40dp at density
   * 2.75 gives 110.5, which truncates to 110.
   */
  private int dpToPx(float dp) {
      DisplayMetrics dm = getResources().getDisplayMetrics();
      return (int) (dp * dm.density + 0.5F);
  }
  

  /**
   * webView is still null when onCreate finished early for lack of extras, hence the check before
   * destroying it.
   */
  protected void onDestroy()
  {
    if (this.webView != null)
      this.webView.destroy();
    super.onDestroy();
  }
}
