/*
 * Maps push icon IDs to drawable and layout resources, and hands out notification IDs.
 * idToDrawableID returns 0 for any ID outside 100–110. idToLayoutID chooses the image-less layout
 * only for ID 100. nextNotificationID seeds a static counter once with a random value and then
 * increments it on each call.
 */
package com.game.dy.support.push;

import com.dy.game.lib.R;

import java.util.Random;

public class DYPushHandle {
	
	public static final int idToDrawableID(int id) {
		int result = 0;
		switch(id) {
		case 100: result = R.drawable.dy_transparency; break;
		case 101: result = R.drawable.dy_360; break;
		case 102: result = R.drawable.dy_wandoujia; break;
		case 103: result = R.drawable.dy_tencent_downloader; break;
		case 104: result = R.drawable.dy_91; break;
		case 105: result = R.drawable.dy_baidu_appsearch; break;
		case 106: result = R.drawable.dy_xiaomi_market; break;
		case 107: result = R.drawable.dy_tencent_mtt; break;
		case 108: result = R.drawable.dy_tencent_qq; break;
		case 109: result = R.drawable.dy_tencent_token; break;
		case 110: result = R.drawable.dy_tencent_mm; break;
		}
		return result;
	}
	
	public static final int idToLayoutID(int id) {
		return id == 100? R.layout.dy_push_none_image_layout : R.layout.dy_push_layout;
	}
	
	public static final void init() {
		
	}
	
	private static int notificationID = 0;
	public static final int nextNotificationID() {
		// Seed the first ID randomly, then count up
		if(notificationID == 0)	{
			// nextInt(10000) + 1 yields 1..10000 and never 0, so seeding happens once; for
			// example, a seed of 4321 returns 4321 and then 4322.
			notificationID = new Random(System.currentTimeMillis()).nextInt(10000) + 1;
		}
		return notificationID++;
	}
}
