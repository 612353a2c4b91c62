/*
 * Entry point of the SDK: a process-wide singleton that keeps the most recent host activity in a
 * static field and coordinates login, payment, notices and usage-data upload. login and pay run a
 * dialog task on the UI thread and start a background task. The static handle methods then take
 * the server response, update the user data stored in Rms, and either start another activity or
 * pass a result Bundle to the registered listener. getInstance must run first, because the other
 * methods use the static activity and main fields.
 */
package com.seldalio.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "ShowToast"})
public class XcsSDK
{
  JuZiRes juZiRes;
  CellphoneInfo cellphoneInfo;
  // Replaced on every handled login response and passed either to the login listener or, as
  // "login_code", to NoticeActivity.
  Bundle loginResult;
  Bundle payResult;
  Dialog dialog;
  // Notice JSON checked by handleLoginResponse: a non-null value that does not end in "0001" sends
  // the user through NoticeActivity before the login result is delivered.
  String notice;
  // Overwritten by every getInstance call, so all later UI work and intents target the activity
  // passed most recently.
  static Activity activity;
  protected static XcsSDK main;
  LoadData loadData;
  Rms rms;
  // Construction time in milliseconds, recorded by onDestroy as the session start.
  private long startTime;
  protected PayListener paylistener;
  protected LoginListener loginlistener;

