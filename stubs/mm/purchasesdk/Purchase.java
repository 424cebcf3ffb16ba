package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for China Mobile's MM billing SDK. There is no billing service here: every order is
 * answered as not paid.
 */
public class Purchase {
	private static final String TAG = "MMPurchase";

	/** The answers of this stand-in: init done, and an order that was not paid. */
	public static final int INIT_OK = 100;
	public static final int BILL_NOT_PAID = 401;

	private static Purchase instance = null;

	private String appId;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.i(TAG, "init app " + appId);
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, String orderId, OnPurchaseListener listener) {
		Log.i(TAG, "order " + paycode + " x" + count + " order " + orderId + ": not paid");
		HashMap result = new HashMap();
		result.put("OrderId", orderId);
		result.put("Paycode", paycode);
		listener.onBillingFinish(BILL_NOT_PAID, result);
	}
}
