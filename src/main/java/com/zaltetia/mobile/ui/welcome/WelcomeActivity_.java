/*
 * Subclasses WelcomeActivity to supply its view lookups, thread switching and a typed intent
 * builder. onCreate installs this activity's notifier while the parent's onCreate runs, then sets
 * the welcome layout; each setContentView override fires onViewChanged, which binds the splash,
 * logo and skip views and then calls afterViews. Result callbacks are posted to the UI thread, and
 * the two ad refreshes run on BackgroundExecutor with any failure sent to the default uncaught
 * exception handler.
 */
package com.zaltetia.mobile.ui.welcome;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.ads.res.AdsDataRes;
import com.zaltetia.mobile.biz.config.res.LoginInfoGetRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeActivity_ extends WelcomeActivity implements
		HasViews, OnViewChangedListener {

	/**
	 * Notified after every setContentView variant, so onViewChanged and afterViews run once per
	 * content change.
	 */
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only around the parent's onCreate, so listeners registered
		// meanwhile attach to this activity; the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewChangedNotifier);
		registerViewChangedListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This still reaches onViewChanged after the restore because setContentView notifies the
		// viewChangedNotifier field directly.
		setContentView(R.layout.welcome_activity);
	}

	private void registerViewChangedListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier.notifyViewChanged(this);
	}

	/**
	 * Static entry points returning an IntentBuilder_ that remembers the caller, so results can
	 * return to the right fragment.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(
			android.support.v4.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fields are assigned before afterViews runs so it can use them; an id missing from the
		// layout leaves its field null.
		appstoreLogoView = (ImageView) hasViews.findViewById(R.id.appstoreLogo);
		splashBgView = (SimpleDraweeView) hasViews
                .findViewById(R.id.splashBg);
		jumpOverView = (TextView) hasViews.findViewById(R.id.jumpOverView);
		jumpContainer = hasViews.findViewById(R.id.jumpContainer);
		afterViews();
	}

	@Override
	protected void afterRequestAds(final AdsDataRes adsRes) {
		// Whatever thread delivers the result, the parent's handler runs on the main thread with
		// no delay.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				WelcomeActivity_.super.afterRequestAds(adsRes);
			}
		}, 0L);
	}

	@Override
	protected void afterLoginInfoGet(final LoginInfoGetRes loginInfoRes) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				WelcomeActivity_.super.afterLoginInfoGet(loginInfoRes);
			}
		}, 0L);
	}

	@Override
	protected void updateInmobiAds() {
		// The parent's refresh runs off the UI thread; any throwable is handed to the default
		// uncaught exception handler instead of being lost inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					WelcomeActivity_.super.updateInmobiAds();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void updateZaltetiaAdvs() {
		// Same handling as updateInmobiAds, except the task carries the id "10000" within
		// BackgroundExecutor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("10000", 0L, "") {
			@Override
			public void execute() {
				try {
					WelcomeActivity_.super.updateZaltetiaAdvs();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class IntentBuilder_ extends
			ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder_(Context context) {
			super(context, WelcomeActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), WelcomeActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), WelcomeActivity_.class);
			supportFragment = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					fragment.startActivityForResult(intent, requestCode,
							lastOptions);
				} else {
					fragment.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context,
						intent, requestCode, lastOptions);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					context.startActivity(intent, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			// Returned to the caller in every branch, bound to the builder's context.
			return new PostActivityStarter(context);
		}

	}
}
