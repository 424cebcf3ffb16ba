package com.game.dy.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.solderel.android.SeekActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DYUtilsTest {
	private static final String PACKAGE = "net.solderel.android.seek.dongyou.mm";

	private SeekActivity activity;
	private Locale locale;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(SeekActivity.class).setup().get();
		locale = Locale.getDefault();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deviceFactsAreTheSystemsOrUnknown() {
		assertEquals("Unknown", DYUtils.IMEI());
		assertEquals("Unknown", DYUtils.IMSI());
		assertEquals("Unknown", DYUtils.carrierName());
		// A device with no IMEI is a pad.
		assertTrue(DYUtils.isPad());
		assertFalse(DYUtils.isPhone());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("86012345abcdef");
		shadowOf(telephony).setSubscriberId("46000123456789x");
		shadowOf(telephony).setNetworkOperatorName("China Mobile");
		assertEquals("86012345ABCDEF", DYUtils.IMEI());
		assertEquals("46000123456789X", DYUtils.IMSI());
		assertEquals("China Mobile", DYUtils.carrierName());
		assertTrue(DYUtils.isPhone());
		assertFalse(DYUtils.isPad());

		assertEquals(12, DYUtils.macAddress().length());
		assertEquals(DYUtils.macAddress().toUpperCase(), DYUtils.macAddress());
		assertEquals("robolectric", DYUtils.device());
		assertFalse(DYUtils.isSimulator());
		ShadowBuild.setModel("google_sdk");
		assertTrue(DYUtils.isSimulator());
		assertEquals("15", DYUtils.systemVersion());
		assertEquals(PACKAGE, DYUtils.packageName());
		assertEquals(1, DYUtils.bundleVersionCode());
		assertEquals("1.0", DYUtils.bundleVersionName());
		assertTrue(DYUtils.screenWidth() > 0 && DYUtils.screenHeight() > 0);
		assertTrue(DYUtils.checkHasClass("com.game.dy.support.DYUtils"));
		assertFalse(DYUtils.checkHasClass("com.game.dy.support.NoSuchClass"));
		assertTrue(DYUtils.isVibrateSupported());
		shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
		assertFalse(DYUtils.isVibrateSupported());
	}

	@Test
	public void languagesAreMatchedExactly() {
		Locale.setDefault(Locale.UK);
		assertTrue(DYUtils.isPreferredLanguage_en_US());
		assertFalse(DYUtils.isPreferredLanguage_zh_CN());
		Locale.setDefault(Locale.CHINESE);
		assertTrue(DYUtils.isPreferredLanguage_zh_CN());
		assertFalse(DYUtils.isPreferredLanguage_zh_TW());
		Locale.setDefault(Locale.TAIWAN);
		assertTrue(DYUtils.isPreferredLanguage_zh_TW());
		Locale.setDefault(new Locale("zh", "HK"));
		assertFalse(DYUtils.isPreferredLanguage_zh_TW());
		assertFalse(DYUtils.isPreferredLanguage_en_US());
	}

	@Test
	public void theNetworkIsReachableThroughMobileDataOrWiFi() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo wifiOn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		assertFalse(DYUtils.isNetworkReachable());
		assertFalse(DYUtils.isWiFiEnable());

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOn);
		assertTrue(DYUtils.isNetworkReachable());
		assertTrue(DYUtils.isWiFiEnable());
	}

	@Test
	public void otherAppsAreFoundOpenedOrBroughtForward() {
		assertTrue(DYUtils.hasInstallPackage(PACKAGE));
		assertFalse(DYUtils.hasInstallPackage("com.example.absent"));
		assertTrue(DYUtils.canOpenApp(PACKAGE, ""));
		assertTrue(DYUtils.canOpenApp(PACKAGE, "net.solderel.android.SeekActivity"));
		assertFalse(DYUtils.canOpenApp(PACKAGE, "net.solderel.android.OtherActivity"));
		assertFalse(DYUtils.canOpenApp("com.example.absent", "main"));

		DYUtils.openApp(PACKAGE, "main");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(PACKAGE, "net.solderel.android.SeekActivity"), started.getComponent());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A task that shows the activity already is brought forward: nothing new starts.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.id = 3;
		task.topActivity = new ComponentName(PACKAGE, "net.solderel.android.SeekActivity");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		DYUtils.openApp(PACKAGE, "");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void linksAndSettingsOpen() {
		assertTrue(DYUtils.openURL("http://127.0.0.1/seek"));
		Intent url = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("http://127.0.0.1/seek", url.getDataString());

		// No market app: nothing handles the link.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(DYUtils.openComment(PACKAGE));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity.getApplication()).checkActivities(false);
		assertTrue(DYUtils.openComment(PACKAGE));
		assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());

		DYUtils.openWifiSetting();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		DYUtils.openBluetoothSetting();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void theAlertDialogsButtonsCallTheGame() {
		DYUtils.showAlertDialog("Seek", "Buy the full game?", "OK", "Later", false);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Seek", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
		assertEquals("Buy the full game?", shadowOf(dialog).getMessage().toString());
		assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		DYUtils.showAlertDialog("", null, null, "Later", true);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		assertEquals(Arrays.asList("nativeAlertDialogOnPositiveClick()", "nativeAlertDialogOnNegativeClick()"),
				GameLog.messages("game"));
	}

	@Test
	public void atMostOneBusyIndicatorShows() {
		DYUtils.showActivityIndicator("Seek", "Loading", false);
		DYUtils.showActivityIndicator("Seek", "Still loading", true);
		idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		assertFalse(shown.get(0).isShowing());
		assertTrue(shown.get(1).isShowing());

		DYUtils.cancelActivityIndicator();
		idle();
		assertFalse(shown.get(1).isShowing());
	}

	@Test
	public void theScreenStaysOnTheDeviceVibratesAndGPSSwitchesOff() {
		DYUtils.setLockScreenDisable(true);
		idle();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		DYUtils.setLockScreenDisable(false);
		idle();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DYUtils.vibrate();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 200, 100, 200, 100 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());

		Settings.Secure.setLocationProviderEnabled(activity.getContentResolver(), LocationManager.GPS_PROVIDER, true);
		DYUtils.closeLocationProvider();
		assertFalse(Settings.Secure.isLocationProviderEnabled(activity.getContentResolver(), LocationManager.GPS_PROVIDER));
		DYUtils.closeLocationProvider();
		assertFalse(Settings.Secure.isLocationProviderEnabled(activity.getContentResolver(), LocationManager.GPS_PROVIDER));
	}
}
