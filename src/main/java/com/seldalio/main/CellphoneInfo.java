package com.seldalio.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device facts that the SDK's requests carry. A fact the platform withholds is null.
 */
public class CellphoneInfo
{
  private Context context;
  private TelephonyManager telephonyManager;

  /** The flag is not read: every caller passes false. */
  public CellphoneInfo(Context context, boolean flag)
  {
    this.context = context;
    this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public String getImei()
  {
    try {
      return telephonyManager.getDeviceId();
    } catch (Exception e) {
      return null;
    }
  }

  public String getImsi()
  {
    try {
      return telephonyManager.getSubscriberId();
    } catch (Exception e) {
      return null;
    }
  }

  public String getMacAddress()
  {
    try {
      WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      return wifi.getConnectionInfo().getMacAddress();
    } catch (Exception e) {
      return null;
    }
  }

  public String getAndroid_ID()
  {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public String getSerialnum()
  {
    return Build.SERIAL;
  }

  /** The market that installed the game. */
  public String getChannel()
  {
    try {
      return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    } catch (Exception e) {
      return null;
    }
  }

  public String getModel()
  {
    return Build.MODEL;
  }

  public String getBrand()
  {
    return Build.BRAND;
  }

  public String getRelease()
  {
    return Build.VERSION.RELEASE;
  }

  /** The active network's type, such as WIFI or MOBILE, or "none". */
  public String getNetworkType()
  {
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm.getActiveNetworkInfo();
      return info == null ? "none" : info.getTypeName();
    } catch (Exception e) {
      return "none";
    }
  }

  /** The mobile operator's name. */
  public String getStrOpt()
  {
    return telephonyManager.getNetworkOperatorName();
  }

  /** The first IPv4 address of this device that is not a loopback one. */
  public String getLocalIpAddress()
  {
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
          if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
