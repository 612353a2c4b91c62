/*
 * Tests the SDK's helper classes under Robolectric with native graphics. RSA signing through
 * SignUtils is checked with the JDK's Signature. Other tests cover MD5 of a string and of a file,
 * the capped usage record store in Rms, the mirrored image in ImageViewRes and the drawing of
 * ProgressBarView. Each test builds its objects directly on the application context, without the
 * portal or the activity host.
 */
package com.seldalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void signatureVerifiesWithTheMatchingPublicKey() throws Exception {
    KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    // The private key is passed as Base64 of its encoded form, and the signature comes back as
    // Base64; it is verified with SHA1WithRSA over the same UTF-8 bytes.
    String signed = SignUtils.sign("out_trade_no=\"1\"", Base64.encode(keys.getPrivate().getEncoded()));
    Signature verifier = Signature.getInstance("SHA1WithRSA");
    verifier.initVerify(keys.getPublic());
    verifier.update("out_trade_no=\"1\"".getBytes("UTF-8"));
    assertTrue(verifier.verify(Base64.decode(signed)));
    assertEquals(null, SignUtils.sign("x", ""));
  }

  @Test
  public void md5OfTextAndFile() throws Exception {
    assertEquals("900150983cd24fb0d6963f7d28e17f72", YuMd5.stringToMD5("abc"));
    assertEquals("d41d8cd98f00b204e9800998ecf8427e", YuMd5.stringToMD5(""));
    File file = File.createTempFile("md5", ".txt");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("abc".getBytes("UTF-8"));
    }
    // The file holds the same three bytes as the string, so md5sum must equal the string's digest.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", YuMd5.md5sum(file.getPath()));
  }

  @Test
  public void usageRecordsStartAgainPastTheirCap() throws Exception {
    Rms rms = new Rms(context);
    // Clears any records left over, so the count below starts from zero.
    rms.deleteCollection();
    JSONObject record = new JSONObject().put("name", "Login").put("start", 1000L).put("end", 61000L);
    rms.saveCollection(record);
    rms.saveCollection(record);
    assertEquals(2, new JSONArray(rms.loadCollection()).length());
    // The loop saves until the stored JSON text reaches 10000 characters; the next save is then
    // expected to drop every earlier record and start over.
    while (rms.loadCollection().length() < 10000) {
      rms.saveCollection(record);
    }
    int full = new JSONArray(rms.loadCollection()).length();
    assertTrue(full > 2);
    // put changes the shared record object, so the record saved here is named Pay, and it must be
    // the only entry afterwards.
    rms.saveCollection(record.put("name", "Pay"));
    JSONArray restarted = new JSONArray(rms.loadCollection());
    assertEquals(1, restarted.length());
    assertEquals("Pay", restarted.getJSONObject(0).getString("name"));
  }

  @Test
  public void imageViewShowsAMirroredCopy() {
    ImageViewRes view = new ImageViewRes(context);
    Bitmap source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    source.eraseColor(Color.BLUE);
    source.setPixel(0, 0, Color.RED);
    view.setImageBitmap(source);
    Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
    assertEquals(3, shown.getWidth());
    assertEquals(2, shown.getHeight());
    // Mirroring left to right maps x to width - 1 - x, so on the 3-pixel-wide bitmap the red pixel
    // moves from (0,0) to (2,0) and a blue one lands at (0,0).
    assertEquals(Color.RED, shown.getPixel(2, 0));
    assertEquals(Color.BLUE, shown.getPixel(0, 0));
  }

  @Test
  public void progressBarFillsItsShare() {
    ProgressBarView bar = new ProgressBarView(context);
    // layout gives the view its 300 px width, which the fill is measured against.
    bar.layout(0, 0, 300, 10);
    Bitmap bitmap = Bitmap.createBitmap(300, 10, Bitmap.Config.ARGB_8888);
    bar.setProgress(40);
    bar.draw(new Canvas(bitmap));
    // With progress 40 of 100 on 300 px, the fill covers 120 px, so x 0 to 119 is orange and x 120
    // onward is grey.
    assertEquals(Color.rgb(255, 165, 0), bitmap.getPixel(119, 5));
    assertEquals(Color.rgb(192, 192, 192), bitmap.getPixel(120, 5));
    // 150 is past the maximum, so the fill is expected to stop at the full width, with the last
    // pixel, x 299, orange.
    bar.setProgress(150);
    bar.draw(new Canvas(bitmap));
    assertEquals(Color.rgb(255, 165, 0), bitmap.getPixel(299, 5));
    bar.setProgress(0);
    // The bitmap is wiped to white so that the grey at x 0 must come from this draw, which shows
    // that progress 0 paints no orange.
    bitmap.eraseColor(Color.WHITE);
    bar.draw(new Canvas(bitmap));
    assertEquals(Color.rgb(192, 192, 192), bitmap.getPixel(0, 5));
  }
}
