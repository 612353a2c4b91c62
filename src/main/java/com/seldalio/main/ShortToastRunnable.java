/*
 * Runnable that shows a short toast centred on screen, using the same named custom layout and text
 * view as the long variant. After showing it, the runnable records the current time in
 * ToolUtil.lastTipTime.
 */
package com.seldalio.main;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class ShortToastRunnable
  implements Runnable
{
  private final Context context;
  private final String message;

  ShortToastRunnable(Context ctx, String m)
  {
    this.context = ctx;
    this.message = m;
  }

  public final void run() {
    JuZiRes juZiRes = new JuZiRes(this.context);
    Toast ct = new Toast(this.context);
    View v = LayoutInflater.from(this.context).inflate(
      juZiRes
      .getLayoutId("xcs_tost"), null);

    TextView text = (TextView)v.findViewById(
      juZiRes
      .getId("textView1"));
    text.setText(this.message);
    ct.setView(v);
    ct.setDuration(Toast.LENGTH_SHORT);
    ct.setGravity(Gravity.CENTER, 0, 0);
    ct.show();
    // The time is taken after show() returns, so lastTipTime marks when the toast was queued for
    // display, not when it disappears.
    ToolUtil.lastTipTime = System.currentTimeMillis();
  }
}
