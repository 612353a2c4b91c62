/*
 * Drives the SDK end to end against the in-process portal. Each test starts from the fresh device
 * that SdkTestBase prepares and acts through the SDK or its web activity. It then lets the host
 * turn the main looper until the expected outcome appears. The tests cover the usage upload on
 * destroy, how the web screen reacts to a load error and to special URLs, and the codes a login
 * callback gets for missing or unparseable responses.
 */
package com.seldalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import portal.PortalServer;

public class SdkTest extends SdkTestBase {

  @Test
  public void usageRecordsAreUploadedOnDestroy() throws Exception {
    loggedIn();
    sdk().onDestroy();
    // The upload ends on another thread, so the host is turned until the portal has recorded it,
    // rather than asserting at once.
    await(() -> !PortalServer.uploads().isEmpty());
    JSONObject upload = PortalServer.uploads().get(0);
    assertEquals(GAME, upload.getJSONObject("uinfo").getString("game_id"));
    JSONArray actions = upload.getJSONArray("action");
    // Only the last entry of the action array is checked, so the number of earlier records does
    // not matter.
    assertEquals("App", actions.getJSONObject(actions.length() - 1).getString("name"));
    // After the upload, the saved usage records are expected to be cleared, which loadCollection
    // shows as null.
    await(() -> sdk().rms.loadCollection() == null);
  }

  @Test
  public void webScreenFollowsThePageCommands() {
    XcsWebActivity web = host.launch(XcsWebActivity.class,
        new Intent(game, XcsWebActivity.class).putExtra("data", "https://pay.s.gameportal.example/indexv2/page"));
    WebView view = web.webView;
    assertEquals(view.getParent(), web.progressBar.getParent());
    WebViewClient client = shadowOf(view).getWebViewClient();
    // A load error is expected to replace the page with the bundled asset page.
    client.onReceivedError(view, -2, "offline", "https://pay.s.gameportal.example/indexv2/page");
    assertEquals("file:///android_asset/jz.html", shadowOf(view).getLastLoadedUrl());
    client.shouldOverrideUrlLoading(view, "https://pay.s.gameportal.example/indexv2/next");
    assertEquals("https://pay.s.gameportal.example/indexv2/next", shadowOf(view).getLastLoadedUrl());
    // With history available, the backwall URL is expected to step back once and leave the
    // activity open, while closejzimg finishes it.
    shadowOf(view).setCanGoBack(true);
    client.shouldOverrideUrlLoading(view, "file:///backwall.rar");
    assertEquals(1, shadowOf(view).getGoBackInvocations());
    assertFalse(web.isFinishing());
    client.shouldOverrideUrlLoading(view, "file:///closejzimg.rar");
    assertTrue(web.isFinishing());
  }

  @Test
  public void loginResponseCodes() throws Exception {
    sdk().login(GAME, logins::add);
    host.turn();
    // The first login response is left to arrive and is then cleared, so lastLogin sees only the
    // callbacks from the direct handleLoginResponse calls.
    logins.clear();
    XcsSDK.handleLoginResponse(sdk(), null);
    assertEquals("0001", lastLogin().getString("code"));
    XcsSDK.handleLoginResponse(sdk(), "<html>");
    assertEquals("0003", lastLogin().getString("code"));
    // The portal was reset and no notice was set, so fetchNotice is expected to give null.
    assertNull(sdk().fetchNotice());
  }
}
