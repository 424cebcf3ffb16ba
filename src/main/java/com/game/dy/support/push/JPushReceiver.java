/*
 * Receives push broadcasts and forwards each one to native code as a JSON string; for custom
 * messages it also builds and shows a system notification. onReceive installs the shared activity
 * context and loads the native library when no instance exists, copies the extras for the matched
 * action into JSON, and ends with didReceiveRemoteNotification. For received messages,
 * showNotification runs on a background task. It parses the extra JSON, fills the notification
 * through initNotification, and posts it with a pending broadcast that carries the
 * opened-notification fields.
 */
package com.game.dy.support.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.dy.game.lib.R;
import com.game.dy.support.DYHttpConnection;
import com.game.dy.support.DYLog;
import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;

import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	
	/**
	 * Fetches and decodes the URL, then shrinks the result to the width of a bundled drawable,
	 * which serves only as a size reference. On any exception it returns whatever btm held at that
	 * point, which may be null.
	 */
	private Bitmap downLoadImage(final String url) {
		
		Bitmap btm = null;
		try {
			DYHttpConnection connection = DYHttpConnection.sendGetRequest(url,null);
			
			byte[] data = connection.data();
			
			btm = BitmapFactory.decodeByteArray(data, 0, data.length);
			
			Bitmap logo = loadImage(R.drawable.dy_360);	
			if(logo != null) {
				btm = getScaleImage(btm, logo.getWidth());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return btm;
	}
	
	/**
	 * Scales only when either side reaches width. targetWidth is the smaller of width and the
	 * bitmap width, and the height keeps the same ratio. Example: 200x100 with width 72 gives
	 * scale 0.36 and a 72x36 result; 50x100 gives scale 1, a same-size copy; 40x40 comes back
	 * unchanged.
	 */
	private static Bitmap getScaleImage(Bitmap bitmap, int width) {
		
		if (bitmap.getWidth() >= width || bitmap.getHeight() >= width) {
			float targetWidth = bitmap.getWidth() < width ? bitmap
					.getWidth() : width;
			float scale = targetWidth / bitmap.getWidth();
			Bitmap scaledBitmap = Bitmap
					.createBitmap((int) targetWidth, (int) (bitmap.getHeight()
							* scale), Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(scaledBitmap);
			Matrix matrix = new Matrix();
			Paint p = new Paint();
			matrix.setScale(scale, scale);
			canvas.drawBitmap(bitmap, matrix, p);
			
			return	scaledBitmap;
		}
		return bitmap;
	}
	
	/**
	 * Returns null when the walk reaches a view that is neither an ImageView nor a ViewGroup, or a
	 * group that has neither kind of child.
	 */
	private ImageView getNotificationIconView(View contentView) {
		
		ImageView icon = null;
		
		// Walk down the first nested ViewGroup of each level until an ImageView is found
		while(!(contentView instanceof ImageView)) {
			
			if(contentView instanceof ViewGroup) {

				boolean foundNext = false;
				// Takes whichever qualifying child comes first, so a ViewGroup listed before an
				// ImageView sibling is descended into and that sibling is never checked.
				for (int i=0;i< ((ViewGroup)contentView).getChildCount();i++) {
					View child = ((ViewGroup)contentView).getChildAt(i);
					if(child instanceof ImageView) {
						foundNext = true;
						contentView = child;
						break;
					}
					
					if (child instanceof ViewGroup) {
						foundNext = true;
						contentView = child;
						break;
					}
				}
				if (!foundNext) {
					break;
				}
			}else {
				break;
			}
			
		}
		
		if(contentView instanceof ImageView) {
			icon = (ImageView)contentView;
		}
		
		return icon;
	}

	/**
	 * value is the dyn_show number. With 0, the icon is transparent and a custom bitmap layout is
	 * tried; other values select a bundled drawable by ID.
	 */
	private void initNotification(String extraTitle, String extraAlert,
			JSONObject json, int value, Notification notification) throws JSONException {
		
		
		// Matching manufacturers get a custom RemoteViews layout; all other devices get the
		// platform layout with its icon view swapped.
		boolean isXiaomi = Build.MANUFACTURER != null 
				&& Build.MANUFACTURER.toLowerCase().contains("xiaomi");
		
		if(value == 0) {			
			notification.icon = R.drawable.dy_transparency;
		}else {			
			notification.icon = DYPushHandle.idToDrawableID(value);
		}
		
		Bitmap bm = null;
		// A dy_icon_url key takes precedence over the bundled drawable. For value 0 without a URL,
		// idToDrawableID gives 0 and loadImage's catch leaves bm null.
		if(json.has("dy_icon_url")) {
			final String icon_url = json.getString("dy_icon_url");
			
			bm = downLoadImage(icon_url);
		}else {
			bm = loadImage(DYPushHandle.idToDrawableID(value));
		}
		
		if(isXiaomi) {
			
			RemoteViews contentView = null;
			if (value == 0) {
				if(bm != null) {
					contentView = new RemoteViews(DYUtils.packageName(), R.layout.dy_push_layout);
					contentView.setImageViewBitmap(R.id.dy_push_icon, bm);
				}
				
				// With value 0 and no bitmap, value becomes 100, so the next block uses the
				// image-less layout and the transparent drawable.
				if(contentView == null) {
					value = 100;
				}
			}
			
			// Nonzero values also come here and show their bundled drawable by resource ID; bm is
			// not used on this path.
			if(contentView == null) {
				contentView = new RemoteViews(DYUtils.packageName(), DYPushHandle.idToLayoutID(value));
				contentView.setImageViewResource(R.id.dy_push_icon, 
						DYPushHandle.idToDrawableID(value));
			}
			contentView.setTextViewText(R.id.dy_push_title, extraTitle);
			contentView.setTextViewText(R.id.dy_push_text, extraAlert);
			notification.contentView = contentView;
			
		}else {
			
			Context context = DYSupportActivity.getInstance();
			// setLatestEventInfo fills notification.contentView with the platform layout. That
			// layout is inflated below only to discover its icon view's ID.
			notification.setLatestEventInfo(context, extraTitle, extraAlert, null);
					
			LayoutInflater inflater = 
					LayoutInflater.from(context);
			
			try {
				View contentView = 
						inflater.inflate(notification.contentView.getLayoutId(), null);
				
				ImageView notificationIconView = 
						getNotificationIconView(contentView);

				// If no ImageView was found, the resulting exception is caught and the default
				// icon stays.
				notification.contentView.setImageViewBitmap(notificationIconView.getId(),
						bm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Implemented in the native library that onReceive loads; it receives the JSON string built
	 * there.
	 */
	public static native void didReceiveRemoteNotification(String msgInfo);
	
	/**
	 * Any failure, such as an unknown resource ID or an undecodable stream, returns null.
	 */
	private final Bitmap loadImage(int resId) {
		Bitmap bitmap = null;
		try {
			InputStream in = DYSupportActivity.getInstance().getResources().openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Throws JSONException when extraExtra is not valid JSON or lacks dyn_show; a negative
	 * dyn_show shows nothing.
	 */
	final void showNotification(String extraAlert,String extraMsgId, String extraExtra)
			throws JSONException {

		JSONObject json = new JSONObject(extraExtra);
		
		int dyn_show = json.getInt("dyn_show");
		
		if(dyn_show < 0)
			return;
		
		String extraTitle = "";
		if(json.has("dy_title")) {
			extraTitle = json.getString("dy_title");
		}
		
		boolean clean = false;
		if(json.has("dy_clean")) {
			// Only a dy_clean value of 1 adds FLAG_NO_CLEAR below.
			clean = 1 == json.getInt("dy_clean")? true : false;
		}

		Notification notifi = new Notification();
		Context context = DYSupportActivity.getInstance();

		initNotification(extraTitle,  extraAlert, 
				json, dyn_show, notifi);

		// The same ID serves as the notification ID and the PendingIntent request code, so each
		// notification gets its own pending intent rather than FLAG_UPDATE_CURRENT overwriting an
		// earlier one's extras.
		int notificationID = DYPushHandle.nextNotificationID();
		
		// Uses the opened-notification action and the same extra keys that the
		// ACTION_NOTIFICATION_OPENED branch of onReceive reads.
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		intent.addCategory(DYUtils.packageName());
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE,
				extraTitle);
		intent.putExtra(JPushInterface.EXTRA_ALERT, extraAlert);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extraExtra);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID,
				notificationID);
		intent.putExtra(JPushInterface.EXTRA_MSG_ID,
				extraMsgId);

		PendingIntent contentIntent = PendingIntent.getBroadcast(
				context, notificationID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notifi.contentIntent = contentIntent;
		notifi.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification on tap, while FLAG_NO_CLEAR only blocks clear-all,
		// so a dy_clean notification still closes when tapped.
		notifi.flags |= Notification.FLAG_AUTO_CANCEL;
		
		if(clean) {
			notifi.flags |= Notification.FLAG_NO_CLEAR;
		}

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		nm.notify(notificationID, notifi);
	}
	
	public void onReceive(Context context,Intent intent) {

		// When no activity instance exists, the receiver's context is installed and the native
		// library loaded before the native call at the end. A load failure is only printed.
		if(DYSupportActivity.getInstance() == null) {
			
			DYSupportActivity.setInstance(context);
			
			try {
				System.loadLibrary("game");
			}catch(Throwable e) {
				e.printStackTrace();
			}
		}
		
		Bundle bundle = intent.getExtras();
		JSONObject json = new JSONObject();
		try{
			json.put("action", intent.getAction());
			
			if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
	
				json.put("registrationId", regId);

			}else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

				json.put("extraTitle", 
						bundle.getString(JPushInterface.EXTRA_TITLE));
				// These values are final so the AsyncTask below can capture them.
				final String extraAlert = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				json.put("extraMessage", extraAlert);
				final String extraExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				json.put("extraExtra", extraExtra);
				json.put("extraType", 
						bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
				json.put("richPushFilePath", 
						bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH));
				final String extraMsgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
				
				json.put("extraMsgId", extraMsgId);

				// The notification is built off the main thread because showNotification may
				// download an icon; the native call at the end does not wait for it.
				new AsyncTask<Void, Void, Void>(){
					
					@Override
					protected Void doInBackground(Void... nothing) {

						try {
							showNotification(extraAlert, extraMsgId, extraExtra);
							
						}catch(Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				}.execute();
				
			}else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

				json.put("extraNotificationTitle", 
						bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
				json.put("extraAlert", bundle.getString(JPushInterface.EXTRA_ALERT));
				json.put("extraExtra", bundle.getString(JPushInterface.EXTRA_EXTRA));
				json.put("extraNotificationId", 
						bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				json.put("extraContentTyoe", 
						bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
				json.put("extraRichPushHtmlPath", 
						bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH));
				
				String richPushHtmlRes = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES);
				// The comma-separated list becomes a JSON array; for example, "a.png,b.css"
				// becomes ["a.png","b.css"]. When the extra is absent, the key is omitted.
				if(richPushHtmlRes != null) {
					json.put("extraRichPushHtmlRes", 
							new JSONArray(Arrays.asList(richPushHtmlRes.split(","))));
				}
				
				json.put("extraMsgId", bundle.getString(JPushInterface.EXTRA_MSG_ID));
				
			}else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				
				json.put("extraNotificationTitle", 
						bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
				json.put("extraAlert", bundle.getString(JPushInterface.EXTRA_ALERT));
				json.put("extraExtra", bundle.getString(JPushInterface.EXTRA_EXTRA));
				json.put("extraNotificationId", 
						bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				json.put("extraMsgId", 
						bundle.getString(JPushInterface.EXTRA_MSG_ID));
			}else {
				// Unmatched actions still reach native code, carrying only the action field.
				DYLog.e("not match action");
			}

		}catch(JSONException e) {
			e.printStackTrace();
		}
		
		// Runs for every action, even after a JSONException, with whatever fields were put before
		// the failure.
		didReceiveRemoteNotification(json.toString());	
	}
}
