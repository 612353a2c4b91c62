/*
 * Handles messages from the payment task on the handler's thread. Message 1 carries the raw pay
 * result, which is parsed and shown as a tip; only status 9000 also passes the result text to the
 * payment listener under the key data. Message 2 shows a check result.
 */
package com.seldalio.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class ZhiFuBaoResultHandler
  extends Handler
{
  private ZhiFuBao zhiFuBao;
  
  ZhiFuBaoResultHandler(ZhiFuBao zhiFuBao)
  {
    this.zhiFuBao = zhiFuBao;
  }
  
  public final void handleMessage(Message msg)
  {
    // Cleared before the switch, so any message ends the paying state.
    this.zhiFuBao.paying = false;
    switch (msg.what)
    {
    case 1: 
      PayResult payResult = new PayResult((String)msg.obj);
      String resultInfo = payResult.getResult();
      String resultStatus = payResult.getResultStatus();
      if (TextUtils.equals(resultStatus, "9000"))
      {
        ToolUtil.showTip(this.zhiFuBao.context, "支付成功");
        Bundle data = new Bundle();
        data.putString("data", resultInfo);
        this.zhiFuBao.listener.Request(data);
      }
      else if (TextUtils.equals(resultStatus, "8000"))
      {
        ToolUtil.showTip(this.zhiFuBao.context, "支付结果确认中");
      }
      else
      {
        ToolUtil.showTip(this.zhiFuBao.context, "支付失败");
      }
      break;
    case 2: 
      ToolUtil.showTip(this.zhiFuBao.context, "检查结果为：" + msg.obj);
    }
  }
}
