package com.seldalio.main;

import android.os.Bundle;

/**
 * The game's payment callback. The pay screen hands it its result bundle when it closes.
 */
public interface PayListener
{
  void Request(Bundle bundle);
}
