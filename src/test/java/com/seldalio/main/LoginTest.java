/*
 * Checks the SDK's login screen and flow under Robolectric against PortalServer: phone and
 * password login, registration and password recovery by SMS code, automatic login with a saved
 * user, the notice screen, logout, and input rules. Tests open the login screen through
 * SdkTestBase, drive its views directly, and read the game's results from logins and field errors
 * from the latest toast. A rejected input must show its tip with progressDialog still null, so no
 * request was sent.
 */
package com.seldalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class LoginTest extends SdkTestBase {

  /** Fills the register view (register or recovery mode) and asks for the SMS code. */
  void askCode(XcsLoginActivity login, String password) throws InterruptedException {
    login.registerPhoneEdit.setText(PHONE);
    login.registerPasswordEdit.setText(password);
    login.registerAgreeBox.setChecked(true);
    // RegisterClickListener sends the code request only while the agreement box is checked.
    login.registerCodeButton.performClick();
    // Waiting for the success tip ensures the server holds a code before a caller reads
    // PortalServer.codeFor.
    awaitTip(text(R.string.xcs_succes_getcode));
  }

  @Test
  public void firstLoginByPhoneAndPassword() throws Exception {
    // a game that targets Android 7 or later
    game.getApplicationInfo().targetSdkVersion = 24;
    PortalServer.addAccount(PHONE, "secret1");
    XcsLoginActivity login = openLogin();
    // An empty phone is refused with its tip before any dialog or request.
    typeLogin(login, "", "secret1");
    host.turn();
    assertEquals(text(R.string.xcs_error_phone_null), tip());
    assertNull(login.progressDialog);

    typeLogin(login, PHONE, "secret1");
    Bundle result = lastLogin();
    assertEquals("0000", result.getString("code"));
    assertNotNull(result.getString("u_id"));
    assertNotNull(result.getString("sign"));
    // A successful login finishes the login screen and returns the game to the top.
    assertTrue(login.isDestroyed());
    assertSame(game, host.top());
  }

  @Test
  public void registrationWithTheSmsCode() throws Exception {
    XcsLoginActivity login = openLogin();
    login.loginAgreeBox.setChecked(true);
    login.switchToRegisterButton.performClick();
    assertEquals(text(R.string.xcs_register_t0), login.registerTitleView.getText().toString());
    askCode(login, "secret1");
    // After a code request the button counts down; the pattern matches three-digit seconds from
    // 100 to 199 followed by "s", e.g. "119s".
    await(() -> login.registerCodeButton.getText().toString().matches("1\\d\\ds"));
    assertFalse(login.validateInput(true));

    // The real code with "9" appended is wrong: the server's tip appears and no result reaches the
    // game.
    login.registerCodeEdit.setText(PortalServer.codeFor(PHONE) + "9");
    login.registerSubmitButton.performClick();
    awaitTip("验证码错误");
    assertTrue(logins.isEmpty());

    login.registerCodeEdit.setText(PortalServer.codeFor(PHONE));
    login.registerSubmitButton.performClick();
    assertEquals("0000", lastLogin().getString("code"));
  }

  @Test
  public void passwordRecoverySetsANewPassword() throws Exception {
    PortalServer.addAccount(PHONE, "secret1");
    XcsLoginActivity login = openLogin();
    login.loginAgreeBox.setChecked(true);
    login.forgotPasswordView.performClick();
    assertEquals(text(R.string.xcs_query_code_title), login.registerTitleView.getText().toString());
    // In recovery mode the back key is consumed and returns the switcher to child 0, the login
    // view, instead of closing the screen.
    assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(0, login.viewSwitcher.getDisplayedChild());

    login.forgotPasswordView.performClick();
    assertEquals(1, login.viewSwitcher.getDisplayedChild());
    askCode(login, "secret2");
    // Recovery mode marks its SMS request with tag 1.
    assertEquals(1, login.buildSmsParams().getInt("tag"));
    login.registerCodeEdit.setText(PortalServer.codeFor(PHONE));
    login.registerSubmitButton.performClick();
    assertEquals("0000", lastLogin().getString("code"));

    sdk().logout();
    // After logout, only the new password from recovery logs in, giving the second result.
    typeLogin(openLogin(), PHONE, "secret2");
    await(() -> logins.size() == 2);
    assertEquals("0000", lastLogin().getString("code"));
  }

  @Test
  public void savedUserLogsInWithoutAScreen() throws Exception {
    String uid = loggedIn().getString("u_id");
    // With a saved user, a second login call answers with the same u_id and opens no screen.
    sdk().login(GAME, logins::add);
    await(() -> logins.size() == 2);
    assertEquals("0000", lastLogin().getString("code"));
    assertEquals(uid, lastLogin().getString("u_id"));
    assertSame(game, host.top());

    // After PortalServer.reset the saved user no longer logs in by itself: the login screen opens
    // and no third result reaches the game.
    PortalServer.reset();
    sdk().login(GAME, logins::add);
    await(() -> host.top() instanceof XcsLoginActivity);
    assertEquals(2, logins.size());
  }

  @Test
  public void noticeScreenAfterLogin() throws Exception {
    // A notice set for the game holds the login result back until the notice screen is closed.
    PortalServer.setNotice(GAME, "https://apps.example/client.apk");
    PortalServer.addAccount(PHONE, "secret1");
    typeLogin(openLogin(), PHONE, "secret1");
    await(() -> host.top() instanceof NoticeActivity);
    NoticeActivity notice = (NoticeActivity) host.top();
    assertTrue(logins.isEmpty());
    await(() -> notice.findViewById(R.id.imageView1) != null
        && ((android.widget.ImageView) notice.findViewById(R.id.imageView1)).getDrawable() != null);

    notice.optionOneView.performClick();
    // Option one asks for confirmation in a dialog; its confirm text launches an outside intent
    // carrying the notice's URL.
    TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
    confirm.performClick();
    host.turn();
    Intent download = host.outside.get(host.outside.size() - 1);
    assertEquals("https://apps.example/client.apk", download.getDataString());

    notice.closeView.performClick();
    // Closing the notice delivers the held login result and finishes the notice screen.
    Bundle result = lastLogin();
    assertEquals("0000", result.getString("code"));
    assertTrue(notice.isDestroyed());
  }

  @Test
  public void logoutAsksForTheLoginScreenAgain() throws Exception {
    loggedIn();
    sdk().logout();
    assertNotNull(openLogin());
  }

  @Test
  public void phoneNumberRule() {
    // Eleven digits starting with 13 or 17 pass; a 12 prefix and ten or twelve digits fail.
    assertTrue(XcsLoginActivity.isMobileNum("13812345678"));
    assertTrue(XcsLoginActivity.isMobileNum("17012345678"));
    assertFalse(XcsLoginActivity.isMobileNum("12812345678"));
    assertFalse(XcsLoginActivity.isMobileNum("1381234567"));
    assertFalse(XcsLoginActivity.isMobileNum("138123456789"));
  }

  @Test
  public void loginInputIsCheckedBeforeAnyRequest() throws Exception {
    XcsLoginActivity login = openLogin();
    // A five-digit password gets xcs_error_code_null, so password length is checked here before
    // anything else.
    typeLogin(login, PHONE, "12345");
    host.turn();
    assertEquals(text(R.string.xcs_error_code_null), tip());
    typeLogin(login, "12812345678", "123456");
    host.turn();
    assertEquals(text(R.string.xcs_error_phone), tip());
    login.loginAgreeBox.setChecked(false);
    login.loginButton.performClick();
    host.turn();
    assertEquals(text(R.string.xcs_error_explain), tip());
    assertNull(login.progressDialog);
  }

  @Test
  public void registerInputRules() throws Exception {
    XcsLoginActivity login = openLogin();
    // Each row runs twice: validateInput(true) is the simple check, which ignores the code field,
    // and validateInput(false) the full one. The full check also refuses an empty code and a
    // 17-character password, while 16 characters pass; null means the check passes without a tip.
    String[][] cases = {
        // phone, password, code, simple check's tip, full check's tip
        {"", "123456", "1", "xcs_error_phone_null", "xcs_error_phone_null"},
        {"1381234567", "123456", "1", "xcs_error_phone", "xcs_error_phone"},
        {PHONE, "12345", "1", "xcs_error_code_null", "xcs_error_code_null"},
        {PHONE, "123456", "", null, "xcs_error_incode_null"},
        {PHONE, "12345678901234567", "1", null, "xcs_error_incode"},
        {PHONE, "1234567890123456", "1", null, null},
    };
    for (String[] c : cases) {
      login.registerPhoneEdit.setText(c[0]);
      login.registerPasswordEdit.setText(c[1]);
      login.registerCodeEdit.setText(c[2]);
      for (int full = 0; full < 2; full++) {
        String expected = c[3 + full];
        // Resetting toasts lets tip() report only this check's toast, or null when none was shown.
        ShadowToast.reset();
        assertEquals(c[0] + "/" + c[1] + "/" + c[2], expected == null, login.validateInput(full == 0));
        host.turn();
        assertEquals(expected == null ? null : text(login.resourceHelper.getStringId(expected)), tip());
      }
    }
  }

  @Test
  public void loginResultCodes() throws Exception {
    XcsLoginActivity login = openLogin();
    // A null reply maps to 0001, a non-JSON one to 0003 and an unknown server code to 0002;
    // handleRegisterResult follows the same rules.
    login.handleLoginResult(null);
    assertEquals("0001", login.loginResult.getString("code"));
    login.handleLoginResult("<html>");
    assertEquals("0003", login.loginResult.getString("code"));
    login.handleLoginResult("{\"code\":\"0009\"}");
    assertEquals("0002", login.loginResult.getString("code"));
    login.handleRegisterResult(null);
    assertEquals("0001", login.loginResult.getString("code"));
    login.handleRegisterResult("{\"code\":\"0009\"}");
    assertEquals("0002", login.loginResult.getString("code"));
    // a refusal with the server's msg shows it and leaves the code
    login.handleLoginResult("{\"code\":\"0005\",\"msg\":\"密码错误\"}");
    host.turn();
    assertEquals("密码错误", tip());
    assertEquals("0002", login.loginResult.getString("code"));
  }
}
