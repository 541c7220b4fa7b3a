/*
 * Subclass of ChannelListActivity that supplies its view binding and threading. onCreate registers
 * this activity as a view listener and then sets the layout; each setContentView variant fires
 * onViewChanged, which finds the title bar and list and calls afterViews. The background methods
 * run the base body on the BackgroundExecutor and the UI-thread methods post it to the
 * UiThreadExecutor. IntentBuilder_ starts this activity from a Context or a fragment.
 */
package com.zaltetia.mobile.ui.channel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.TabConfigRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelListActivity_ extends ChannelListActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// While the base onCreate runs, viewNotifier is the current notifier, so
		// registerViewListener attaches this activity to it; the previous notifier is put back
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewNotifier);
		registerViewListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after registration, so its notify reaches onViewChanged and in turn
		// afterViews.
		setContentView(R.layout.channel_list_layout);
	}

	private void registerViewListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant notifies only after the content is in place, so the lookups
		// in onViewChanged can find the views.
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewNotifier.notifyViewChanged(this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		titleBar = (TitleBar) hasViews.findViewById(R.id.titlebar);
		channelListView = (ListView) hasViews.findViewById(R.id.channelListView);
		// afterViews runs here, after both fields are filled, and runs again every time a content
		// view is set.
		afterViews();
	}

	@Override
	protected void afterOrderAttr(final TextView orderView,
			final BaseResModel baseResModel) {
		// Posts the base body to the UI-thread executor with no delay, so it touches views on the
		// main thread whichever thread called it.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ChannelListActivity_.super.afterOrderAttr(orderView,
						baseResModel);
			}
		}, 0L);
	}

	@Override
	protected void afterSyncConfig(final TabConfigRes tabConfigRes) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ChannelListActivity_.super.afterSyncConfig(tabConfigRes);
			}
		}, 0L);
	}

	@Override
	protected void orderOrUnOderAttr(final TextView orderView,
			final String attr) {
		// The base body is queued on the background executor with zero delay, so the service call
		// stays off the calling thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ChannelListActivity_.super.orderOrUnOderAttr(orderView,
							attr);
				} catch (Throwable e) {
					// Errors from the background body go to the default uncaught handler on the
					// worker thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void updateConfig() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ChannelListActivity_.super.updateConfig();
				} catch (Throwable e) {
					// Errors take the same route as in orderOrUnOderAttr.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builds an intent for ChannelListActivity_ and keeps the fragment it was made from, so
	 * startForResult can deliver the result to that fragment.
	 */
	public static class IntentBuilder_ extends
			ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder_(Context context) {
			super(context, ChannelListActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// getActivity() supplies the context, so the fragment must be attached when the
			// builder is made.
			super(fragment.getActivity(), ChannelListActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
			super(supportFragment.getActivity(), ChannelListActivity_.class);
			this.supportFragment = supportFragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The support fragment is tried first, then the platform fragment, then an Activity
			// context; a plain context can only start the activity, so the request code is dropped
			// on that path. On the fragment and plain-context paths the options bundle is passed
			// only on API 16 and up.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				if (Build.VERSION.SDK_INT >= 16) {
					fragment.startActivityForResult(intent, requestCode,
							lastOptions);
				} else {
					fragment.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context,
						intent, requestCode, lastOptions);
			} else {
				if (Build.VERSION.SDK_INT >= 16) {
					context.startActivity(intent, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
