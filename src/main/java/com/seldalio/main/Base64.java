package com.seldalio.main;

/**
 * Base64 text as SignUtils reads and writes it.
 */
public class Base64
{
  public static String encode(byte[] data)
  {
    return java.util.Base64.getEncoder().encodeToString(data);
  }

  public static byte[] decode(String text)
  {
    return java.util.Base64.getMimeDecoder().decode(text);
  }
}
