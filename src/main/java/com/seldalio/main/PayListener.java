package com.seldalio.main;

import android.os.Bundle;

/**
 * Payment callback. ZhiFuBaoResultHandler passes the result string under "data".
 */
public abstract interface PayListener
{
  public abstract void Request(Bundle paramBundle);
}
