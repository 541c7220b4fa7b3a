/*
 * Serves as a base activity that gives its subclasses shared dialog, toast, keyboard,
 * login-redirect, share and reward helpers, most of them delegating to a DialogHelper created in
 * onCreate. onCreate also registers the activity as a push listener with the application and,
 * depending on three flags, a local broadcast receiver that finishes the activity on logout or
 * login broadcasts; onDestroy undoes both registrations. Showing the soft keyboard is deferred
 * until the window has focus, tracked by hasWindowFocus and the pending fields. The authentication
 * dialog can hand off to the share dialog, whose buttons copy or open the shared URL.
 */
package com.zaltetia.mobile.ui.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.framework.application.PushContentListener;
import com.zaltetia.mobile.model.res.reward.RewardData;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;
import com.zaltetia.mobile.ui.authenticate.AuthenticateView;
import com.zaltetia.mobile.ui.authenticate.LBSAuthenticateActivity_;
import com.zaltetia.mobile.ui.reward.RewardPopView;
import com.zaltetia.mobile.ui.share.SharePopViewUM;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements ActivityCallbacks, PushContentListener {
	/**
	 * These flags decide which broadcasts close the activity. They are read once in onCreate, so a
	 * subclass must set them in a field initializer or constructor; changing them later does not
	 * alter the registered filter.
	 */
	protected boolean listenLogout = true;
	protected boolean listenLoginSuccess;
	protected boolean listenLoginCancel = true;
	protected DialogHelper dialogHelper;
	private BroadcastReceiver logoutReceiver;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set when the keyboard was requested before the window had focus; the flag is cleared only
	 * inside the posted runnable, after the keyboard has been requested.
	 */
	private boolean pendingShowInput;
	private View pendingInputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogHelper = new DialogHelper(this);
		CampusApplication.getInstance().addPushContentListener(this);

		// The receiver exists only if at least one flag is set, which is why onDestroy checks it
		// for null before unregistering.
		if (listenLogout || listenLoginSuccess || listenLoginCancel) {
			logoutReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// A logout or cancel action always finishes. When listenLoginSuccess is true,
					// every action that passes the filter finishes, including the success action.
					if ("com.zaltetia.LOGOUT".equals(intent.getAction()) || "com.zaltetia.login.CANCEL".equals(intent.getAction()) || listenLoginSuccess) {
						finish();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			if (listenLogout) {
				filter.addAction("com.zaltetia.LOGOUT");
			}
			if (listenLoginSuccess) {
				filter.addAction("com.zaltetia.login.SUCCESS");
			}
			if (listenLoginCancel) {
				filter.addAction("com.zaltetia.login.CANCEL");
			}
			// A LocalBroadcastManager registration only receives broadcasts sent in-process
			// through the same manager, not system-wide intents.
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logoutReceiver, filter);
		}
	}

	@Override
	public void reportShare(final String msgType, final String topicId, final String reportUrl) {
		// The share report call runs on a new thread so the caller, often the UI thread, does not
		// wait for it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				new TopicService(getApplicationContext()).regShareReport(topicId, msgType, reportUrl);
			}
		}).start();
	}

	private boolean hasWindowFocus;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		hasWindowFocus = hasFocus;
		// Completes a keyboard request that arrived before the window had focus.
		if (hasFocus && pendingShowInput) {
			showInputMethod(pendingInputView);
		}
	}

	protected void showInputMethodPannel(View currentFocus) {
		// Without window focus the keyboard request would not take effect, so the view is stored
		// and onWindowFocusChanged shows it later.
		if (hasWindowFocus) {
			showInputMethod(currentFocus);
		}
		else {
			pendingShowInput = true;
			pendingInputView = currentFocus;
		}
	}

	private Runnable pendingTask;

	private void showInputMethod(final View currentFocus) {
		// Posting to the decor view runs the request on the UI thread after the messages already
		// queued, so the view can take focus before the keyboard is asked for.
		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				currentFocus.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(currentFocus, 0);
				pendingShowInput = false;
			}
		});
	}

	protected void closeInputMethodPannel(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The view supplies the window token; it must be attached to a window for the hide request
		// to apply.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void alert(String title, String message, String buttonText, View.OnClickListener clickListener, String cancelText, View.OnClickListener cancelClickListener) {
		// This overload makes the dialog non-cancelable.
		alert(title, message, buttonText, clickListener, cancelText, cancelClickListener, false);
	}

	public void alert(String title, String message, int viewType, String buttonText, View.OnClickListener clickListener, String cancelText, View.OnClickListener cancelClickListener) {
		dialogHelper.alert(title, message, viewType, buttonText, clickListener, cancelText, cancelClickListener, false);
	}

	public void alert(String title, String message, String buttonText, View.OnClickListener callback, String cancelText, View.OnClickListener cancelCallback, Boolean isCancelable) {
		dialogHelper.alert(title, message, buttonText, callback, cancelText, cancelCallback, isCancelable);
	}

	@Override
	public void toast(String toast, int duration) {
		dialogHelper.toast(toast, duration);
	}

	/** 关闭提示 */
	@Override
	public void dismissProgressDialog() {
		dialogHelper.dismissProgressDialog();
	}

	/** 显示进度提示 */
	@Override
	public void showProgressDialog(String message) {
		// Shows a non-cancelable progress dialog with no cancel listener.
		showProgressDialog(message, null, false);
	}

	/** 显示进度提示 */
	public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
		dialogHelper.showProgressDialog(message, cancelable, cancelListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registers this activity as the application's current activity each time it returns to
		// the foreground.
		CampusApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with onCreate: the receiver and push listener registered there are removed here so
		// the destroyed activity is no longer called back.
		if (logoutReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
		}
		CampusApplication.getInstance().removePushListener(this);
	}

	// ///////////////////////////////push/////////////////////////////////////////
	@Override
	public void update(Intent extras, Context context) {

	}

	@Override
	public DialogHelper getDialogHelper() {
		return dialogHelper;
	}

	@Override
	public void toLogin(String from) {
		// The caller's origin goes to the login screen under the login_from extra.
		Intent intent = new Intent(this, AppIndexActivity.class);
		intent.putExtra("login_from", from);
		startActivity(intent);
	}

	@Override
	public void authenticateUser(final AuthenticateStatusData headData, final boolean isAdd, final ShareData shareData) {

		// Nothing is shown without status data or when verify_status is 1.
		if (headData == null || headData.verify_status == 1) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(BaseFragmentActivity.this, R.style.alertDialog);
				AuthenticateView authenticateView = new AuthenticateView(BaseFragmentActivity.this);

				// Status 2 gets an authenticate-now label; any other status shows a plain
				// acknowledgement label.
				authenticateView.updateData(headData.msg, headData.verify_status == 2 ? "立即认证" : "好的", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (headData.verify_status == 2) {
							// 跳转到认证
							Intent intent = new Intent(BaseFragmentActivity.this, LBSAuthenticateActivity_.class);
							// Only status 2 opens the location-based authentication screen,
							// started for a result; every other status just closes the dialog.
							startActivityForResult(intent, 273);
						}
						dialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
						// The dialog is dismissed first, then the share dialog opens with the same
						// share data.
						openShareDialogNew(shareData);
					}
				}, isAdd);
				dialog.setContentView(authenticateView);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}

	@Override
	public void openShareDialogNew(final ShareData shareData) {

		final Dialog dialog = new Dialog(this, R.style.alertDialog);
		SharePopViewUM sharePopView = new SharePopViewUM(this);
		sharePopView.updateData(shareData, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sharePopView.setCopyViewClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboardManager = (ClipboardManager) BaseFragmentActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(shareData.url);
				BaseFragmentActivity.this.toast("链接已复制到剪切板", Toast.LENGTH_SHORT);
			}
		});
		sharePopView.setOpenBrowserViewClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				if (!TextUtils.isEmpty(shareData.url)) {
					Uri content_url = Uri.parse(shareData.url);
					intent.setData(content_url);
					BaseFragmentActivity.this.startActivity(intent);
				}
			}
		});
		dialog.setContentView(sharePopView);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The share dialog is three quarters of the screen width; on a 1080-pixel-wide screen that
		// is 810 pixels.
		int width = dm.widthPixels * 3 / 4;
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void rewardUser(RewardData rewardData, boolean isAlert) {

		if (isAlert) {
			final Dialog dialog = new Dialog(this, R.style.alertDialog);
			RewardPopView rewardPopView = new RewardPopView(this);
			rewardPopView.initRewardData(rewardData, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			dialog.setContentView(rewardPopView);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The reward dialog is two thirds of the screen width, e.g. 720 pixels on a
			// 1080-pixel-wide screen.
			int width = dm.widthPixels * 2 / 3;
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Unlike the share dialog, a tap outside does not close it; only the reward view's own
			// listener dismisses it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		else {
			Toast toast = new Toast(this);

			LayoutInflater inflate = LayoutInflater.from(this);
			View toastView = inflate.inflate(R.layout.money_toast_layout, null);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			TextView toastTextView = (TextView) toastView.findViewById(R.id.moneyCountView);
			// The toast shows the reward as a signed amount, e.g. a tael of 3 becomes +3.
			toastTextView.setText("+" + rewardData.tael);
			// Amounts of 5 or more get the toast_bg background; a tael of 4 keeps the layout's
			// default.
			if (rewardData.tael >= 5) {
				toastView.setBackgroundResource(R.drawable.toast_bg);
			}
			toast.setView(toastView);
			toast.show();
		}
	}

}
