/*
 * Declares a static bridge for social sharing and following, where two native methods implemented
 * in a loaded native library report results, and Java entry points accept share content and
 * account ids.
 */
package com.game.dy.support.sns;

public class DYSNSHandle {
	// native方法
	public static native void onSNSShareResponse(String target, boolean flag,
			String info);

	/**
	 * Argument order differs from the share callback: the success flag comes first and the target
	 * second.
	 */
	public static native void onSNSFollowResponse(boolean flag, String target);

	// java方法
	public static final void init() {
	}

	public static void shareText(String str) {

	}

	public static void shareImage(String title, String content,
			String imagepath) {

	}

	public static void shareVideo(String title, String content, String videopath) {

	}

	public static void shareWebpage(String title, String content,
			String webpageurl, String imagepath) {

	}

	public static void setFollowWeiboUids(String qqid, String wbid) {

	}

	public static void followTencentAccount(String wbid) {

	}

	public static void followSinaAccount(String qqid) {

	}
}
