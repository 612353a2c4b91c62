/*
 * Runs the SDK end to end under Robolectric: starts PortalServer with one account, clears the
 * saved user id so login needs the screen, and launches GameActivity, whose onCreate asks the SDK
 * to log in. The login form is filled and submitted. The run then waits for the pay screen that
 * the game's login callback opens, backs out of it and finishes the game. show renders whichever
 * activity is on top to a PNG and prints its class name.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.seldalio.main.R;
import com.seldalio.main.XcsLoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.AndroidHost;
import portal.PortalServer;

/**
 * The host's part of the example (not a test): starts the stand-in portal, launches the game under
 * Robolectric, launches each screen that the SDK asks for, prints it and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost
{
  private final AndroidHost device = new AndroidHost();

  @Test
  public void run() throws Exception
  {
    PortalServer.start();
    PortalServer.addAccount("13800138000", "example1");
    // Without a saved user id the SDK cannot log in by itself, so the top activity after launch is
    // the XcsLoginActivity that show's result is cast to.
    new File("/sdcard/seldalio/data_json/u_id").delete();

    Activity game = device.launch(GameActivity.class, new Intent());
    device.turn();
    XcsLoginActivity login = (XcsLoginActivity) show("login");

    // the player types phone and password, agrees and logs in
    ((EditText) login.findViewById(R.id.xcs_phoneedit)).setText("13800138000");
    ((EditText) login.findViewById(R.id.xcs_codeedit)).setText("example1");
    login.findViewById(R.id.explain).performClick();
    login.findViewById(R.id.xcs_loginbt).performClick();
    // Waits up to 15000 ms for a third activity on top: the pay screen that GameActivity opens
    // once login returns code "0000".
    device.await(() -> device.top() != login && device.top() != game, 15000);
    show("pay");

    device.top().onBackPressed();
    device.turn();
    game.finish();
    // The condition never holds, so this only lets 2000 ms pass for the work queued by finish,
    // such as the game's onDestroy.
    device.await(() -> false, 2000);
  }

  private Activity show(String name) throws Exception
  {
    Activity screen = device.top();
    System.out.println("Screen opened: " + screen.getClass().getSimpleName());
    View root = screen.getWindow().getDecorView();
    // Exact specs force a 720x1280 layout whatever the device size; without measure and layout the
    // decor view would draw nothing.
    root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 720, 1280);
    Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, e.g. "login" gives target/example-login.png.
    File file = new File("target/example-" + name + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot saved: " + file.getPath());
    return screen;
  }
}
