package com.seldalio.main;

/**
 * Worker body for a charge through a payment channel: posts the order, hands the reply to the
 * activity, then closes the progress dialog.
 */
final class ChargeTask implements Runnable {
	private final XcsPayActivity activity;
	private final String amount;
	private final int payType;
	private final int useCoupon;

	ChargeTask(XcsPayActivity activity, String amount, int payType, int useCoupon) {
		this.activity = activity;
		this.amount = amount;
		this.payType = payType;
		this.useCoupon = useCoupon;
	}

	@Override
	public final void run() {
		try {
			String response = activity.loader.post_pay("chargeSDK",
					activity.buildChargeParams(amount, payType, useCoupon).toString());
			activity.handleChargeResult(response, payType);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		activity.runOnUiThread(activity.dialogDismisser);
	}
}
