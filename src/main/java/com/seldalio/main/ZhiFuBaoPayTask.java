/*
 * Runs an Alipay payment with the given order string and sends the result string to the ZhiFuBao
 * handler as message 1. PayTask.pay blocks until the payment flow ends, and the context must be an
 * Activity for the cast.
 */
package com.seldalio.main;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class ZhiFuBaoPayTask
  implements Runnable
{
  private final String payInfo;
  private ZhiFuBao zhiFuBao;
  
  ZhiFuBaoPayTask(ZhiFuBao zhiFuBao, String payInfo)
  {
    this.zhiFuBao = zhiFuBao;
    this.payInfo = payInfo;
  }
  
  public final void run()
  {
    String result = new PayTask((Activity)this.zhiFuBao.context).pay(this.payInfo);
    
    Message msg = new Message();
    msg.what = 1;
    msg.obj = result;
    this.zhiFuBao.handler.sendMessage(msg);
  }
}
