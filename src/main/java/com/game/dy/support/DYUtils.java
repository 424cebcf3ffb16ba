package com.game.dy.support;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class DYUtils {
	/**
	 * The message codes only need to be distinct within this class's handler.
	 */
	private static final int MSG_SHOW_ALERT_DIALOG = 1078;
	private static final int MSG_SHOW_ACTIVITY_INDICATOR = 1079;
	private static final int MSG_CANCEL_ACTIVITY_INDICATOR = 1080;
	private static final int MSG_SCREEN_LOCK_DISABLE = 1081;
	private static final int MSG_SCREEN_LOCK_ENABLE = 1082;

	private static android.os.Handler handler = null;

	private static ProgressDialog progressDialog;

	public static native int nativeGetChannelCode();

	public static native int nativeGetVersionCode();

	public static native String nativeGetChannelName();

	/**
	 * Called from the alert dialog's button listeners.
	 */
	public static native void nativeAlertDialogOnPositiveClick();

	public static native void nativeAlertDialogOnNegativeClick();

	public static String IMEI() {
		String result = "Unknown";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) DYSupportActivity
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telephonyManager) {
				// Uppercased when present. null, empty or any exception gives "Unknown".
				result = telephonyManager.getDeviceId();

				if (null != result) {
					result = result.toUpperCase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDefaultUnknowValue(result);
	}

	public static String IMSI() {
		String result = "Unknown";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) DYSupportActivity
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telephonyManager) {
				result = telephonyManager.getSubscriberId();

				if (null != result) {
					result = result.toUpperCase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDefaultUnknowValue(result);
	}

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public static long bundleVersionCode() {
		long result = 0;
		Context context = DYSupportActivity.getInstance();
		try {
			result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" rather than "Unknown" if the lookup throws.
	 */
	public static String bundleVersionName() {
		String result = "";
		Context context = DYSupportActivity.getInstance();
		try {
			result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean canOpenApp(String packageName, String className) {
		boolean result = false;
		if (className == null || "".equals(className)) {
			className = "main";
		}
		try {
			Context context = DYSupportActivity.getInstance();

			// "main" stands for the launcher activity. With no launch intent, className stays the
			// literal "main" and matches only an activity of that name.
			if ("main".equals(className)) {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					ComponentName componentName = intent.getComponent();
					className = componentName.getClassName();
				}
			}

			PackageManager manager = context.getPackageManager();
			int flag = PackageManager.GET_ACTIVITIES;
			PackageInfo packageInfo = manager.getPackageInfo(packageName, flag);
			// activities is null when the package declares none. The loop then throws, and that is
			// caught as false, the same as a package that is not installed.
			ActivityInfo[] activityInfos = packageInfo.activities;
			result = false;
			for (ActivityInfo activityInfo : activityInfos) {
				if (className.equals(activityInfo.name)) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean canOpenComment(String packageName) {
		return true;
	}

	public static void cancelActivityIndicator() {
		handler.sendEmptyMessage(MSG_CANCEL_ACTIVITY_INDICATOR);
	}

	static void cancelActivityIndicatorImpl() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public static String carrierName() {
		String result = "Unknown";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) DYSupportActivity
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telephonyManager) {
				result = telephonyManager.getNetworkOperatorName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDefaultUnknowValue(result);
	}

	public static boolean checkHasClass(String className) {
		boolean result = false;

		try {
			// forName also runs the class's static initializers. Errors thrown while loading or
			// initializing are not Exceptions and are not caught here.
			Class.forName(className);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void closeLocationProvider() {
		try {
			Context context = DYSupportActivity.getInstance();
			boolean isOpen = Settings.Secure.isLocationProviderEnabled(
					context.getContentResolver(),
					LocationManager.GPS_PROVIDER);

			// This only ever switches GPS off, never on. Without permission to write secure
			// settings, the exception is swallowed.
			if (isOpen) {
				Settings.Secure.setLocationProviderEnabled(
						context.getContentResolver(),
						LocationManager.GPS_PROVIDER, false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String device() {
		return getDefaultUnknowValue(android.os.Build.MODEL);
	}

	/**
	 * Public getters pass through here, so they never return null or an empty string.
	 */
	private static String getDefaultUnknowValue(String value) {
		String result = value;

		if (result == null || result.length() <= 0) {
			result = "Unknown";
		}
		return result;
	}

	public static boolean hasInstallPackage(String packageName) {
		boolean result = false;
		PackageManager packageManager = DYSupportActivity.getInstance()
				.getPackageManager();

		if (null != packageManager) {
			List<ApplicationInfo> applicationInfos = packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA
							| PackageManager.GET_SHARED_LIBRARY_FILES);

			// Linear scan of every installed application. A null packageName never matches.
			for (ApplicationInfo applicationInfo : applicationInfos) {
				if (applicationInfo.packageName.equals(packageName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Must run before any show, cancel or lock-screen call, or those calls throw
	 * NullPointerException on the null handler. Handler() binds to the calling thread's Looper, so
	 * the dialog and window work below runs on whichever thread calls init; that should be the UI
	 * thread.
	 */
	public static void init() {
		handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case MSG_SHOW_ACTIVITY_INDICATOR:
					showActivityIndicatorImpl(msg.getData());
					break;
				case MSG_CANCEL_ACTIVITY_INDICATOR:
					cancelActivityIndicatorImpl();
					break;
				case MSG_SHOW_ALERT_DIALOG:
					showAlertDialogImpl(msg.getData());
					break;
				case MSG_SCREEN_LOCK_DISABLE:
					setLockScreenDisableImpl(true);
					break;
				case MSG_SCREEN_LOCK_ENABLE:
					setLockScreenDisableImpl(false);
					break;
				default:
					break;
				}
			}
		};
	}

	public static boolean isNetworkReachable() {
		boolean result = false;

		try {
			Context context = DYSupportActivity.getInstance();

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Network type 0 is checked first. If it is not connected or connecting, or the lookup
			// throws, Wi-Fi decides.
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
			State state = networkInfo.getState();
			result = (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!result) {
			result = isWiFiEnable();
		}
		return result;
	}

	public static boolean isPad() {
		return "Unknown".equals(IMEI());
	}

	public static boolean isPadUI() {
		return false;
	}

	public static boolean isPhone() {
		return !"Unknown".equals(IMEI());
	}

	public static boolean isPhoneUI() {
		return false;
	}

	public static boolean isPreferredLanguage_en_US() {
		boolean result = false;
		Locale locale = Locale.getDefault();

		if (locale != null) {
			// Locale.equals needs an exact match. ENGLISH has no country, so en_AU is false, while
			// en_GB counts as true.
			result = (locale.equals(Locale.ENGLISH) || locale
					.equals(Locale.UK)) || locale.equals(Locale.US);
		}
		return result;
	}

	public static boolean isPreferredLanguage_zh_CN() {
		boolean result = false;
		Locale locale = Locale.getDefault();

		if (locale != null) {
			// CHINA, PRC and SIMPLIFIED_CHINESE are all zh_CN. CHINESE is bare zh.
			result = (locale.equals(Locale.CHINA)
					|| locale.equals(Locale.CHINESE) || locale
					.equals(Locale.PRC))
					|| locale.equals(Locale.SIMPLIFIED_CHINESE);
		}
		return result;
	}

	public static boolean isPreferredLanguage_zh_TW() {
		boolean result = false;
		Locale locale = Locale.getDefault();
		if (locale != null) {
			// Both constants are zh_TW, so zh_HK is not matched.
			result = locale.equals(Locale.TAIWAN)
					|| locale.equals(Locale.TRADITIONAL_CHINESE);
		}
		return result;
	}

	public static boolean isRoot() {
		boolean result = false;
		String[] root_places = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };
		// Every directory is checked. The result is true if any of them holds an su file.
		for (String root_place : root_places) {
			if ((new File(root_place + "su")).exists())
				result = true;
		}
		return result;
	}

	public static boolean isSimulator() {
		// Exact MODEL match only.
		return android.os.Build.MODEL.equals("sdk")
				|| android.os.Build.MODEL.equals("google_sdk");
	}

	public static boolean isVibrateSupported() {
		boolean result = true;
		try {
			Vibrator vibrator = (Vibrator) DYSupportActivity.getInstance()
					.getSystemService(Context.VIBRATOR_SERVICE);

			if (vibrator != null) {
				// Looked up by reflection so this still runs where Vibrator has no hasVibrator().
				// If the method or the service is missing, the answer stays true.
				Class clazz = vibrator.getClass();
				Method method = clazz.getMethod("hasVibrator");
				if (method != null) {
					result = (Boolean) method.invoke(vibrator);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isWiFiEnable() {
		boolean result = false;
		try {
			Context context = DYSupportActivity.getInstance();
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State state = networkInfo.getState();
			result = (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String macAddress() {
		String result = "Unknown";

		try {
			WifiManager wifiManager = (WifiManager) DYSupportActivity
					.getInstance().getSystemService(Context.WIFI_SERVICE);

			if (null != wifiManager) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				result = wifiInfo.getMacAddress();
				// Separators are stripped and letters uppercased, so "a1:b2:c3:d4:e5:f6" becomes
				// "A1B2C3D4E5F6". A null connection info or address throws, which is caught and
				// gives "Unknown".
				result = result.replaceAll(":", "");
				result = result.replaceAll("-", "");
				result = result.toUpperCase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDefaultUnknowValue(result);
	}

	public static void openApp(String packageName, String className) {
		try {
			if (className == null || "".equals(className)) {
				className = "main";
			}
			Context context = DYSupportActivity.getInstance();

			if ("main".equals(className)) {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					ComponentName componentName = intent.getComponent();
					className = componentName.getClassName();
				}
			}
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			// Scans every running task. If the target activity is already on top of one, that task
			// is brought forward instead of starting a second instance.
			List<RunningTaskInfo> runningTaskInfos = activityManager
					.getRunningTasks(Integer.MAX_VALUE);
			boolean flag = false;
			int taskId = -1;
			for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
				ComponentName componentName = runningTaskInfo.topActivity;
				String packageName2 = componentName.getPackageName();
				String className2 = componentName.getClassName();

				if (packageName.equals(packageName2)
						&& className.equals(className2)) {
					flag = true;
					taskId = runningTaskInfo.id;
					break;
				}
			}
			// Any failure is swallowed, including a missing permission for moveTaskToFront or a
			// null packageName.
			if (flag) {
				activityManager.moveTaskToFront(taskId, 0);
			} else {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName componentName = new ComponentName(packageName,
						className);
				intent.setComponent(componentName);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openBluetoothSetting() {
		try {
			DYSupportActivity.getInstance().startActivity(
					new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean openComment(String packageName) {
		boolean result = false;

		try {
			Context context = DYSupportActivity.getInstance();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The market scheme needs an installed store app. If none handles it, startActivity
			// throws and this returns false.
			intent.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean openURL(String URL) {
		try {
			Uri uri = Uri.parse(URL);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			Context context = DYSupportActivity.getInstance();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void openWifiSetting() {
		try {
			DYSupportActivity.getInstance().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String packageName() {
		return DYSupportActivity.getInstance().getApplicationContext()
				.getPackageName();
	}

	public static int screenHeight() {
		int result = 0;

		try {
			WindowManager wm = (WindowManager) DYSupportActivity.getInstance()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point point = new Point();
			// getSize reports the app's display area, which can leave out system bars. 0 if the
			// lookup fails.
			display.getSize(point);
			result = point.y;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int screenWidth() {
		int result = 0;

		try {
			WindowManager wm = (WindowManager) DYSupportActivity.getInstance()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			result = point.x;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * true keeps the screen on and false lets it sleep again. The window change is posted to the
	 * handler's thread.
	 */
	public static void setLockScreenDisable(boolean value) {
		if (value) {
			handler.sendEmptyMessage(MSG_SCREEN_LOCK_DISABLE);
		} else {
			handler.sendEmptyMessage(MSG_SCREEN_LOCK_ENABLE);
		}
	}

	public static void setLockScreenDisableImpl(boolean disable) {
		Context context = DYSupportActivity.getInstance();

		// The flag only applies while this activity's window is visible.
		if (context != null && context instanceof DYSupportActivity) {
			Window window = ((DYSupportActivity) context).getWindow();

			if (disable) {
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	public static void showActivityIndicator(String title, String message,
			boolean cancelable) {
		// Empty strings are left out of the bundle, so the dialog shows no title or message for
		// them.
		Bundle bundle = new Bundle();

		if (title != null && title.length() > 0) {
			bundle.putString("busy_title", title);
		}
		if (message != null && message.length() > 0) {
			bundle.putString("busy_message", message);
		}
		bundle.putBoolean("busy_cancel_able", cancelable);
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = MSG_SHOW_ACTIVITY_INDICATOR;
		handler.sendMessage(msg);
	}

	static void showActivityIndicatorImpl(Bundle bundle) {
		String title = bundle.getString("busy_title");
		String message = bundle.getString("busy_message");
		boolean cancelAble = bundle.getBoolean("busy_cancel_able");

		// Dismissing the previous dialog keeps at most one indicator showing. progressDialog is
		// only touched on the handler thread.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(
				DYSupportActivity.getInstance(), title, message, true,
				cancelAble);
	}

	/**
	 * Posts to the handler so the dialog is built on the handler's thread. Null and empty strings
	 * are treated the same.
	 */
	public static void showAlertDialog(String title, String message,
			String okTitle, String cancelTitle, boolean cancelAble) {
		Message msg = new Message();
		Bundle bundle = new Bundle();

		if (title != null && title.length() > 0) {
			bundle.putString("alert_title", title);
		}
		if (message != null && message.length() > 0) {
			bundle.putString("alert_message", message);
		}
		if (okTitle != null && okTitle.length() > 0) {
			bundle.putString("alert_ok_title", okTitle);
		}
		if (cancelTitle != null && cancelTitle.length() > 0) {
			bundle.putString("alert_cancel_title", cancelTitle);
		}
		bundle.putBoolean("alert_cancel_able", cancelAble);
		msg.setData(bundle);
		msg.what = MSG_SHOW_ALERT_DIALOG;
		handler.sendMessage(msg);
	}

	/**
	 * Absent strings leave out that part of the dialog. With no button titles and cancelAble
	 * false, the user cannot close the dialog. Dismissing it with Back calls neither native
	 * callback.
	 */
	static void showAlertDialogImpl(Bundle bundle) {
		String title = bundle.getString("alert_title");
		String message = bundle.getString("alert_message");
		String okTitle = bundle.getString("alert_ok_title");
		String cancelTitle = bundle.getString("alert_cancel_title");
		boolean cancelAble = bundle.getBoolean("alert_cancel_able");
		Context context = DYSupportActivity.getInstance();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setCancelable(cancelAble);
		if (title != null) {

			TextView textView = new TextView(context);
			textView.setText(title);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			// setTextSize(float) takes scaled pixels, so this is 20sp.
			textView.setTextSize(20);
			alertDialogBuilder.setCustomTitle(textView);
		}
		if (message != null) {
			alertDialogBuilder.setMessage(message);
		}
		if (okTitle != null) {
			alertDialogBuilder.setPositiveButton(okTitle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							nativeAlertDialogOnPositiveClick();
						}
					});
		}
		if (cancelTitle != null) {
			alertDialogBuilder.setNegativeButton(cancelTitle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							nativeAlertDialogOnNegativeClick();
						}
					});
		}

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public static String systemVersion() {
		String result;

		result = android.os.Build.VERSION.RELEASE;
		return getDefaultUnknowValue(result);
	}

	public static void vibrate() {
		try {
			Vibrator vibrator = (Vibrator) DYSupportActivity.getInstance()
					.getSystemService(Context.VIBRATOR_SERVICE);

			if (vibrator != null) {
				// The first value is a delay and the rest alternate on and off: wait 200 ms, buzz
				// 100 ms, pause 200 ms, buzz 100 ms, 600 ms in all. -1 plays the pattern once
				// without repeating.
				vibrator.vibrate(new long[] { 200, 100, 200, 100 }, -1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
