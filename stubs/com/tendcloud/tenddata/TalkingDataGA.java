package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData game analytics SDK: it sends nothing and logs each session that it
 * starts and ends, with the app id and channel that init gave.
 */
public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";

	public static int sPlatformType;

	private static String appId;
	private static String channelId;

	public static void init(Context context, String appId, String channelId) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channelId = channelId;
		Log.i(TAG, "init app " + appId + " channel " + channelId + " platform " + sPlatformType);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "session start " + activity.getClass().getName() + " app " + appId + " channel " + channelId);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "session end " + activity.getClass().getName() + " app " + appId + " channel " + channelId);
	}
}
