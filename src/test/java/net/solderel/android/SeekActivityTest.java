package net.solderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.game.dy.support.DYSupportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SeekActivityTest {

	static List<String> messages(String tag) {
		List<String> result = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			result.add(item.msg);
		}
		return result;
	}

	@Test
	public void startInitialisesTheModulesAndHandsOnPauseAndResume() {
		ActivityController<SeekActivity> controller = Robolectric.buildActivity(SeekActivity.class).setup();
		SeekActivity activity = controller.get();

		assertSame(activity, DYSupportActivity.getInstance());
		assertTrue(messages("DYSupport").contains("modules initialised"));
		assertEquals("init app YOUR_TALKINGDATA_APP_ID channel mm platform 1", messages("TalkingDataGA").get(0));
		controller.pause();
		List<String> analytics = messages("TalkingDataGA");
		assertEquals("session start net.solderel.android.SeekActivity app YOUR_TALKINGDATA_APP_ID channel mm", analytics.get(1));
		assertEquals("session end net.solderel.android.SeekActivity app YOUR_TALKINGDATA_APP_ID channel mm", analytics.get(2));
	}
}
