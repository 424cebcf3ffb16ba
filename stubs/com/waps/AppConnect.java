package com.waps;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Waps offer SDK (an ad service): it keeps a points balance that starts at 0,
 * refuses to spend more than that, and shows no real offer wall.
 */
public class AppConnect {
	private static final String TAG = "AppConnect";
	private static final String CURRENCY_NAME = "积分";

	private static AppConnect instance = null;

	private int points = 0;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
		Log.i(TAG, "show offers");
	}

	public void initPopAd(Context context) {
		Log.i(TAG, "init pop ad");
	}

	public void showPopAd(Context context) {
		Log.i(TAG, "show pop ad");
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > points) {
			notifier.getUpdatePointsFailed("not enough points: " + points);
			return;
		}
		points -= amount;
		notifier.getUpdatePoints(CURRENCY_NAME, points);
	}

	public void close() {
		Log.i(TAG, "closed");
		instance = null;
	}
}
