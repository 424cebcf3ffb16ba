/*
 * Drives SeekActivity through Robolectric's start-up and a pause, and checks three things: it
 * becomes the DYSupportActivity instance, it logs module set-up, and it hands init, resume and
 * pause to the analytics class in that order.
 */
package net.solderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.GameLog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SeekActivityTest {

	@Test
	public void startInitialisesTheModulesAndHandsOnResumeAndPause() {
		// setup() runs create, start and resume, so the session-start line is already logged
		// before pause() is called.
		ActivityController<SeekActivity> controller = Robolectric.buildActivity(SeekActivity.class).setup();

		assertSame(controller.get(), DYSupportActivity.getInstance());
		assertTrue(GameLog.messages("DYSupport").contains("modules initialised"));
		controller.pause();
		List<String> analytics = GameLog.messages("TalkingDataGA");
		// The "platform 1" text needs TalkingDataGA.sPlatformType to be 1 when init runs, because
		// init prints that field; index 0 means init came before the resume call.
		assertEquals("init app YOUR_TALKINGDATA_APP_ID channel mm platform 1", analytics.get(0));
		assertEquals("session start net.solderel.android.SeekActivity app YOUR_TALKINGDATA_APP_ID channel mm", analytics.get(1));
		assertEquals("session end net.solderel.android.SeekActivity app YOUR_TALKINGDATA_APP_ID channel mm", analytics.get(2));
	}
}
