package com.game.dy.support;

import android.util.Log;

public class DYLog {
	private static final String TAG = "DYSupport";

	public static final void i(String msg) {
		Log.i(TAG, msg);
	}

	public static final void e(String msg) {
		Log.e(TAG, msg);
	}
}
