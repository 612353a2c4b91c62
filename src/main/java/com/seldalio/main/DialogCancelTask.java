/*
 * When run, cancels the dialog of the SDK reached through the given UserAmountTask, and does
 * nothing if that dialog is null or already hidden.
 */
package com.seldalio.main;

final class DialogCancelTask
        implements Runnable {
       private UserAmountTask dialogHolder;

       DialogCancelTask(UserAmountTask holder) {
            this.dialogHolder = holder;
           }

       public final void run() {
               if ((this.dialogHolder.sdk.dialog != null) && (this.dialogHolder.sdk.dialog.isShowing())) {
                       this.dialogHolder.sdk.dialog.cancel();
                   }
           }
   }
