/*
 * Wraps Alipay payment. pay reads a server-built order string and its signature from a JSON
 * object, URL-encodes the signature, appends it with the RSA sign type, and hands the result to a
 * pay task on a new thread. A result handler is created with this object. The paying flag lets
 * only one pay call proceed; the shown code clears it only when those fields are missing. Helpers
 * build quoted order strings and order numbers.
 */
package com.seldalio.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class ZhiFuBao
{
  Context context;
  boolean paying = false;

  ZhiFuBaoListener listener;

  Handler handler = new ZhiFuBaoResultHandler(this);

  protected ZhiFuBao(Context context) {
    this.context = context;
  }

  protected void pay(JSONObject payInfo, ZhiFuBaoListener listener)
  {
    // A call made while paying is true returns at once, without replacing the listener.
    if (this.paying) return; this.paying = true;
    this.listener = listener;

    String sign = null; String str = null;
    try {
      sign = payInfo.getString("sign");
      str = payInfo.getString("str");
    }
    catch (Exception e) {
      e.printStackTrace();
      this.paying = false;
      return;
    }
    try {
      sign = URLEncoder.encode(sign, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Example: str a="1" and sign x+y give a="1"&sign="x%2By"&sign_type="RSA".
    String payInfos = str + "&sign=\"" + sign + "\"&" + getSignType();

    new Thread(new ZhiFuBaoPayTask(this, payInfos)).start();
  }

  protected void check(View v) {
    new Thread(new AccountCheckRunnable(this)).start();
  }

  protected void getSDKVersion() {
    ToolUtil.showTip(this.context, new PayTask((Activity)this.context).getVersion());
  }

  /**
   * Builds a quoted key=value order string from payInfo fields plus fixed service settings.
   * partner and seller_id are left empty, and a missing field or a non-integer total_fee makes the
   * method return null.
   */
  protected String getOrderInfo(JSONObject payInfo)
  {
    String orderInfo = null;
    try {
      orderInfo = "partner=\"\"";
      orderInfo += "&seller_id=\"\"";
      orderInfo += "&out_trade_no=\"" + payInfo.getString("out_trade_no") + "\"";
      orderInfo += "&subject=\"" + payInfo.getString("subject") + "\"";
      orderInfo += "&body=\"" + payInfo.getString("body") + "\"";
      // The pattern ".00" prints no integer digit for zero: a total_fee of 5 gives "5.00", but 0
      // gives ".00".
      DecimalFormat df = new DecimalFormat(".00");
      orderInfo += "&total_fee=\"" + df.format(payInfo.getInt("total_fee")) + "\"";
      orderInfo += "&notify_url=\"" + payInfo.getString("notify_url") + "\"";

      orderInfo += "&call_back_url=\"" + payInfo.getString("call_back_url") + "\"";

      orderInfo += "&service=\"mobile.securitypay.pay\"";
      orderInfo += "&payment_type=\"1\"";
      orderInfo += "&_input_charset=\"utf-8\"";

      orderInfo += "&it_b_pay=\"30m\"";
      orderInfo += "&return_url=\"m.alipay.com\"";
    }
    catch (Exception e)
    {
      e.printStackTrace();
      orderInfo = null;
    }
    return orderInfo;
  }

  /**
   * A 10-character month-to-second stamp plus a random int, cut to 15 characters. For example,
   * appending -123456789 keeps the stamp, the minus sign and four digits.
   */
  protected String getOutTradeNo()
  {
    SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());

    Date date = new Date();
    String key = format.format(date);

    Random r = new Random();
    key = key + r.nextInt();
    key = key.substring(0, 15);
    return key;
  }

  protected String sign(String content)
  {
    return SignUtils.sign(content, "");
  }

  protected String getSignType() {
    return "sign_type=\"RSA\"";
  }
}
