/*
 * Shows a notice screen that inflates the xcs_notice layout and fills an icon from the notice JSON
 * in its intent. Clicks on the close image and on both option texts go to one NoticeClickListener.
 * When the activity is destroyed, it hands the login bundle from the intent to the SDK's login
 * listener, so the login callback runs as the notice goes away. The static helpers let the click
 * listeners check installed apps, show a download dialog and open links.
 */
package com.seldalio.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class NoticeActivity
  extends BaseActivity
{
  JuZiRes resHelper;
  ImageView closeView;
  TextView optionOneView;
  TextView optionTwoView;
  private Bundle loginBundle;
  JSONObject noticeData;
  private ImageView iconView;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    this.resHelper = new JuZiRes(this);
    setContentView(this.resHelper.getLayoutId("xcs_notice"));
    
    this.iconView =   ((ImageView)findViewById(this.resHelper.getId("imageView1")));
    this.closeView =   ((ImageView)findViewById(this.resHelper.getId("imageView2")));
    this.closeView.setOnClickListener(this.clickListener);
    this.optionOneView =   ((TextView)findViewById(this.resHelper.getId("textView1")));
    this.optionOneView.setOnClickListener(this.clickListener);
    this.optionTwoView =   ((TextView)findViewById(this.resHelper.getId("textView2")));
    this.optionTwoView.setOnClickListener(this.clickListener);
    
    // The intent must carry extras: this read is outside the try, so missing extras end onCreate
    // with an exception.
    String str_data = getIntent().getExtras().getString("notice_data");
    try
    {
      // Read before the JSON is parsed, so a bad notice_data still leaves the login bundle set for
      // onDestroy.
      this.loginBundle = getIntent().getExtras().getBundle("login_code");
      
      JSONObject json_data = new JSONObject(str_data);
      this.noticeData = json_data.getJSONObject("data");
      // getString throws on a missing iconUrl, which the catch absorbs; the icon is loaded only
      // when the value contains http.
      if ((this.noticeData.getString("iconUrl") != null) && (this.noticeData.getString("iconUrl").contains("http")))   Picasso.with(this).load(this.noticeData.getString("iconUrl"))
        .into(this.iconView);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Field initializers run before onCreate, so this listener already exists when the views are
   * wired above.
   */
  private View.OnClickListener clickListener = new NoticeClickListener(this);
  Dialog downloadDialog;
  
  protected void onDestroy()
  {
    try
    {
      // An exception here, such as from an unset SDK instance or listener, also skips the dialog
      // cancel below.
      XcsSDK.main.loginlistener.LoginRequest(this.loginBundle);
      if ((this.downloadDialog != null) && (this.downloadDialog.isShowing())) {
        this.downloadDialog.cancel();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onDestroy();
  }
  
  static boolean isAppInstalled(NoticeActivity activity, String packageName)
  {
    // Compares against every installed package name, ignoring case.
    for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
      if (info.packageName.equalsIgnoreCase(packageName)) {
        return true;
      }
    }
    return false;
  }
  
  static void showDownloadDialog(NoticeActivity activity, boolean useSecondContent)
  {
    // Cancels any earlier dialog so only one is on screen.
    if ((activity.downloadDialog != null) && (activity.downloadDialog.isShowing())) {
      activity.downloadDialog.cancel();
    }
    // The dialog style is found by name, as the host app may number its resources differently
    activity.downloadDialog = new Dialog(activity, activity.getResources().getIdentifier("xcs_dialog", "style", activity.getPackageName()));
    View view = LayoutInflater.from(activity).inflate(activity.resHelper.getLayoutId("xcs_down"), null);
    // When set, the body text is replaced with the second download message.
    if (useSecondContent) {
      ((TextView)view.findViewById(activity.resHelper.getId("textView4")))
        .setText(activity.resHelper.getStringId("xcs_down_content2"));
    }
    TextView confirmView = (TextView)view.findViewById(activity.resHelper.getId("textView1"));
    confirmView.setOnClickListener(new DownloadClickListener(activity));
    TextView cancelView = (TextView)view.findViewById(activity.resHelper.getId("textView2"));
    cancelView.setOnClickListener(new CancelClickListener(activity));
    activity.downloadDialog.setContentView(view);
    activity.downloadDialog.show();
  }
  
  static void openUrl(NoticeActivity activity, String url)
  {
    try
    {
      // If no app can view the URL, startActivity throws and the catch drops the request silently.
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      activity.startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
