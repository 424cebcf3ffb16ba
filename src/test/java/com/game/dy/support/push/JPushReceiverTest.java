package com.game.dy.support.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.dy.game.lib.R;
import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.GameLog;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.solderel.android.SeekActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
	private static final String PACKAGE = "net.solderel.android.seek.dongyou.mm";

	private Application application;

	@Before
	public void start() {
		application = RuntimeEnvironment.getApplication();
		// The notification's background work runs at once, on the test's thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static Intent broadcast(String action) {
		return new Intent(action).addCategory(PACKAGE);
	}

	private static Intent customMessage(String extra) {
		return broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_TITLE, "title")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "Come back and play")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_MSG_ID, "msg-1");
	}

	private void send(Intent intent) {
		application.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What each broadcast handed to the game, in order. */
	private static JSONObject gameGot(List<String> game, int index) throws Exception {
		String call = game.get(index);
		assertTrue(call, call.startsWith("didReceiveRemoteNotification("));
		return new JSONObject(call.substring("didReceiveRemoteNotification(".length(), call.length() - 1));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aCustomMessageReachesTheGameAndPostsANotificationWithTheDownloadedPicture() throws Exception {
		SeekActivity activity = Robolectric.buildActivity(SeekActivity.class).setup().get();
		final byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/dy_91.png"));
		final AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/picture.png", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
		});
		server.start();
		String extra = "{\"dyn_show\":101,\"dy_title\":\"Seek\",\"dy_clean\":1,\"dy_icon_url\":\"http://127.0.0.1:"
				+ server.getAddress().getPort() + "/picture.png\"}";
		try {
			send(customMessage(extra));
		} finally {
			server.stop(0);
		}

		assertEquals(1, requests.get());
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("Seek", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back and play", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.dy_360, notification.icon);
		assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR, notification.flags);
		assertTrue(notification.contentView != null);

		JSONObject json = gameGot(GameLog.game(activity), 0);
		assertEquals(JPushInterface.ACTION_MESSAGE_RECEIVED, json.getString("action"));
		assertEquals("title", json.getString("extraTitle"));
		assertEquals("Come back and play", json.getString("extraMessage"));
		assertEquals(extra, json.getString("extraExtra"));
		assertEquals("msg-1", json.getString("extraMsgId"));
	}

	@Test
	public void withNoRunningActivityTheReceiverLoadsTheGameAndHandsOnEveryAction() throws Exception {
		DYSupportActivity.setInstance(null);
		send(broadcast(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
		send(broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Seek")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
				.putExtra(JPushInterface.EXTRA_RICHPUSH_HTML_RES, "a.png,b.png"));
		send(broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_ALERT, "Come back")
				.putExtra(JPushInterface.EXTRA_MSG_ID, "msg-2"));
		new JPushReceiver().onReceive(application, new Intent("cn.jpush.android.intent.CONNECTION"));

		// The receiver's context stands in for the activity.
		assertTrue(DYSupportActivity.getInstance() instanceof Context);
		assertFalse(DYSupportActivity.getInstance() instanceof DYSupportActivity);
		List<String> game = GameLog.messages("game");
		assertEquals(4, game.size());
		assertEquals("reg-1", gameGot(game, 0).getString("registrationId"));
		JSONObject received = gameGot(game, 1);
		assertEquals(JPushInterface.ACTION_NOTIFICATION_RECEIVED, received.getString("action"));
		assertEquals("Seek", received.getString("extraNotificationTitle"));
		assertEquals(7, received.getInt("extraNotificationId"));
		assertEquals("b.png", received.getJSONArray("extraRichPushHtmlRes").getString(1));
		JSONObject opened = gameGot(game, 2);
		assertEquals(JPushInterface.ACTION_NOTIFICATION_OPENED, opened.getString("action"));
		assertEquals("Come back", opened.getString("extraAlert"));
		assertEquals("msg-2", opened.getString("extraMsgId"));
		assertEquals("{\"action\":\"cn.jpush.android.intent.CONNECTION\"}", gameGot(game, 3).toString());
		assertTrue(GameLog.messages("DYSupport").contains("not match action"));
	}

	@Test
	public void aMessageWhoseShowIsBelowZeroPostsNothing() throws Exception {
		SeekActivity activity = Robolectric.buildActivity(SeekActivity.class).setup().get();
		send(customMessage("{\"dyn_show\":-1}"));

		assertTrue(notifications().isEmpty());
		assertEquals("msg-1", gameGot(GameLog.game(activity), 0).getString("extraMsgId"));
	}

	@Test
	public void onAXiaomiDeviceTheNotificationUsesTheAppsOwnLayouts() {
		Robolectric.buildActivity(SeekActivity.class).setup();
		ShadowBuild.setManufacturer("Xiaomi");
		// dyn_show 0 has no picture of its own: the layout without one.
		send(customMessage("{\"dyn_show\":0,\"dy_title\":\"Seek\"}"));
		Notification withoutPicture = notifications().get(0);
		assertEquals(R.drawable.dy_transparency, withoutPicture.icon);
		assertEquals(R.layout.dy_push_none_image_layout, withoutPicture.contentView.getLayoutId());

		((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		send(customMessage("{\"dyn_show\":103,\"dy_title\":\"Seek\"}"));
		Notification withPicture = notifications().get(0);
		assertEquals(R.drawable.dy_tencent_downloader, withPicture.icon);
		assertEquals(R.layout.dy_push_layout, withPicture.contentView.getLayoutId());
	}

	@Test
	public void idsMapToTheirDrawablesAndLayouts() {
		int[] drawables = { R.drawable.dy_transparency, R.drawable.dy_360, R.drawable.dy_wandoujia,
				R.drawable.dy_tencent_downloader, R.drawable.dy_91, R.drawable.dy_baidu_appsearch,
				R.drawable.dy_xiaomi_market, R.drawable.dy_tencent_mtt, R.drawable.dy_tencent_qq,
				R.drawable.dy_tencent_token, R.drawable.dy_tencent_mm };
		for (int id = 100; id <= 110; id++) {
			assertEquals("id " + id, drawables[id - 100], DYPushHandle.idToDrawableID(id));
		}
		assertEquals(0, DYPushHandle.idToDrawableID(111));
		assertEquals(R.layout.dy_push_none_image_layout, DYPushHandle.idToLayoutID(100));
		assertEquals(R.layout.dy_push_layout, DYPushHandle.idToLayoutID(101));
	}
}
