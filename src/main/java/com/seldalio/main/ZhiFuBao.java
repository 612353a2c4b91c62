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
    if (this.paying == true) return; this.paying = true;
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

    String payInfos = str + "&sign=\"" + sign + "\"&" + getSignType();

    Runnable payRunnable = new ZhiFuBaoPayTask(this, payInfos);
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  protected void check(View v) {
    Runnable checkRunnable = new AccountCheckRunnable(this);

    Thread checkThread = new Thread(checkRunnable);
    checkThread.start();
  }

  protected void getSDKVersion() {
    PayTask payTask = new PayTask((Activity)this.context);
    String version = payTask.getVersion();
    ToolUtil.showTip(this.context, version);
  }

  protected String getOrderInfo(JSONObject payInfo)
  {
    String orderInfo = null;
    try {
      orderInfo = "partner=\"\"";
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&seller_id=\"\"").toString();
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&out_trade_no=\"")
        .append(payInfo
        .getString("out_trade_no")).append("\"").toString();
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&subject=\"")
        .append(payInfo
        .getString("subject")).append("\"").toString();
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&body=\"")
        .append(payInfo
        .getString("body")).append("\"").toString();
      DecimalFormat df = new DecimalFormat(".00");
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&total_fee=\"")
        .append(df.format(payInfo
        .getInt("total_fee"))).append("\"").toString();
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&notify_url=\"")
        .append(payInfo
        .getString("notify_url")).append("\"").toString();

      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&call_back_url=\"")
        .append(payInfo
        .getString("call_back_url")).append("\"").toString();

      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&service=\"mobile.securitypay.pay\"").toString();
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&payment_type=\"1\"").toString();
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&_input_charset=\"utf-8\"").toString();

      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&it_b_pay=\"30m\"").toString();
      orderInfo = new StringBuilder(String.valueOf(orderInfo)).append("&return_url=\"m.alipay.com\"").toString();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      orderInfo = null;
    }
    return orderInfo;
  }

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
