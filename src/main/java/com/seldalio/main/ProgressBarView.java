/*
 * Thin progress bar: it draws a 10-pixel-high grey strip across the full width and an orange strip
 * over the first progress percent of it. setProgress stores the value and invalidates the view, so
 * the next draw reflects it; the web activity's chrome client feeds it page load progress.
 */
package com.seldalio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarView
  extends View
{
  private int progress;
  private int backgroundColor = Color.rgb(192, 192, 192);
  private int progressColor = Color.rgb(255, 165, 0);
  
  private RectF progressRect = new RectF();
  private Paint paint = new Paint();
  
  protected ProgressBarView(Context context)
  {
    super(context);
  }
  
  public ProgressBarView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public ProgressBarView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public void setProgress(int progress)
  {
    this.progress = progress;
    invalidate();
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    try
    {
      if (this.paint == null) {
        this.paint = new Paint();
      }
      this.paint.reset();
      
      int w = getWidth();
      if (w <= 0) {
        return;
      }
      this.progressRect.set(0.0F, 0.0F, w, 10.0F);
      this.paint.setColor(this.backgroundColor);
      
      canvas.drawRect(this.progressRect, this.paint);
      // Zero or negative progress shows only the grey strip.
      if (this.progress <= 0) {
        return;
      }
      this.paint.reset();
      this.paint.setColor(this.progressColor);
      // Progress of 100 or more keeps the full-width rectangle set above. The math is integer: a
      // width of 300 and progress of 40 give 300*40/100 = 120 pixels.
      if (this.progress < 100) {
        this.progressRect.set(0.0F, 0.0F, w * this.progress / 100, 10.0F);
      }
      canvas.drawRect(this.progressRect, this.paint);
    } catch (Throwable ignored) {}
  }
}
