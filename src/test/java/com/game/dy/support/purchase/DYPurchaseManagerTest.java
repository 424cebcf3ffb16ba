package com.game.dy.support.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.dy.game.lib.R;
import com.game.dy.support.GameLog;

import java.util.List;

import net.solderel.android.SeekActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DYPurchaseManagerTest {
	private static final int ALIX_PAY = 1;
	private static final int MM_PAY = 2;

	private SeekActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(SeekActivity.class).setup().get();
		// The payment's background work runs at once, on the test's thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void assertGameGotOneUnpaidMMOrder() throws InterruptedException {
		List<String> game = GameLog.game(activity);
		assertEquals(2, game.size());
		assertEquals("nativeWillPayProduct(话费支付, 2)", game.get(0));
		assertTrue(game.get(1), game.get(1).matches("nativeDidPayProductFail\\(SEEK02\\d{9}, 2, 支付失败\\)"));
		String orderId = game.get(1).substring(24, 39);
		assertEquals("order 300000000000001 x1 order " + orderId + ": not paid", GameLog.messages("MMPurchase").get(1));
	}

	@Test
	public void oneMMChannelPaysAtOnceAndTheGameGetsTheUnpaidResult() throws Exception {
		DYPurchaseManager.openPayForChannel(new int[] { MM_PAY });
		shadowOf(Looper.getMainLooper()).idle();

		assertGameGotOneUnpaidMMOrder();
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator instanceof android.app.ProgressDialog);
		assertFalse(indicator.isShowing());
	}

	@Test
	public void severalChannelsOpenTheDialogAndAClickPaysThroughThatChannel() throws Exception {
		DYPurchaseManager.openPayForChannel(new int[] { MM_PAY, 99, ALIX_PAY });
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PurchaseDialog);
		ListView list = dialog.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		Button alixPay = (Button) list.getAdapter().getView(0, null, list);
		Button mmPay = (Button) list.getAdapter().getView(1, null, list);
		assertEquals("支付宝", alixPay.getText().toString());
		assertEquals("话费支付", mmPay.getText().toString());

		// No handle class for Alipay in this build: the click only closes the dialog.
		alixPay.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(GameLog.game(activity).isEmpty());

		mmPay.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertGameGotOneUnpaidMMOrder();
	}

	@Test
	public void noChannelsOnlyLogs() throws Exception {
		DYPurchaseManager.openPayForChannel(null);
		DYPurchaseManager.openPayForChannel(new int[0]);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, GameLog.messages("DYSupport").stream().filter("open pay for channel, channels is null"::equals).count());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(GameLog.game(activity).isEmpty());
	}

	@Test
	public void theOrderIdIsSetOnceAndGeneratedWithFifteenCharacters() throws Exception {
		DYPurchaseHandle handle = new MMPurchaseHandle(new DYPurchaseInfo(MM_PAY, 6.0f, "话费支付", "100 gold"));
		assertTrue(handle.setOrderId("first"));
		assertFalse(handle.setOrderId("second"));
		assertEquals("first", handle.generalOrderNo());

		DYPurchaseHandle generated = new MMPurchaseHandle(new DYPurchaseInfo(MM_PAY, 6.0f, "话费支付", "100 gold"));
		String orderNo = generated.generalOrderNo();
		assertEquals(15, orderNo.length());
		assertEquals(orderNo, generated.generalOrderNo());
		// Each order id that takes effect tells the game that a payment begins.
		assertEquals(2, GameLog.game(activity).size());
	}
}
