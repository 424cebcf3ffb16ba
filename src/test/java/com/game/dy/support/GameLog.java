package com.game.dy.support;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLog;

/**
 * Reads what reached the game's stand-in library, which logs each callback under the tag "game".
 */
public class GameLog {

	public static List<String> messages(String tag) {
		List<String> result = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			result.add(item.msg);
		}
		return result;
	}

	/** The game's calls, once the game's thread has run all that was handed to it. */
	public static List<String> game(DYSupportActivity activity) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("the game's thread did not answer");
		}
		return messages("game");
	}
}