  // An exception while creating the helpers is only logged, which leaves the failing field and all
  // later ones null; pay recreates rms when it is null.
  public XcsSDK(Activity a)
  {
    try
    {
      rms = new Rms(a);
      loadData = new LoadData();
      juZiRes = new JuZiRes(a);
      cellphoneInfo = new CellphoneInfo(a, false);
      startTime = System.currentTimeMillis();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Creates the singleton lazily on the first call. Later calls only replace the static activity,
  // while rms, juZiRes and cellphoneInfo keep the activity passed first.
  public static XcsSDK getInstance(Activity a) {
    activity = a;
    if (main == null) {
      main = new XcsSDK(a);
    }
    return main;
  }

  // A stored u_id means an earlier session. In that case the saved credentials are checked again
  // on a background thread while a dialog task runs on the UI thread; otherwise the login screen
  // opens.
  public void login(String appid, final LoginListener loginlistener)
  {
    rms.saveappid(appid);
    this.loginlistener = loginlistener;

    String uid = rms.loadUser("u_id");
    boolean isLogin = uid != null;

    if (isLogin) {
      activity.runOnUiThread(new LoginDialogTask(this));
      new Thread(new UserAuthTask(this)).start();
    } else {
      Intent intent = new Intent(activity, XcsLoginActivity.class);
      activity.startActivity(intent);
    }
  }

  public void logout()
  {
    // Only u_id is removed, so the next login call opens the login screen; sign and nick stay
    // stored.
    rms.deleteUser("u_id");
  }

  public void pay(Bundle bundle, final PayListener paylistener)
  {
    try
    {
      if (rms == null){
        rms = new Rms(activity);
      }
      String uid_ing = rms.loadUid_ing();
      String uid_ed = rms.loadUser("u_id");
      Diary.out("uid_ing = " + uid_ing + " |uid_ed = " + uid_ed);
      // When both ids exist they must match. A mismatch shows a tip and returns without storing
      // the listener, running the dialog task or calling the listener back.
      if (uid_ing != null) {
        if ((uid_ed != null) && (!uid_ing.equals(uid_ed))) {
          ToolUtil.showTip_Long(activity, "账号已经切换,请重新登录游戏");
          return;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Stored before the task starts, because handlePayResponse reports through main.paylistener.
    this.paylistener = paylistener;

    activity.runOnUiThread(new LoginDialogTask(this));
    new Thread(new UserAmountTask(this, bundle)).start();
  }

  // Puts the stored app id and credentials together with device identifiers into one request
  // object. A JSONException stops the filling, but the partly filled object is still returned.
  // org.json's put with a null value removes the key, so unavailable values are simply absent.
  final JSONObject buildUserInfo()
  {
    JSONObject params = new JSONObject(); try
    {
      params.put("appid", this.rms.loadappid());
      params.put("imei", this.cellphoneInfo.getImei());
      params.put("u_id", this.rms.loadUser("u_id"));
      params.put("sign", this.rms.loadUser("sign"));
      params.put("imsi", this.cellphoneInfo.getImsi());
      params.put("mac", this.cellphoneInfo.getMacAddress());
      params.put("an_id", this.cellphoneInfo.getAndroid_ID());
      params.put("serial", this.cellphoneInfo.getSerialnum());
      params.put("market", this.cellphoneInfo.getChannel());
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return params;
  }

  // Same pattern as buildUserInfo, but the app id goes under "game_id" and fewer device fields are
  // included.
  final JSONObject buildGameInfo()
  {
    JSONObject params = new JSONObject(); try
    {
      params.put("game_id", this.rms.loadappid());
      params.put("imei", this.cellphoneInfo.getImei());
      params.put("u_id", this.rms.loadUser("u_id"));
      params.put("sign", this.rms.loadUser("sign"));
      params.put("imsi", this.cellphoneInfo.getImsi());
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return params;
  }

  // Saves one collection entry spanning construction to now, then runs a cancel task on the UI
  // thread and a helper task on a new thread; any exception is only logged.
  public void onDestroy()
  {
    try {
      JSONObject collection = new JSONObject();
      collection.put("name", "App");
      collection.put("start", this.startTime);
      collection.put("end", System.currentTimeMillis());
      this.rms.saveCollection(collection);
      activity.runOnUiThread(new SdkDialogCancelTask(this));
      new Thread(new SdkHelperTask(this)).start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Posts game id, IMEI and u_id to the "gameTan" endpoint. The raw response is returned only when
  // its code is "0000". No response yields "0001", and any other code or a parse failure yields
  // null.
  final String fetchNotice()
  {
    JSONObject params = new JSONObject();
    try {
      params.put("game_id", this.rms.loadappid());
      params.put("imei", this.cellphoneInfo.getImei());
      params.put("u_id", this.rms.loadUser("u_id"));

      String data = this.loadData.post_usr("gameTan", params.toString());
      if (data == null) {
        return "0001";
      }
      JSONObject result = new JSONObject(data);
      String code = result.getString("code");
      if (!"0000".equals(code)) return null;
      return data;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  // Outcome by case. Code "0000" saves u_id, sign and nick, then either opens NoticeActivity or
  // reports to the login listener. Any other code reopens the login screen without a callback. A
  // null response shows a tip and reports "0001". A parse failure or missing field reports "0003",
  // possibly after some values were already saved.
  static void handleLoginResponse(XcsSDK sdk, String response)
  {
    try {
      if (response != null) {
        JSONObject result = new JSONObject(response);
        if ("0000".equals(result.getString("code"))) {
          sdk.loginResult = new Bundle();
          sdk.loginResult.putString("code", "0000");
          sdk.loginResult.putString("u_id", result.getJSONObject("data").getString("u_id"));
          sdk.loginResult.putString("sign", result.getJSONObject("data").getString("sign"));
          sdk.rms.saveUser("u_id", sdk.loginResult.getString("u_id"));
          sdk.rms.saveUser("sign", sdk.loginResult.getString("sign"));
          sdk.rms.saveUser("nick", result.getJSONObject("data").getString("nick"));
          // Show the notice first when one was fetched
          if (sdk.notice != null && !sdk.notice.endsWith("0001")) {
            // The listener is not called on this path; NoticeActivity receives the result Bundle
            // instead.
            Intent intent = new Intent(activity, NoticeActivity.class);
            intent.putExtra("notice_data", sdk.notice);
            intent.putExtra("login_code", sdk.loginResult);
            activity.startActivity(intent);
            return;
          }
          main.loginlistener.LoginRequest(sdk.loginResult);
          return;
        }
        // The notice is forwarded to the login screen even when it is null.
        Intent intent = new Intent(activity, XcsLoginActivity.class);
        intent.putExtra("notice_data", sdk.notice);
        activity.startActivity(intent);
        return;
      }
      ToolUtil.showTip(activity, "连接错误");
      sdk.loginResult = new Bundle();
      sdk.loginResult.putString("code", "0001");
      main.loginlistener.LoginRequest(sdk.loginResult);
    } catch (JSONException e) {
      e.printStackTrace();
      sdk.loginResult = new Bundle();
      sdk.loginResult.putString("code", "0003");
      main.loginlistener.LoginRequest(sdk.loginResult);
    }
  }

  // On code "0000" the whole response JSON is added to billinfo under "data", and XcsPayActivity
  // starts with all of billinfo as extras. Any other code reports "0002", a null response reports
  // "0001", and a parse failure reports "0003" to the pay listener.
  static void handlePayResponse(XcsSDK sdk, String response, Bundle billinfo)
  {
    try {
      if (response != null) {
        JSONObject result = new JSONObject(response);
        if ("0000".equals(result.getString("code"))) {
          billinfo.putString("data", result.toString());
          Intent intent = new Intent(activity, XcsPayActivity.class);
          intent.putExtras(billinfo);
          activity.startActivity(intent);
          return;
        }
        ToolUtil.showTip_Long(activity, "加载失败");
        sdk.payResult = new Bundle();
        sdk.payResult.putString("code", "0002");
        main.paylistener.Request(sdk.payResult);
        return;
      }
      ToolUtil.showTip_Long(activity, "加载失败");
      sdk.payResult = new Bundle();
      sdk.payResult.putString("code", "0001");
      main.paylistener.Request(sdk.payResult);
    } catch (JSONException e) {
      e.printStackTrace();
      sdk.payResult = new Bundle();
      sdk.payResult.putString("code", "0003");
      main.paylistener.Request(sdk.payResult);
    }
  }

  // Sends device details plus the stored collection array to "DataCollects/uploadDatas". The
  // stored collection is deleted only after a "0000" reply, so the data is kept after a failed or
  // rejected upload.
  static void uploadCollection(XcsSDK sdk)
  {
    try {
      JSONObject upload = new JSONObject();
      JSONObject userInfo = new JSONObject();
      userInfo.put("game_id", sdk.rms.loadappid());
      userInfo.put("imei", sdk.cellphoneInfo.getImei());
      userInfo.put("imsi", sdk.cellphoneInfo.getImsi());
      userInfo.put("u_id", sdk.rms.loadUser("u_id"));
      userInfo.put("model", sdk.cellphoneInfo.getModel());
      userInfo.put("nettype", sdk.cellphoneInfo.getNetworkType());
      userInfo.put("stropt", sdk.cellphoneInfo.getStrOpt());
      userInfo.put("mkt", "xcs");
      userInfo.put("brand", sdk.cellphoneInfo.getBrand());
      userInfo.put("sdk", Parameter.SDKVERSION);
      userInfo.put("releases", sdk.cellphoneInfo.getRelease());
      userInfo.put("mac_addr", sdk.cellphoneInfo.getLocalIpAddress());
      upload.put("uinfo", userInfo);
      // The device details are built before this check, but nothing is sent when no collection is
      // stored.
      if (sdk.rms.loadCollection() == null) {
        return;
      }
      upload.put("action", new JSONArray(sdk.rms.loadCollection()));
      String response = sdk.loadData.post_collection("DataCollects/uploadDatas", upload.toString());
      if (response == null || !"0000".equals(new JSONObject(response).getString("code"))) {
        return;
      }
      // Collected data was accepted by the server
      sdk.rms.deleteCollection();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
