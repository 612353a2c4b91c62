/*
 * Sets up what SDK tests share. Before each test it starts the in-process portal once and empties
 * it, makes payments answer unpaid, deletes cached files and clears the SDK's static user and
 * instance. It then launches a plain Activity as the game on a new AndroidHost. The helpers wrap
 * host.await with a 10 s limit and read the latest login or pay callback and toast text.
 * openLogin, typeLogin and loggedIn build on one another to reach a logged-in state.
 */
package com.seldalio.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AndroidHost;
import portal.PortalServer;

/** A game Activity on a fresh device, with the stand-in portal answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
  static final String GAME = "game-7";
  static final String PHONE = "13800138000";

  AndroidHost host;
  Activity game;
  final List<Bundle> logins = new ArrayList<>();
  final List<Bundle> pays = new ArrayList<>();

  @Before
  public void freshDevice() throws Exception {
    PortalServer.start();
    PortalServer.reset();
    PayTask.answerPaid(false);
    // listFiles gives null when the cache folder does not exist yet, so that case is treated as an
    // empty folder.
    File[] saved = new File(Parameter.cache_data).listFiles();
    for (File file : saved == null ? new File[0] : saved) {
      file.delete();
    }
    // These static fields live as long as the JVM, so clearing them keeps one test's login and SDK
    // instance from carrying into the next.
    Rms.u_id = null;
    Rms.sign = null;
    XcsSDK.main = null;
    host = new AndroidHost();
    game = host.launch(Activity.class, new Intent());
  }

  XcsSDK sdk() {
    return XcsSDK.getInstance(game);
  }

  void await(BooleanSupplier condition) throws InterruptedException {
    // A condition still false after 10000 ms fails the test instead of returning false.
    assertTrue(host.await(condition, 10000));
  }

  Bundle lastLogin() throws InterruptedException {
    await(() -> !logins.isEmpty());
    // Callbacks are appended and never removed here, so the newest one is at the end.
    return logins.get(logins.size() - 1);
  }

  Bundle lastPay() throws InterruptedException {
    await(() -> !pays.isEmpty());
    return pays.get(pays.size() - 1);
  }

  /** The text of the SDK's last toast. */
  static String tip() {
    Toast toast = ShadowToast.getLatestToast();
    // Gives null when no toast has been shown; otherwise it reads textView1 from the toast's view,
    // so it expects the SDK's toast layout.
    return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textView1)).getText().toString();
  }

  void awaitTip(String text) throws InterruptedException {
    await(() -> text.equals(tip()));
  }

  String text(int id) {
    return game.getString(id);
  }

  /** The game asks for a login with no saved user: the login screen. */
  XcsLoginActivity openLogin() throws InterruptedException {
    sdk().login(GAME, logins::add);
    // The login screen is started through the host, so the test waits until it is on top before
    // using it.
    await(() -> host.top() instanceof XcsLoginActivity);
    return (XcsLoginActivity) host.top();
  }

  /** Types phone and password into the login screen and logs in. */
  static void typeLogin(XcsLoginActivity login, String phone, String password) {
    login.loginPhoneEdit.setText(phone);
    login.loginPasswordEdit.setText(password);
    login.loginAgreeBox.setChecked(true);
    login.loginButton.performClick();
  }

  /** An account on the portal, logged in through the login screen. */
  Bundle loggedIn() throws InterruptedException {
    // The account is added first, so the portal's UserLogin finds the phone and the password
    // matches.
    PortalServer.addAccount(PHONE, "secret1");
    typeLogin(openLogin(), PHONE, "secret1");
    return lastLogin();
  }
}
