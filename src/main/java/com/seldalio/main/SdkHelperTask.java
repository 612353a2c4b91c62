package com.seldalio.main;

/**
 * Runnable wrapper so XcsSDK.uploadCollection can be posted to a thread or handler.
 */
final class SdkHelperTask
  implements Runnable
{
  private XcsSDK xcsSdk;
  
  SdkHelperTask(XcsSDK xcsSdk)
  {
    this.xcsSdk = xcsSdk;
  }
  
  public final void run()
  {
    XcsSDK.uploadCollection(this.xcsSdk);
  }
}
