package com.seldalio.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the SDK's own toast on the main thread, whatever thread asks for it.
 */
public class ToolUtil
{
  /** When the last short tip was shown. */
  static long lastTipTime;

  public static void showTip(Context context, String msg)
  {
    new Handler(Looper.getMainLooper()).post(new ShortToastRunnable(context, msg));
  }

  public static void showTip_Long(Context context, String msg)
  {
    new Handler(Looper.getMainLooper()).post(new LongToastRunnable(context, msg));
  }
}
