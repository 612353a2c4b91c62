/*
 * Checks the SDK's pay flow under Robolectric against PortalServer and the PayTask used for
 * Alipay: paying from balance and coupon, Alipay charges, the web page channel, a switched
 * account, the amounts shown for each checkbox mix, a screen without order data, and how replies
 * map to result codes. bill builds a fixed bill for a price, payScreen gives a logged-in user
 * funds and opens the pay screen, and results reach the game through pays. Amounts show as whole
 * numbers with 元.
 */
package com.seldalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seldalio.url.Weburl;

import java.io.FileOutputStream;

import org.junit.Test;

import portal.PortalServer;

public class PayTest extends SdkTestBase {

  static Bundle bill(int price) {
    Bundle bill = new Bundle();
    bill.putInt("Price", price);
    bill.putString("order_id", "order-1");
    bill.putString("product_id", "gems-60");
    bill.putString("game_name", "Game");
    bill.putString("server_name", "S1");
    bill.putString("character", "hero");
    bill.putString("game_uid", "g-1");
    bill.putString("user_data", "ud");
    bill.putString("notify_uri", "https://game.example/notify");
    bill.putString("order_sign", "os");
    return bill;
  }

  /** A logged-in user with these funds opens the pay screen for a bill. */
  XcsPayActivity payScreen(int price, int balance, int coupon) throws Exception {
    PortalServer.setFunds(loggedIn().getString("u_id"), balance, coupon);
    return pay(price);
  }

  /**
   * The SDK first fetches the user's funds; the pay screen opens only after that reply.
   */
  XcsPayActivity pay(int price) throws Exception {
    sdk().pay(bill(price), pays::add);
    await(() -> host.top() instanceof XcsPayActivity);
    return (XcsPayActivity) host.top();
  }

  static String shown(XcsPayActivity pay, int id) {
    return ((TextView) pay.findViewById(id)).getText().toString();
  }

  @Test
  public void payFromBalanceAndCoupon() throws Exception {
    // Price 20, balance 30, coupon 5: the coupon covers 5, the balance 15, and nothing is left to
    // pay, so pay_view is hidden.
    XcsPayActivity pay = payScreen(20, 30, 5);
    assertEquals("20元", shown(pay, R.id.textView2));
    assertEquals("20元", shown(pay, R.id.textView6));
    assertTrue(pay.alipayCheckBox.isChecked());
    pay.couponCheckBox.setChecked(true);
    ((CheckBox) pay.findViewById(R.id.platform)).setChecked(true);
    assertEquals("5元", shown(pay, R.id.textView3));
    assertEquals("15元", shown(pay, R.id.textView4));
    assertEquals("0元", shown(pay, R.id.textView6));
    assertEquals(View.GONE, pay.findViewById(R.id.pay_view).getVisibility());

    PortalServer.answerPaid(true);
    pay.confirmButton.performClick();
    Bundle result = lastPay();
    assertEquals("0000", result.getString("code"));
    assertEquals(20, result.getInt("Price"));
    // The server took 15 of the balance of 30 and the whole coupon of 5.
    int[] funds = PortalServer.funds(sdk().rms.loadUser("u_id"));
    assertEquals(15, funds[0]);
    assertEquals(0, funds[1]);

    // With the server refusing, the attempt ends with a failure tip, and backing out gives the
    // game code 0002.
    PortalServer.answerPaid(false);
    XcsPayActivity unpaid = pay(10);
    ((CheckBox) unpaid.findViewById(R.id.platform)).setChecked(true);
    unpaid.confirmButton.performClick();
    awaitTip("支付失败");
    unpaid.backButton.performClick();
    await(() -> pays.size() == 2);
    assertEquals("0002", lastPay().getString("code"));
  }

  @Test
  public void alipayCharge() throws Exception {
    // With no funds, Alipay, checked by default, carries the charge; before PayTask is told to
    // pay, the attempt fails and backing out gives 0004.
    XcsPayActivity pay = payScreen(20, 0, 0);
    pay.confirmButton.performClick();
    awaitTip("支付失败");
    pay.backButton.performClick();
    assertEquals("0004", lastPay().getString("code"));

    PayTask.answerPaid(true);
    pay(20).confirmButton.performClick();
    await(() -> pays.size() == 2);
    assertEquals("0000", lastPay().getString("code"));
    assertEquals("支付成功", tip());
  }

  @Test
  public void jdPaysOnTheWebPage() throws Exception {
    XcsPayActivity pay = payScreen(20, 0, 0);
    // Checking jdCheckBox clears alipayCheckBox, so only one channel is chosen.
    pay.jdCheckBox.setChecked(true);
    assertFalse(pay.alipayCheckBox.isChecked());
    pay.confirmButton.performClick();
    await(() -> host.top() instanceof XcsWebActivity);
    XcsWebActivity web = (XcsWebActivity) host.top();
    // The web channel loads chargeFormSDK with the order in its data parameter.
    assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith(
        "https://pay.s.gameportal.example/indexv2/chargeFormSDK?data="));

