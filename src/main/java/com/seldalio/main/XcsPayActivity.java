/*
 * Payment screen that takes an order from the launching intent, splits its price between a coupon
 * amount, a platform balance and an external pay channel, and sends an outcome bundle to the SDK
 * pay listener when the screen is destroyed. onCreate parses the extras and shows either an error
 * layout or the pay layout. The checkbox listeners lead to refreshPayView, which recomputes
 * payAmount. startCharge and payWithBalance run their network tasks on new threads behind a
 * progress dialog, and handleChargeResult and handlePayResult turn server replies into result
 * codes in resultBundle.
 */
package com.seldalio.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class XcsPayActivity extends BaseActivity {
	
	/**
	 * Channel checkboxes (Alipay, UnionPay, JD) that channelListener watches; refreshPayView
	 * resets them whenever the split changes.
	 */
	CheckBox alipayCheckBox;
	CheckBox unionPayCheckBox;
	CheckBox jdCheckBox;
	CheckBox couponCheckBox;
	private CheckBox platformCheckBox;
	Button confirmButton;
	ImageView backButton, helpButton;
	private JSONObject orderInfo;
	/**
	 * price comes from the "Price" intent extra, while balance and coupon come from orderInfo;
	 * refreshPayView shows all three as whole yuan.
	 */
	private int price, balance, coupon;
	/**
	 * Portion of price left for the external channel after coupon and balance; refreshPayView
	 * writes it, and 0 means no channel is needed.
	 */
	int payAmount;
	private TextView priceView, balanceView, couponView, payAmountView,
			couponLeftView;
	private String serverName, character, gameName, gameUid, orderId,
			orderSign, userData, productId, notifyUri;
	private View payLayout;

	JuZiRes juZiRes;
	private CellphoneInfo phoneInfo;
	ZhiFuBao aliPay;
	Rms rms;
	LoadData loader;

	/**
	 * Outcome sent to the SDK listener in onDestroy; it starts as "0004" and each handler
	 * overwrites the code.
	 */
	Bundle resultBundle;
	/**
	 * Set in onResume and read in onPause to record how long the screen was visible.
	 */
	long startTime;
	Handler handler;
	ProgressDialog progressDialog;
	
	private OnClickListener clickListener = new PayClickListener(this);

	/**
	 * One listener serves the three channel boxes, and the other serves the coupon and
	 * platform-balance boxes.
	 */
	private OnCheckedChangeListener channelListener = new PayMethodCheckedListener(this);
	private OnCheckedChangeListener platformListener = new PayAmountCheckedListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		juZiRes = new JuZiRes(this);
		phoneInfo = new CellphoneInfo(this, false);
		aliPay = new ZhiFuBao(this);
		rms = new Rms(this);
		loader = new LoadData();
		resultBundle = new Bundle();
		// Default code, delivered if no payment path sets another before the activity is
		// destroyed.
		resultBundle.putString("code", "0004");
		handler = new Handler();
		// A missing extras bundle or malformed "data" JSON is caught here, which leaves orderInfo
		// null and selects the error layout below; a failure after orderInfo is parsed leaves the
		// later fields unset.
		try {
			orderInfo = new JSONObject(getIntent().getExtras().getString("data"))
					.getJSONObject("data");
			price = getIntent().getExtras().getInt("Price");
			orderSign = getIntent().getExtras().getString("order_sign");
			userData = getIntent().getExtras().getString("user_data");
			serverName = getIntent().getExtras().getString("server_name");
			character = getIntent().getExtras().getString("character");
			gameName = getIntent().getExtras().getString("game_name");
			notifyUri = getIntent().getExtras().getString("notify_uri");
			gameUid = getIntent().getExtras().getString("game_uid");
			orderId = getIntent().getExtras().getString("order_id");
			productId = getIntent().getExtras().getString("product_id");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The error layout wires only the back button, so every pay-view field stays null and
		// refreshPayView must not run in this state.
		if (orderInfo == null) {
			setContentView(juZiRes.getLayoutId("xcs_error"));
			backButton = (ImageView) findViewById(juZiRes
					.getId("recharge_button_back"));
			backButton.setOnClickListener(clickListener);
			return;
		}

		setContentView(juZiRes.getLayoutId("xcs_pay_vertical"));

		payLayout = findViewById(juZiRes.getId("pay_view"));
		alipayCheckBox = (CheckBox) findViewById(juZiRes.getId("zf2_cb"));
		alipayCheckBox.setOnCheckedChangeListener(channelListener);
		unionPayCheckBox = (CheckBox) findViewById(juZiRes.getId("zf3_cb"));
		unionPayCheckBox.setOnCheckedChangeListener(channelListener);
		jdCheckBox = (CheckBox) findViewById(juZiRes.getId("zf4_cb"));
		jdCheckBox.setOnCheckedChangeListener(channelListener);
		couponCheckBox = (CheckBox) findViewById(juZiRes.getId("checkBox_dj"));
		couponCheckBox.setOnCheckedChangeListener(platformListener);
		platformCheckBox = (CheckBox) findViewById(juZiRes.getId("platform"));
		platformCheckBox.setOnCheckedChangeListener(platformListener);
		backButton = (ImageView) findViewById(juZiRes
				.getId("recharge_button_back"));
		backButton.setOnClickListener(clickListener);
		helpButton = (ImageView) findViewById(juZiRes.getId("xcs_help"));
		helpButton.setOnClickListener(clickListener);
		confirmButton = (Button) findViewById(juZiRes
				.getId("recharge_confirm_pay"));
		confirmButton.setOnClickListener(clickListener);
		priceView = (TextView) findViewById(juZiRes.getId("textView2"));
		couponView = (TextView) findViewById(juZiRes.getId("textView3"));
		balanceView = (TextView) findViewById(juZiRes.getId("textView4"));
		payAmountView = (TextView) findViewById(juZiRes.getId("textView6"));
		couponLeftView = (TextView) findViewById(juZiRes
				.getId("textView_xjq"));
		// If "coupon" or "balance" is missing, the exception skips refreshPayView, so the views
		// keep their layout text and payAmount stays 0.
		try {
			Diary.out("info_price = " + orderInfo);
			coupon = orderInfo.getInt("coupon");
			balance = orderInfo.getInt("balance");
			Diary.out("cash_price = " + coupon);
			Diary.out("platform_price = " + balance);
			Diary.out("price = " + price);
			refreshPayView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any orientation other than landscape, including an undefined one, counts as not landscape.
	 */
	public boolean isLandscape() {
		Configuration mConfiguration = this.getResources().getConfiguration();
		int ori = mConfiguration.orientation;

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}

	/**
	 * Splits price between coupon, balance and channel. With the coupon box ticked, the coupon is
	 * used first. For example, price 30 and coupon 50 gives 0 to pay and 20 coupon left. With
	 * price 100, coupon 20, balance 30 and the platform box ticked, 50 is left to pay. With price
	 * 40 in the same case, the balance covers 20 and nothing is left to pay. Without the coupon
	 * box, price 100 and balance 30 gives 70 to pay, or 100 if the platform box is unticked.
	 */
	final void refreshPayView() {
		if (couponCheckBox.isChecked()) {
			if (price <= coupon) {
				payAmount = 0;
				balanceView.setText("0元");
				couponView.setText(price + "元");
			} else if (price <= balance && platformCheckBox.isChecked()) {
				payAmount = 0;
				couponView.setText(coupon + "元");
				balanceView.setText(price - coupon + "元");
			} else if (price > balance + coupon && platformCheckBox.isChecked()) {
				payAmount = price - balance - coupon;
				balanceView.setText(balance + "元");
				couponView.setText(coupon + "元");
			} else if (price <= balance + coupon && platformCheckBox.isChecked()) {
				payAmount = 0;
				balanceView.setText(price - coupon + "元");
				couponView.setText(coupon + "元");
			} else {
				payAmount = price - coupon;
				balanceView.setText("0元");
				couponView.setText(coupon + "元");
			}
			if (price <= coupon) {
				couponLeftView.setText(coupon - price + "元");
			} else {
				couponLeftView.setText("0元");
			}
		} else {
			if (price <= balance && platformCheckBox.isChecked()) {
				payAmount = 0;
				balanceView.setText(price + "元");
			} else {
				if (platformCheckBox.isChecked()) {
					payAmount = price - balance;
					balanceView.setText(balance + "元");
				} else {
					payAmount = price;
					balanceView.setText("0元");
				}
			}
			couponView.setText("0元");
			couponLeftView.setText(coupon + "元");
		}
		// setChecked fires channelListener whenever the state changes. A zero amount hides the
		// channel panel with no channel chosen; otherwise Alipay becomes the default choice.
		if (payAmount == 0) {
			payLayout.setVisibility(View.GONE);
			alipayCheckBox.setChecked(false);
			unionPayCheckBox.setChecked(false);
			jdCheckBox.setChecked(false);
		} else {
			payLayout.setVisibility(View.VISIBLE);
			alipayCheckBox.setChecked(true);
			unionPayCheckBox.setChecked(false);
			jdCheckBox.setChecked(false);
		}
		priceView.setText(price + "元");
		payAmountView.setText(payAmount + "元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		// Any exception here is caught so that super.onDestroy still runs; the bundle is delivered
		// whether or not the payment succeeded.
		try {
			XcsSDK.main.paylistener.Request(resultBundle);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	ZhiFuBaoListener payListener = new PayResultListener(this);

	Runnable dialogDismisser = new PayDialogDismisser(this);

	/**
	 * Request body for paying only with coupon or balance. The user id and sign come from rms and
	 * the device ids from phoneInfo. A null order extra leaves its key out, because org.json put
	 * with null removes the mapping.
	 */
	final JSONObject buildCouponParams(int useCoupon) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("game_id", rms.loadappid());
			jsonObject.put("imei", phoneInfo.getImei());
			jsonObject.put("u_id", rms.loadUser("u_id"));
			jsonObject.put("sign", rms.loadUser("sign"));
			jsonObject.put("imsi", phoneInfo.getImsi());
			jsonObject.put("use_coupon", useCoupon);
			jsonObject.put("user_data", userData);
			jsonObject.put("server_name", serverName);
			jsonObject.put("character", character);
			jsonObject.put("game_name", gameName);
			jsonObject.put("notify_uri", notifyUri);
			jsonObject.put("game_uid", gameUid);
			jsonObject.put("order_id", orderId);
			jsonObject.put("product_id", productId);
			jsonObject.put("price", price);
			jsonObject.put("order_sign", orderSign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Same fields as buildCouponParams plus the channel amount as a string, the channel type (1 to
	 * 3) and a stored JD token.
	 */
	final JSONObject buildChargeParams(String payParams, int payType, int useCoupon) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("game_id", rms.loadappid());
			jsonObject.put("imei", phoneInfo.getImei());
			jsonObject.put("u_id", rms.loadUser("u_id"));
			jsonObject.put("sign", rms.loadUser("sign"));
			jsonObject.put("imsi", phoneInfo.getImsi());
			jsonObject.put("use_coupon", useCoupon);
			jsonObject.put("user_data", userData);
			jsonObject.put("server_name", serverName);
			jsonObject.put("character", character);
			jsonObject.put("game_name", gameName);
			jsonObject.put("notify_uri", notifyUri);
			jsonObject.put("game_uid", gameUid);
			jsonObject.put("order_id", orderId);
			jsonObject.put("product_id", productId);
			jsonObject.put("order_sign", orderSign);
			jsonObject.put("price", price);
			jsonObject.put("amount", payParams);
			jsonObject.put("type", payType);
			jsonObject.put("jd_token", rms.loadSdkData("jd_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Records a "Pay" usage entry that spans from onResume to this pause.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", "Pay");
			jsonObject.put("start", startTime);
			jsonObject.put("end", System.currentTimeMillis());
			rms.saveCollection(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Diary.out("requestCode = " + requestCode);
		Diary.out("resultCode = " + resultCode);
		// The same constant serves as request code and expected result code for the JD web flow;
		// any other result leaves the bundle code unchanged.
		if (requestCode == Parameter.JingDong_OK && resultCode == Parameter.JingDong_OK) {
			notifyPaySuccess();
		}
	}

	/**
	 * Marks success and echoes the order fields back to the SDK caller; PaySuccessTask is posted
	 * to the UI thread, or runs at once if already on it.
	 */
	final void notifyPaySuccess() {
		resultBundle.putString("code", "0000");
		resultBundle.putString("user_data", userData);
		resultBundle.putString("server_name", serverName);
		resultBundle.putString("character", character);
		resultBundle.putString("game_name", gameName);
		resultBundle.putInt("Price", price);
		resultBundle.putString("game_uid", gameUid);
		resultBundle.putString("order_id", orderId);
		resultBundle.putString("order_sign", orderSign);

		runOnUiThread(new PaySuccessTask(this));
	}

	/**
	 * 发起充值：1 支付宝，2 银联，3 京东（通过网页完成）
	 */
	void startCharge(String amount, int payType, int useCoupon) {
		// Usage entry with equal start and end, which marks the moment a channel was chosen; a
		// type other than 1 to 3 gets no name.
		try {
			JSONObject jsonObject = new JSONObject();
			if (payType == 1) {
				jsonObject.put("name", "Alipay");
			} else if (payType == 2) {
				jsonObject.put("name", "Upomp");
			} else if (payType == 3) {
				jsonObject.put("name", "Jingdong");
			}
			jsonObject.put("start", System.currentTimeMillis());
			jsonObject.put("end", System.currentTimeMillis());
			rms.saveCollection(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// JD is paid in XcsWebActivity with the request JSON as the data query value, with no
		// progress dialog; its outcome returns through onActivityResult.
		if (payType == 3) {
			Bundle bundle = new Bundle();
			bundle.putString("data", loader.getWebUrl() + "chargeFormSDK?data="
					+ buildChargeParams(amount, payType, useCoupon).toString());
			Intent intent = new Intent(this, XcsWebActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, Parameter.JingDong_OK);
			return;
		}
		// A showing dialog is cancelled first so that the field holds only the current one; the
		// new dialog cannot be cancelled by the user.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		progressDialog = ProgressDialog.show(this, null, "正在加载", false, false);
		new Thread(new ChargeTask(this, amount, payType, useCoupon)).start();
	}

	/**
	 * 只使用抵用券或平台币支付
	 */
	void payWithBalance(int useCoupon) {
		// Same dialog pattern as startCharge; BuyProductTask carries useCoupon and runs off the UI
		// thread.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		progressDialog = ProgressDialog.show(this, null, "正在加载", false, false);
		new Thread(new BuyProductTask(this, useCoupon)).start();
	}

	/**
	 * Maps the server reply to a bundle code. "0000" calls notifyPaySuccess, "0002" gives "0005"
	 * with a re-login tip, and any other code gives "0002". A null reply gives "0001", and
	 * malformed JSON or a missing code gives "0003".
	 */
	void handlePayResult(String result) {
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if ("0000".equals(jsonObject.getString("code"))) {
					notifyPaySuccess();
					return;
				}
				if ("0002".equals(jsonObject.getString("code"))) {
					resultBundle.putString("code", "0005");
					ToolUtil.showTip(this, "验证失败，请重新登陆");
					return;
				}
				resultBundle.putString("code", "0002");
				ToolUtil.showTip(this, "支付失败");
				return;
			}
			resultBundle.putString("code", "0001");
			ToolUtil.showTip(this, "支付失败");
		} catch (JSONException e) {
			e.printStackTrace();
			resultBundle.putString("code", "0003");
			ToolUtil.showTip(this, "支付失败");
		}
	}

	/**
	 * On "0000", type 1 hands the order data to the Alipay wrapper with payListener. Error codes
	 * map as in handlePayResult, with a loading-failure tip.
	 */
	void handleChargeResult(String result, int payType) {
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if ("0000".equals(jsonObject.getString("code"))) {
					if (payType == 1) {
						aliPay.pay(jsonObject.getJSONObject("data"), payListener);
						return;
					}
					// 其他支付方式只校验返回数据是否存在
					if (payType == 2) {
						// A missing field throws JSONException, which sets code "0003".
						jsonObject.getString("xml");
						return;
					}
					if (payType == 3) {
						jsonObject.getJSONObject("data");
						return;
					}
					return;
				}
				if ("0002".equals(jsonObject.getString("code"))) {
					resultBundle.putString("code", "0005");
					ToolUtil.showTip(this, "验证失败，请重新登陆");
					return;
				}
				resultBundle.putString("code", "0002");
				ToolUtil.showTip(this, "加载失败");
				return;
			}
			ToolUtil.showTip(this, "加载失败");
			resultBundle.putString("code", "0001");
		} catch (JSONException e) {
			e.printStackTrace();
			resultBundle.putString("code", "0003");
			ToolUtil.showTip(this, "加载失败");
		}
	}

	/**
	 * 已安装客户端则启动它，否则打开下载页面
	 */
	void openVipApp() {
		// The package is compared case-insensitively against every installed package. If it is
		// found, its launcher is started and this screen finishes; if that launch throws, the
		// screen stays open. Otherwise a VIEW intent opens the download page.
		String packageName = "com.sy.syvip";
		boolean installed = false;
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.equalsIgnoreCase(packageName)) {
				installed = true;
				break;
			}
		}
		if (installed) {
			try {
				startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse("http://games.example/Infos/download"));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
