/*
 * Looks up resource ids by name at run time, using reflection on the app's generated R class with
 * one method per resource type, so code can find layouts, views, strings, drawables and animations
 * without compile-time ids.
 */
package com.seldalio.main;

import android.content.Context;

import java.lang.reflect.Field;

public class JuZiRes
{
  private Context context;
  
  public JuZiRes(Context context)
  {
    this.context = context;
  }
  
  public int getStringId(String name)
  {
    try
    {
      // R$string is the binary name of the nested string class in the app's own package; a missing
      // class or field lands in the catch and the method returns 0.
      Class<?> r = Class.forName(this.context.getPackageName() + ".R$string");
      Field field = r.getField(name);
      // The field is static, so the object passed to getInt is ignored.
      return field.getInt(name);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public int getLayoutId(String name)
  {
    try
    {
      Class<?> r = Class.forName(this.context.getPackageName() + ".R$layout");
      Field field = r.getField(name);
      return field.getInt(name);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public int getId(String name)
  {
    try
    {
      Class<?> r = Class.forName(this.context.getPackageName() + ".R$id");
      Field field = r.getField(name);
      return field.getInt(name);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public int getDrawableId(String name)
  {
    try
    {
      Class<?> r = Class.forName(this.context.getPackageName() + ".R$drawable");
      Field field = r.getField(name);
      return field.getInt(name);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public int getAnim(String name)
  {
    try
    {
      Class<?> r = Class.forName(this.context.getPackageName() + ".R$anim");
      Field field = r.getField(name);
      return field.getInt(name);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
}
