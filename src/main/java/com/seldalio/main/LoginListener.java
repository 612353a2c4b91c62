package com.seldalio.main;

import android.os.Bundle;

/**
 * Receives the login Bundle. NoticeActivity calls it from onDestroy.
 */
public abstract interface LoginListener
{
  public abstract void LoginRequest(Bundle paramBundle);
}
