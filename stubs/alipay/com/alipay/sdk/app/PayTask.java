/*
 * STAND-IN for the Alipay payment SDK's PayTask (a billing service that can't be had here).
 * It checks the order string it is given and answers in the SDK's result form,
 * resultStatus={..};result={..};memo={..}. It answers unpaid (6001, the payer left) unless a
 * test's own call to answerPaid(true) makes it pay (9000). No account exists on this device.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask
{
  private static volatile boolean paid;

  public PayTask(Activity activity)
  {
  }

  /** For tests only: whether the next payments succeed. */
  public static void answerPaid(boolean pay)
  {
    paid = pay;
  }

  public String pay(String orderInfo)
  {
    if (orderInfo == null || !orderInfo.contains("out_trade_no=") || !orderInfo.contains("&sign=\"")) {
      return "resultStatus={4001};result={};memo={order invalid}";
    }
    if (!paid) {
      return "resultStatus={6001};result={};memo={payer left}";
    }
    return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
  }

  public String getVersion()
  {
    return "stand-in 1.0";
  }

  public boolean checkAccountIfExist()
  {
    return false;
  }
}
