/*
 * MD5 helpers that return lowercase hexadecimal digests, one for a file's contents and one for a
 * string's UTF-8 bytes. md5sum logs and returns null on any exception; stringToMD5 does so only
 * when the algorithm or the encoding is unavailable.
 */
package com.seldalio.main;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YuMd5
{
  private static final char[] HEX_DIGITS = {'0', 
    '1', '2', '3', '4', '5', '6', '7', '8', '9', 
    'a', 'b', 'c', 'd', 'e', 'f' };

  /**
   * Each byte becomes two characters, high nibble first: 0x3A gives "3a", and the byte -1 gives
   * "ff" because the masks drop sign extension.
   */
  private static String bytesToHex(byte[] digest)
  {
    StringBuilder hexStr = new StringBuilder(digest.length * 2);
    for (int i = 0; i < digest.length; i++) {
      int dd = digest[i] & 0xF0;
      hexStr.append(HEX_DIGITS[(dd >>> 4)]);
      int d = digest[i] & 0xF;
      hexStr.append(HEX_DIGITS[d]);
    }
    return hexStr.toString();
  }

  protected static String md5sum(String filepath) {
    MessageDigest md5 = null;
    InputStream in = null;
    try {
      in = new FileInputStream(filepath);
      md5 = MessageDigest.getInstance("MD5");

      byte[] bb = new byte[1024];
      int sum = 0;
      // Reads the file in 1 KB chunks until read reports no more bytes; an empty file yields the
      // digest of no input.
      while ((sum = in.read(bb)) > 0) {
        md5.update(bb, 0, sum);
      }
      in.close();

      byte[] digest = md5.digest();
      return bytesToHex(digest);
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  protected static String stringToMD5(String str)
  {
    MessageDigest messageDigest = null;
    try {
      messageDigest = MessageDigest.getInstance("MD5");
      byte[] bb = messageDigest.digest(str.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder(bb.length << 1);

      for (byte b : bb) {
        // Integer.toHexString drops leading zeros, so values below 16 get a padding zero: 0x0b
        // becomes "0b" rather than "b".
        if ((b & 0xFF) < 16) {
          hex.append("0");
        }
        hex.append(Integer.toHexString(b & 0xFF));
      }

      return hex.toString();
    }
    catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }
}
