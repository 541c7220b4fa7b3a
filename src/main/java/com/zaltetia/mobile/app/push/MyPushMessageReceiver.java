package com.zaltetia.mobile.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.util.AppForegroundUtils;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.json.JsonBundleUtils;
import com.zaltetia.mobile.log.AppLogger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class MyPushMessageReceiver extends XGPushBaseReceiver {
	private static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	/**
	 * Holds the player last started by playSoundAndVibrate, so a new notification can release it
	 * before playing again.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * The handler is bound to the main looper, so every posted Runnable runs on the main thread
	 * whatever thread delivered the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	/**
	 * onTextMessage 收到消息的回调
	 */
	@Override
	public void onTextMessage(final Context context,
			final XGPushTextMessage message) {
		// TextUtils.isEmpty is true for both null and "", so neither kind of message reaches the
		// JSON parser.
		if (TextUtils.isEmpty(message.getCustomContent())) {
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				AppLogger.i("TPush", "==================" + message.toString());
				JSONObject pushData = JSON.parseObject(message
						.getCustomContent());
				String schema = pushData.getString("schema");
				String host = pushData.getString("host");
				JSONObject params = pushData.getJSONObject("v");
				String type = params.getString("type");
				String showfg = params.getString("showfg");

				// The dialog branch wins whenever the app is in the foreground and showfg is
				// exactly "y", whatever the type.
				if (AppForegroundUtils.isAppOnForeground(context)
						&& !TextUtils.isEmpty(showfg) && "y".equals(showfg)) {
					// 在前台显示dialog
					Intent intent = new Intent(context,
							PushDialogActivity.class);
					intent.putExtra("params",
							JsonBundleUtils.json2Bundle(params));
					// PushDialogActivity finishes without showing anything when it finds no
					// pushdata extra.
					intent.putExtra("pushdata", pushData);
					intent.putExtra("title", message.getTitle());
					intent.putExtra("content", message.getContent());
					// NEW_TASK is needed because this context is not an Activity. SINGLE_TOP with
					// CLEAR_TOP reuses a PushDialogActivity already on top, which then gets the
					// new intent through onNewIntent.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} else if ("broadcast".equals(type)) {
					// 消息转发 后台简化成了通知的形式
					if (!AppForegroundUtils.isAppOnForeground(context)) {
						Notification notification = buildNotification(context,
								message.getTitle(), message.getContent(),
								schema, host, params);
						showNotification(context, notification);
					}
					// The broadcast is sent in both cases. It carries the whole "v" object under
					// "v" and reaches only receivers registered with LocalBroadcastManager in this
					// process.
					Intent intent = new Intent("com.campus.action.PUSH_MESSAGE");
					intent.putExtra("v", params);
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							intent);
				} else {
					// Every other type posts a notification even while the app is in the
					// foreground.
					Notification notification = buildNotification(context,
							message.getTitle(), message.getContent(), schema,
							host, params);
					showNotification(context, notification);
				}
			}

			private void showNotification(Context context,
					Notification notification) {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// A random id from 0 to 99999 means successive notifications usually stay side by
				// side. Two messages that draw the same id replace each other.
				notificationManager.notify(
						new Random().nextInt(100000), // 通知索引
						notification);
				playSoundAndVibrate(context);
			}

			private Notification buildNotification(Context context,
					String title, String content, String schema, String host,
					JSONObject params) {
				Uri uri = Uri.parse(schema + "://" + host
						+ "/welcome");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(uri);
				intent.putExtra("params", JsonBundleUtils.json2Bundle(params));
				// Each notification gets a different random request code, so its PendingIntent and
				// "params" extras stay separate. FLAG_UPDATE_CURRENT refreshes the extras only
				// when the same code comes up again.
				PendingIntent pi = PendingIntent.getActivity(context,
						new Random().nextInt(10000000), // 请求码
						intent, PendingIntent.FLAG_UPDATE_CURRENT);

				Notification n;
				// Notification.Builder exists only from Honeycomb on. Older versions set the
				// content through setLatestEventInfo, called by reflection; if that fails, the
				// error is logged and the notification has no title, text or tap action.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					n = new Notification();
					n.icon = R.drawable.icon_notify;
					try {
						Method deprecatedMethod = n
								.getClass()
								.getMethod("setLatestEventInfo", Context.class,
										CharSequence.class, CharSequence.class,
										PendingIntent.class);
						deprecatedMethod.invoke(n, context, title, content, pi);
					} catch (NoSuchMethodException | IllegalAccessException
							| IllegalArgumentException
							| InvocationTargetException e) {
						AppLogger.w(TAG, "Method not found" + e.getMessage());
					}
				} else {
					n = new Notification.Builder(context).setContentIntent(pi)
							.setSmallIcon(R.drawable.icon_notify)
							.setContentTitle(title).setContentText(content).build();
				}
				n.tickerText = title;
				// The plain assignment replaces any flags the builder set. AUTO_CANCEL removes the
				// notification once it is tapped.
				n.flags = Notification.FLAG_AUTO_CANCEL;
				return n;
			}

		});
	}

	/**
	 * Sound plays when "sound_key" is unset or "on", and any other value silences it. Vibration
	 * follows the same rule for "vibrate_key": unset means vibrate, and a set value vibrates only
	 * if it is "on". The vibration lasts 500 ms.
	 */
	private void playSoundAndVibrate(Context context) {
		PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
		String soundFlag = preferenceStore.getString("sound_key");

		if (TextUtils.isEmpty(soundFlag) || "on".equals(soundFlag)) {
			// Any previous player is released before a new one is created.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_NOTIFICATION);
			if (soundUri != null) {
				// MediaPlayer.create returns null when the URI cannot be prepared, and in that
				// case nothing plays.
				mediaPlayer = MediaPlayer.create(context, soundUri);
			}
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						// The field is cleared only if it still points to this player, so a newer
						// player started in the meantime is not lost.
						if (mediaPlayer == mp) {
							mediaPlayer = null;
						}
					}
				});
				mediaPlayer.start();
			}
		}
		String vibrateFlag = preferenceStore.getString("vibrate_key");
		boolean vibrateSetting = true;
		if (!TextUtils.isEmpty(vibrateFlag)) {
			vibrateSetting = "on".equals(vibrateFlag);
		}
		if (vibrateSetting) {
			Vibrator v = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500L);
		}
	}

	/**
	 * onNotifactionClickedResult 通知被点击之后的回调
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            通知内容
	 */
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		AppLogger.i("TPush", "==============onNotifactionClickedResult" + message.toString());
	}

	/**
	 * onNotifactionShowedResult 通知被展示之后的回调
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            通知内容
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		AppLogger.i("TPush", "==============onNotifactionShowedResult"
				+ message.toString());
	}

}
