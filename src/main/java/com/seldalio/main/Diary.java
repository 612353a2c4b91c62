/*
 * Writes SDK messages to the Android log at info level; null prints as "null".
 */
package com.seldalio.main;

import android.util.Log;

/**
 * The SDK's log.
 */
public class Diary
{
  public static void out(String msg)
  {
    Log.i("XcsSDK", String.valueOf(msg));
  }
}
