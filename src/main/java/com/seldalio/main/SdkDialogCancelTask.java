/*
 * When run, cancels the XcsSDK's dialog if one exists and is showing; otherwise it does nothing.
 */
package com.seldalio.main;

final class SdkDialogCancelTask implements Runnable {
       private XcsSDK xcsSdk;

       SdkDialogCancelTask(XcsSDK holder) {
           this.xcsSdk = holder;
           }

       public final void run() {
               if ((this.xcsSdk.dialog != null) && (this.xcsSdk.dialog.isShowing())) {
                       this.xcsSdk.dialog.cancel();
                   }
           }
   }
