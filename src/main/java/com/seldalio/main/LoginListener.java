/*
 * Callback for the login result; NoticeActivity hands it the login bundle when it is destroyed.
 */
package com.seldalio.main;

import android.os.Bundle;

public interface LoginListener
{
  void LoginRequest(Bundle bundle);
}
