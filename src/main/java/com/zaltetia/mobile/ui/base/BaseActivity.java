/*
 * Common Activity base that wires shared services into each screen's lifecycle. onCreate creates
 * the DialogHelper behind the alert, toast and progress methods, registers the activity as a push
 * listener and, depending on three flags, registers a local receiver that finishes the activity on
 * logout or login broadcasts; onDestroy undoes both registrations. The class holds back soft
 * keyboard requests until the window has focus and reports page start and end to MobclickAgent on
 * resume and pause. It also builds the authentication, reward and share dialogs.
 */
package com.zaltetia.mobile.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zaltetia.mobile.ui.share.UMSharePopViewNew;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements ActivityCallbacks,
		PushContentListener {

	/**
	 * These are read only in onCreate, so a subclass must set them before calling super.onCreate,
	 * for example in its constructor. By default the activity finishes on logout and on login
	 * cancel but not on login success.
	 */
	protected boolean finishOnLogout = true;
	protected boolean finishOnLoginSuccess;
	protected boolean finishOnLoginCancel = true;
	protected String className;

	/**
	 * Full class name, including the package, taken at construction.
	 */
	public BaseActivity() {
		className = getClass().getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The alert, toast and progress methods all go through this helper, so they work only
		// after onCreate has run.
		dialogHelper = new DialogHelper(this);

		((CampusApplication) getApplication()).addPushContentListener(this);

		// 注册本地收发器
		if (finishOnLogout || finishOnLoginSuccess || finishOnLoginCancel) {
			logoutReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// With finishOnLoginSuccess on, any delivered action finishes the activity
					// with RESULT_OK, including logout and cancel. With it off, only logout or
					// cancel finish it and no result is set. With the default flags, for example,
					// com.zaltetia.LOGOUT finishes the activity without a result.
					if ("com.zaltetia.LOGOUT".equals(intent.getAction())
							|| "com.zaltetia.login.CANCEL"
									.equals(intent.getAction())
							|| finishOnLoginSuccess) {
						if (finishOnLoginSuccess) {
							BaseActivity.this.setResult(Activity.RESULT_OK);
						}
						finish();
					}
				}

			};
			// Only the enabled flags add actions, so the receiver is never delivered an action
			// whose flag is off.
			IntentFilter intentFilter = new IntentFilter();
			if (finishOnLogout) {
				intentFilter.addAction("com.zaltetia.LOGOUT");
			}
			if (finishOnLoginSuccess) {
				intentFilter.addAction("com.zaltetia.login.SUCCESS");
			}
			if (finishOnLoginCancel) {
				intentFilter.addAction("com.zaltetia.login.CANCEL");
			}
			// Registered on the application context's LocalBroadcastManager and removed again in
			// onDestroy.
			LocalBroadcastManager.getInstance(getApplicationContext())
					.registerReceiver(logoutReceiver, intentFilter);
		}
	}

	/**
	 * Each call starts a new thread that sends the share report through a TopicService built on
	 * the application context; nothing is returned or reported back to the caller.
	 */
	@Override
	public void reportShare(final String platform, final String topic_id,
			final String share_type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				TopicService topicService = new TopicService(
						getApplicationContext());
				topicService.regShareReport(topic_id, platform, share_type);
			}
		}).start();
	}

	/**
	 * Shortcut that always makes the dialog cancelable.
	 */
	public void alert(String title, String cont, String leftText,
			OnClickListener leftListen, String rightText,
			OnClickListener rightListen) {
		alert(title, cont, leftText, leftListen, rightText, rightListen,
				Boolean.valueOf(true));
	}

	/**
	 * Variant with a content gravity, also always cancelable.
	 */
	public void alert(String title, String cont, int gravity, String leftText,
			OnClickListener leftListen, String rightText,
			OnClickListener rightListen) {
		this.dialogHelper.alert(title, cont, gravity, leftText, leftListen,
				rightText, rightListen, Boolean.valueOf(true));
	}

	public void alert(String title, String cont, String leftText,
			OnClickListener leftListen, String rightText,
			OnClickListener rightListen, Boolean isCancelable) {
		this.dialogHelper.alert(title, cont, leftText, leftListen, rightText,
				rightListen, isCancelable);
	}

	@Override
	public void toast(final String message, int duration) {
		this.dialogHelper.toast(message, duration);
	}

	@Override
	public void dismissProgressDialog() {
		this.dialogHelper.dismissProgressDialog();
	}

	/**
	 * Shows a progress dialog the user cannot dismiss, with no cancel listener.
	 */
	@Override
	public void showProgressDialog(String message) {
		showProgressDialog(message, null, false);
	}

	/**
	 * 显示进度对话框
	 * 
	 * @param message
	 * @param cancelListener
	 * @param isCancelable
	 *            设置进度对话框是否能手动关闭
	 */
	public void showProgressDialog(String message,
			OnCancelListener cancelListener, boolean isCancelable) {
		this.dialogHelper.showProgressDialog(message, isCancelable,
				cancelListener);
	}

	/**
	 * Last focus state seen in onWindowFocusChanged; keyboard requests wait until this is true.
	 */
	private boolean windowFocused;
	/**
	 * Set when a keyboard request arrives while the window has no focus, and cleared once the
	 * keyboard is actually requested.
	 */
	private boolean pendingInputFocus;
	private BroadcastReceiver logoutReceiver;
	/**
	 * Only the latest deferred view is kept, so a second request made before focus replaces the
	 * first.
	 */
	private View pendingInputView;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.windowFocused = hasFocus;
		// Replays a deferred keyboard request as soon as the window gains focus.
		if (hasFocus && pendingInputFocus) {
			requestFocusAndShow(pendingInputView);
		}
	}

	public void showInputMethodPannel(View view) {
		if (windowFocused) {
			requestFocusAndShow(view);
		} else {
			// 等待获取焦点
			pendingInputFocus = true;
			pendingInputView = view;
		}
	}

	/**
	 * Posts to the decor view, so the focus request and showSoftInput run in a later UI-thread
	 * message; the pending flag is cleared there.
	 */
	private void requestFocusAndShow(View view) {
		final View tempView = view;
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				tempView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(tempView, 0);
				pendingInputFocus = false;
			}
		});
	}

	/**
	 * Skips both the focus wait and the post. It also clears pendingInputFocus, so a deferred
	 * request still waiting for focus is dropped.
	 */
	public void showInputImmediately(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
		pendingInputFocus = false;
	}

	/**
	 * Uses the view's window token, so the view must be attached to a window.
	 */
	protected void closeInputMethodPanel(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the simple class name and has to match the onPageEnd call in onPause;
		// the activity also becomes the application's current activity.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		CampusApplication.getInstance().setCurrentActivity(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void update(Intent intent, Context context) {

	}

	protected DialogHelper dialogHelper;

	@Override
	public DialogHelper getDialogHelper() {
		return this.dialogHelper;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when all three finish flags were off, since no receiver was registered then.
		if (logoutReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext())
					.unregisterReceiver(logoutReceiver);
		}

		// Pairs with addPushContentListener in onCreate.
		CampusApplication.getInstance().removePushListener(this);
	}

	@Override
	public void toLogin(String from) {
		// Opens the login entry screen and passes the caller's source tag as the login_from extra.
		Intent intent = new Intent(this, AppIndexActivity.class);
		intent.putExtra("login_from", from);
		this.startActivity(intent);
	}

	@Override
	public void authenticateUser(final AuthenticateStatusData status,
			final boolean openShare, final ShareData sharePage) {
		// Does nothing for a null status or for verify_status 1. Otherwise it builds the dialog on
		// the UI thread, so it can be called from a worker thread. Status 2 selects the first
		// label and makes the second listener start LBSAuthenticateActivity_ for a result with
		// request code 273; any other status selects the other label, and that listener only
		// dismisses the dialog.
		if (null != status && 1 != status.verify_status) {
			runOnUiThread(new Runnable() {
				public void run() {
					final Dialog dialog = new Dialog(BaseActivity.this,
							R.style.alertDialog);
					final AuthenticateView av = new AuthenticateView(
							BaseActivity.this);

					String leftText = null;
					if (2 == status.verify_status) {
						leftText = "立即认证";
					} else {
						leftText = "好的";
					}

					av.updateData(status.msg, leftText,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 放弃认证
									dialog.dismiss();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 认证
									if (2 == status.verify_status) {
										Intent intent = new Intent(
												BaseActivity.this,
												LBSAuthenticateActivity_.class);
										startActivityForResult(intent,
												273);
									}

									dialog.dismiss();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 邀请
									dialog.dismiss();
									openShareDialogNew(sharePage);
								}
							}, openShare);

					dialog.setContentView(av);
					// Both dimensions wrap the content.
					final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
		}
	}

	@Override
	public void rewardUser(RewardData data, boolean showPop) {
		// When showPop is set, a modal dialog two thirds of the screen width is shown (720 px on a
		// 1080 px wide display) that ignores touches outside it. Otherwise a short, vertically
		// centered toast shows the tael count.
		if (showPop) {
			final Dialog dialog = new Dialog(this, R.style.alertDialog);
			final RewardPopView pop = new RewardPopView(this);
			// 显示奖励框
			pop.initRewardData(data, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(pop);
			int dw = this.getResources().getDisplayMetrics().widthPixels * 2 / 3;
			int dh = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(dw, dh);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			// 悬浮加币框
			Toast toast = new Toast(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.money_toast_layout, null);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			TextView moneyCountView = (TextView) view
					.findViewById(R.id.moneyCountView);
			moneyCountView.setText("+" + data.tael);
			// Rewards of 5 or more switch the toast view to the toast_bg background.
			if (data.tael >= 5) {
				view.setBackgroundResource(R.drawable.toast_bg);
			}

			toast.setView(view);
			toast.show();
		}
	}

	@Override
	public void openShareDialogNew(ShareData data) {
		// A slide-styled dialog is anchored to the bottom and stretched to full width; the view's
		// close listener dismisses it.
		final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		UMSharePopViewNew sharePopView = new UMSharePopViewNew(this);
		sharePopView.updateData(data, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(sharePopView);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
