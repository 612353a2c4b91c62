/*
 * Image view that loads the drawable named xcs_background_top, looked up by name at run time,
 * however it is constructed, and shows every bitmap given to it mirrored left to right.
 */
package com.seldalio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewRes
  extends ImageView
{
  public ImageViewRes(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }
  
  public ImageViewRes(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }
  
  public ImageViewRes(Context context)
  {
    super(context);
    init(context);
  }
  
  public void init(Context context)
  {
    setImageBitmap(BitmapFactory.decodeResource(context.getResources(), new JuZiRes(context).getDrawableId("xcs_background_top")));
  }
  
  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    // vertical flip followed by a 180 degree rotation mirrors the image horizontally
    Matrix matrix = new Matrix();
    matrix.postScale(1.0F, -1.0F);
    matrix.postRotate(180.0F);
    // Draws a transformed copy of the bitmap at its full width and height, with filtering on; the
    // argument must be non-null since its size is read first.
    super.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
  }
}
