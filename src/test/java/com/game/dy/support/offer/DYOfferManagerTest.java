package com.game.dy.support.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.dy.support.GameLog;

import java.util.Arrays;

import net.solderel.android.SeekActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DYOfferManagerTest {
	private static final int WAPS = 5;
	private static final int YOUMI = 1;

	private ActivityController<SeekActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(SeekActivity.class).setup();
	}

	@Test
	public void fetchedPointsReachTheGame() throws Exception {
		DYOfferManager.fetchOfferPoints(WAPS);
		// More than the balance: the SDK refuses and nothing reaches the game.
		DYOfferManager.spendOfferPoints(WAPS, 10);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("offerGotEarnPoint(5, 0)"), GameLog.game(controller.get()));
		assertTrue(GameLog.messages("DYSupport").contains("waps points failed: not enough points: 0"));
	}

	@Test
	public void offersOpenThroughTheWapsSDKAndCloseWithTheActivity() {
		assertTrue(DYOfferManager.isSupportCommonOffer(WAPS));
		assertTrue(DYOfferManager.isSupportPopupOffer(WAPS));
		DYOfferManager.openCommonOffer(WAPS);
		DYOfferManager.loadOffer(WAPS);
		DYOfferManager.openPopupOffer(WAPS);
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("show offers", "init pop ad", "show pop ad", "closed"), GameLog.messages("AppConnect"));
	}

	@Test
	public void anOfferWithNoHandleIsNotSupportedAndItsRequestsDoNothing() throws Exception {
		assertFalse(DYOfferManager.isSupportCommonOffer(YOUMI));
		assertFalse(DYOfferManager.isSupportPopupOffer(YOUMI));
		DYOfferManager.openCommonOffer(YOUMI);
		DYOfferManager.openPopupOffer(YOUMI);
		DYOfferManager.loadOffer(YOUMI);
		DYOfferManager.fetchOfferPoints(YOUMI);
		DYOfferManager.spendOfferPoints(YOUMI, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(GameLog.game(controller.get()).isEmpty());
		assertTrue(GameLog.messages("AppConnect").isEmpty());
	}
}
