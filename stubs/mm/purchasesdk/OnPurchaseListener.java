package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for China Mobile's MM billing SDK: the listener that its calls answer.
 */
public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();
}
