/*
 * Binds the views, provides a builder for starting the screen, and moves the two annotated methods
 * onto the right threads. onCreate installs its own OnViewChangedNotifier while registering
 * itself, restores the previous one, and then sets the layout. Each setContentView override
 * notifies, so onViewChanged looks up the five views and only then calls afterViews. validateSms
 * runs the base body on BackgroundExecutor, and afterValidateSms posts the base body to a
 * main-looper Handler. IntentBuilder_ starts this class from a context or a support fragment.
 */
package com.zaltetia.mobile.sms.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.RequestVerifyRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneValidateActivity_ extends PhoneValidateActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping notifiers makes the registration in init_ land on this activity's notifier. The
		// previous one is restored before the layout is set.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here triggers onViewChanged, which binds the fields that afterViews
		// dereferences. Calling afterViews before this point would find them null.
		setContentView(R.layout.phone_validate_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies, so the views are rebound and afterViews runs
		// again whenever content is replaced.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		sendSmsBtn = ((Button) hasViews.findViewById(R.id.sendSms));
		titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
		phoneNoView = ((TextView) hasViews.findViewById(R.id.phoneNo));
		smsContentView = ((TextView) hasViews.findViewById(R.id.smsContent));
		sendAddrView = ((TextView) hasViews.findViewById(R.id.sendAddr));
		afterViews();
	}

	@Override
	public void afterValidateSms(final RequestVerifyRes verifyRes) {
		// Always posts, even when already on the main thread, so the base body runs on a later
		// pass of the main looper.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				PhoneValidateActivity_.super.afterValidateSms(verifyRes);
			}
		});
	}

	@Override
	public void validateSms() {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The base body already catches ServiceException, so only other throwables
					// reach the handler below.
					PhoneValidateActivity_.super.validateSms();
				} catch (Throwable e) {
					// Any throwable from the background body goes to the default uncaught handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		};
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				runnable.run();
			}

		});
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, PhoneValidateActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), PhoneValidateActivity_.class);
			// The fragment is kept so that the result goes back to it rather than to its activity.
			fragment_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A fragment receives the result itself, and a plain Activity context uses
			// ActivityCompat with any last options. Any other context starts without a result, so
			// requestCode is dropped.
			if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
		    return new PostActivityStarter(context);
		}

	}

}
