package com.seldalio.main;

import android.os.Bundle;

/**
 * Told by ZhiFuBao when Alipay has paid. Same shape as PayListener but a separate type, so one
 * cannot be passed where the other is expected.
 */
public abstract interface ZhiFuBaoListener
{
  public abstract void Request(Bundle paramBundle);
}
