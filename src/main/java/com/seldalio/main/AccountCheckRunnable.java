package com.seldalio.main;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AccountCheckRunnable implements Runnable {
    private ZhiFuBao host;

    AccountCheckRunnable(ZhiFuBao parent) {
        host = parent;
    }

    // Checks for an Alipay account off the UI thread and reports the result to the host's handler as what = 2.
    @Override
    public final void run() {
        boolean alipay = new PayTask((Activity) host.context).checkAccountIfExist();
        Message msg = new Message();
        msg.what = 2;
        msg.obj = alipay;
        host.handler.sendMessage(msg);
    }
}
