/*
 * Connects the game to TalkingData game analytics: init registers the shared DYSupportActivity
 * instance with the native channel name, and onResume and onPause forward that activity's
 * lifecycle to the SDK.
 */
package com.game.dy.support.analysis;

import android.app.Activity;
import android.content.Context;

import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;
import com.tendcloud.tenddata.TalkingDataGA;

public class DYAnalysisHandle {
	public final static void init(){
		TalkingDataGA.sPlatformType = 1; // 平台类型
		TalkingDataGA.init(DYSupportActivity.getInstance(), "YOUR_TALKINGDATA_APP_ID", DYUtils.nativeGetChannelName()); // TalkingData 的 AppID
	}
	
	public final static void onResume(){
		Context context = DYSupportActivity.getInstance();
		// Skips reporting while no DYSupportActivity instance exists.
		if(context != null && context instanceof DYSupportActivity){
			TalkingDataGA.onResume((Activity)context);
		}
	}
	
	public final static void onPause(){
		Context context = DYSupportActivity.getInstance();
		if(context != null && context instanceof DYSupportActivity){
			TalkingDataGA.onPause((Activity)context);
		}
	}
}
