/*
 * Shows how a game drives the SDK: onCreate asks for login with its game id, and a login result
 * whose code is "0000" becomes a bill for 6 that is passed straight to pay. The pay result is only
 * printed. onDestroy tells the SDK before the activity itself is destroyed.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.seldalio.main.LoginListener;
import com.seldalio.main.PayListener;
import com.seldalio.main.XcsSDK;

/** A game's Activity: logs in on create, pays once logged in, lets the SDK go on destroy. */
public class GameActivity extends Activity implements LoginListener, PayListener
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    XcsSDK.getInstance(this).login("game-7", this);
  }

  @Override
  public void LoginRequest(Bundle result)
  {
    System.out.println("Game: login " + result);
    // Any other code, or a null bundle, ends the flow without a payment.
    if (result != null && "0000".equals(result.getString("code"))) {
      Bundle bill = new Bundle();
      bill.putInt("Price", 6);
      // The time in milliseconds keeps order ids apart between runs.
      bill.putString("order_id", "order-" + System.currentTimeMillis());
      bill.putString("product_id", "gems-60");
      bill.putString("game_name", "Example Game");
      bill.putString("server_name", "S1");
      bill.putString("character", "hero");
      // The bill names the player by the u_id the login result carries.
      bill.putString("game_uid", result.getString("u_id"));
      bill.putString("user_data", "example");
      bill.putString("notify_uri", "https://game.example/notify");
      bill.putString("order_sign", "unsigned");
      XcsSDK.getInstance(this).pay(bill, this);
    }
  }

  @Override
  public void Request(Bundle result)
  {
    System.out.println("Game: pay " + result);
  }

  @Override
  protected void onDestroy()
  {
    XcsSDK.getInstance(this).onDestroy();
    super.onDestroy();
  }
}
