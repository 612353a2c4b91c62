package com.seldalio.main;

import android.os.Bundle;

/**
 * Same shape as PayListener but a separate type, so one cannot be passed where the other is
 * expected.
 */
public abstract interface PayListenering
{
  public abstract void Request(Bundle paramBundle);
}