    ((Weburl) shadowOf(web.webView).getJavascriptInterface("xcs_pay")).paySuccess();
    // The page's paySuccess call finishes the web screen, the game gets 0000 with the full price,
    // and is back on top.
    assertEquals("0000", lastPay().getString("code"));
    assertEquals(20, lastPay().getInt("Price"));
    assertSame(game, host.top());
  }

  @Test
  public void switchedAccountIsRefused() throws Exception {
    loggedIn();
    // another game on this device signs in as another user
    try (FileOutputStream out = new FileOutputStream(Parameter.cache_data + "u_id")) {
      // Writing another id to the shared u_id file makes the stored user differ from the one
      // logged in.
      out.write("99999".getBytes());
    }
    // The pay call is refused with a tip, opens no screen and gives the game no result.
    sdk().pay(bill(20), pays::add);
    host.turn();
    assertEquals("账号已经切换,请重新登录游戏", tip());
    assertSame(game, host.top());
    assertTrue(pays.isEmpty());
  }

  @Test
  public void payAmountsFollowTheCheckboxes() throws Exception {
    // The coupon is applied first, then the balance, each only up to what remains. Row 20/10/5:
    // coupon 5 leaves 15, the balance covers 10, 5 is left to pay. Row 20/0/25: the coupon covers
    // all 20 and 5 is left over.
    Object[][] cases = {
        // price, balance, coupon, coupon box, balance box, to pay, coupon used, balance used, coupon left
        {20, 0, 25, true, false, "0元", "20元", "0元", "5元"},
        {20, 30, 5, true, true, "0元", "5元", "15元", "0元"},
        {20, 10, 5, true, true, "5元", "5元", "10元", "0元"},
        {20, 18, 5, true, true, "0元", "5元", "15元", "0元"},
        {20, 30, 5, true, false, "15元", "5元", "0元", "0元"},
        {20, 30, 5, false, true, "0元", "0元", "20元", "5元"},
        {20, 8, 5, false, true, "12元", "0元", "8元", "5元"},
        {20, 8, 5, false, false, "20元", "0元", "0元", "5元"},
    };
    for (Object[] c : cases) {
      Bundle bill = bill((Integer) c[0]);
      // A ready funds reply in "data" lets the screen open without asking the server.
      bill.putString("data", "{\"code\":\"0000\",\"data\":{\"balance\":" + c[1] + ",\"coupon\":" + c[2] + "}}");
      XcsPayActivity pay = host.launch(XcsPayActivity.class, new Intent(game, XcsPayActivity.class).putExtras(bill));
      pay.couponCheckBox.setChecked((Boolean) c[3]);
      ((CheckBox) pay.findViewById(R.id.platform)).setChecked((Boolean) c[4]);
      String at = java.util.Arrays.toString(c);
      assertEquals(at, c[5], shown(pay, R.id.textView6));
      assertEquals(at, c[6], shown(pay, R.id.textView3));
      assertEquals(at, c[7], shown(pay, R.id.textView4));
      assertEquals(at, c[8], shown(pay, R.id.textView_xjq));
      // pay_view is hidden exactly when nothing remains to pay.
      assertEquals(at, "0元".equals(c[5]) ? View.GONE : View.VISIBLE, pay.findViewById(R.id.pay_view).getVisibility());
    }
  }

  @Test
  public void payScreenWithoutOrderDataShowsTheError() {
    // Without "data" only the back button is laid out, with no confirm button.
    XcsPayActivity pay = host.launch(XcsPayActivity.class, new Intent(game, XcsPayActivity.class).putExtras(bill(20)));
    assertTrue(pay.findViewById(R.id.recharge_button_back) != null);
    assertTrue(pay.findViewById(R.id.recharge_confirm_pay) == null);
  }

  @Test
  public void payResultCodes() throws Exception {
    XcsPayActivity pay = payScreen(20, 0, 0);
    // Both screen handlers map null to 0001, non-JSON to 0003, the server's 0002 to 0005 and any
    // other code to 0002.
    String[][] cases = {
        {null, "0001"}, {"<html>", "0003"}, {"{\"code\":\"0002\"}", "0005"}, {"{\"code\":\"0009\"}", "0002"},
    };
    for (String[] c : cases) {
      pay.handlePayResult(c[0]);
      assertEquals(c[1], pay.resultBundle.getString("code"));
      // Overwriting the code proves that the second handler sets it on its own.
      pay.resultBundle.putString("code", "-");
      pay.handleChargeResult(c[0], 1);
      assertEquals(c[1], pay.resultBundle.getString("code"));
    }
    // the SDK's own request for the user's funds
    for (String[] c : new String[][] {{null, "0001"}, {"<html>", "0003"}, {"{\"code\":\"0002\"}", "0002"}}) {
      // The funds reply maps the server's 0002 to 0002, unlike the screen's handlers.
      XcsSDK.handlePayResponse(sdk(), c[0], bill(20));
      assertEquals(c[1], lastPay().getString("code"));
      pays.clear();
    }
  }

  @Test
  public void paymentResultStatuses() throws Exception {
    XcsPayActivity pay = payScreen(20, 0, 0);
    ZhiFuBao zhiFuBao = pay.aliPay;
    zhiFuBao.listener = bundle -> pays.add(bundle);
    String[][] cases = {
        {"9000", "支付成功"}, {"8000", "支付结果确认中"}, {"6001", "支付失败"}, {"4000", "支付失败"},
    };
    for (String[] c : cases) {
      pays.clear();
      // Setting paying first shows that the handler clears it for each status.
      zhiFuBao.paying = true;
      Message msg = new Message();
      msg.what = 1;
      msg.obj = "resultStatus={" + c[0] + "};result={out_trade_no=\"1\"};memo={}";
      zhiFuBao.handler.handleMessage(msg);
      host.turn();
      assertEquals(c[1], tip());
      assertFalse(zhiFuBao.paying);
      // Only 9000 reaches the listener; 8000 and failures show a tip only.
      assertEquals(c[0], "9000".equals(c[0]) ? 1 : 0, pays.size());
      if ("9000".equals(c[0])) {
        // The listener gets the text inside result's braces under "data".
        assertEquals("out_trade_no=\"1\"", pays.get(0).getString("data"));
      }
    }
  }
}
