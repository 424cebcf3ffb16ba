package com.game.dy.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.game.dy.support.analysis.DYAnalysisHandle;
import com.game.dy.support.offer.DYOfferManager;
import com.game.dy.support.purchase.DYPurchaseManager;
import com.game.dy.support.push.DYPushHandle;
import com.game.dy.support.sns.DYSNSHandle;

/**
 * The game's activity: it loads the game's library, initialises the support modules and runs the
 * game's callbacks on one game thread.
 */
public class DYSupportActivity extends Activity {
	private static Context instance = null;

	private Handler glHandler;

	public static Context getInstance() {
		return instance;
	}

	public static void setInstance(Context context) {
		instance = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);

		System.loadLibrary("game");
		DYLog.i("game library loaded");

		// 游戏线程
		HandlerThread glThread = new HandlerThread("GLThread");
		glThread.start();
		glHandler = new Handler(glThread.getLooper());

		DYUtils.init();
		DYPurchaseManager.init();
		DYOfferManager.init();
		DYAnalysisHandle.init();
		DYPushHandle.init();
		DYSNSHandle.init();
		DYLog.i("modules initialised");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DYAnalysisHandle.onResume();
		DYOfferManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DYAnalysisHandle.onPause();
		DYOfferManager.onPause();
	}

	@Override
	protected void onDestroy() {
		DYOfferManager.onExit();
		glHandler.getLooper().quitSafely();
		super.onDestroy();
	}

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}
}
