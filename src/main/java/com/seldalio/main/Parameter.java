/*
 * Constants shared across the SDK: the version string, a cache directory on external storage, one
 * integer code, and 14 name tags that each hold their own name as their value.
 */
package com.seldalio.main;

public class Parameter { protected static final String App = "App";
  protected static final String SDKVERSION = "1.1.6";
  protected static final String UserAuth = "UserAuth";
  protected static final String UserAmount = "UserAmount";
  protected static final String Login = "Login";
  protected static final String UserLogin = "UserLogin";
  protected static final String UserReg = "UserReg";
  protected static final String GetReg = "GetReg";
  /**
   * An absolute path ending in a slash, so file names can be appended directly.
   */
  protected static final String cache_data = "/sdcard/seldalio/data_json/";
  protected static final String Upomp = "Upomp";
  protected static final String Alipay = "Alipay";
  protected static final String Jingdong = "Jingdong";
  protected static final String Xcs = "Xcs";
  protected static final String Pay = "Pay";
  protected static final String Opnetext = "Opnetext";
  protected static final String Opnebtn = "Opnebtn";
  protected static final int JingDong_OK = 144;
}
