package com.seldalio.main;

import android.os.Bundle;

/**
 * Told by ZhiFuBao when Alipay has paid, with the result string under "data". Same shape as
 * PayListener but a separate type, so one cannot be passed where the other is expected.
 */
public interface ZhiFuBaoListener
{
  void Request(Bundle bundle);
}
