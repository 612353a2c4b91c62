/*
 * Runs one buy request. It saves a named record through the activity's rms and posts the coupon
 * parameters for the pay type as "buyProduct" through the loader. It then hands the response to
 * the activity and finally posts a BuyDialogDismisser to the UI thread.
 */
package com.seldalio.main;

import org.json.JSONObject;

final class BuyProductTask implements Runnable {
	private final int payType;
	
	/**
	 * Package-visible so BuyDialogDismisser can reach this activity's progress dialog.
	 */
	final XcsPayActivity activity;
	
	BuyProductTask(XcsPayActivity activity, int payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public final void run() {
		try {
			 JSONObject  jsonobject = new JSONObject();
    		  jsonobject.put("name", "Xcs");
    		  jsonobject.put("start", System.currentTimeMillis());
    		  jsonobject.put("end", System.currentTimeMillis());
              activity.rms.saveCollection(jsonobject);
			long startTime = System.currentTimeMillis();
			String response = activity.loader.post_pay("buyProduct", activity.buildCouponParams(payType).toString());
			// For example, a 300 ms post is followed by the full 1000 ms sleep below, about 1.3 s
			// in all.
			long endTime = System.currentTimeMillis();
			// keep the progress dialog visible for at least one second
			if (endTime - startTime < 1000L)
				Thread.sleep(1000L);
			activity.handlePayResult(response);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Reached whether or not the request threw, since exceptions are caught above.
		activity.runOnUiThread(new BuyDialogDismisser(this));
	}
}
