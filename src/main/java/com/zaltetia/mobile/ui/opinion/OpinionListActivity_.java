/*
 * Builds on OpinionListActivity to carry out what its annotations ask for. It binds the two views
 * once a layout is set, runs afterViews, moves each @Background method onto BackgroundExecutor and
 * each @UiThread method onto the main thread, and provides intent builders for starting the
 * screen. The order is onCreate, then setContentView, then notifyViewChanged, then onViewChanged,
 * then afterViews, so the view fields are assigned before afterViews reads them. Each override
 * runs the parent's body through OpinionListActivity_.super inside a task, so only the thread
 * changes.
 */
package com.zaltetia.mobile.ui.opinion;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionData;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionListRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionPercentageRes;
import com.zaltetia.mobile.ui.bbs.view.OpinionItemView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpinionListActivity_ extends OpinionListActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in so that listeners registered during super.onCreate, including
		// this one, attach to this instance's notifier. Restoring the previous one afterwards
		// leaves other instances unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		registerViewListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Runs after the notifier is restored; the override below fires the notification that
		// binds the views.
		setContentView(R.layout.opinion_list_layout);
	}

	private void registerViewListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload notifies. Setting content again therefore rebinds the
		// views and runs afterViews a second time.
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

	/**
	 * Entry points that return a builder targeting this class, from a context, a platform fragment
	 * or a support fragment.
	 */
	public static OpinionListActivity_.IntentBuilder_ intent(Context context) {
		return new OpinionListActivity_.IntentBuilder_(context);
	}

	public static OpinionListActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new OpinionListActivity_.IntentBuilder_(fragment);
	}

	public static OpinionListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new OpinionListActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The views are looked up by id before afterViews runs. If the layout lacks an id, that
		// field is null.
		opinionList = ((PullToRefreshListView) hasViews.findViewById(R.id.opinionListView));
		titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
		afterViews();
	}

	@Override
	protected void afterOpinionList(final boolean isForLoadMore, final OpinionListRes res) {
		// Posts the parent's body to the main thread with zero delay, so the caller returns before
		// it runs, even on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				OpinionListActivity_.super.afterOpinionList(isForLoadMore, res);
			}
		}, 0L);
	}

	@Override
	protected void afterSupportViewPoint(final OpinionPercentageRes res, final OpinionItemView itemView, final String oldSupportID, final OpinionData itemData) {
		// Same main-thread handoff as afterOpinionList; the arguments are final so the Runnable
		// can capture them.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				OpinionListActivity_.super.afterSupportViewPoint(res, itemView, oldSupportID, itemData);
			}
		}, 0L);
	}

	@Override
	protected void afterGetVerifyStatus(final AuthenticateStatusRes res) {
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				OpinionListActivity_.super.afterGetVerifyStatus(res);
			}
		}, 0L);
	}

	@Override
	protected void getOpinionList(final boolean isForLoadMore, final int reqPage) {
		// The request runs on BackgroundExecutor. Any Throwable goes to the default uncaught
		// exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

			@Override
			public void execute() {
				try {
					OpinionListActivity_.super.getOpinionList(isForLoadMore, reqPage);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void postSupportViewPoint(final String topicId, final String supportID, final OpinionItemView itemView, final String oldSupportID, final OpinionData itemData) {
		// Same background pattern as getOpinionList, so a Throwable other than ServiceException
		// reaches the default uncaught exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

			@Override
			public void execute() {
				try {
					OpinionListActivity_.super.postSupportViewPoint(topicId, supportID, itemView, oldSupportID, itemData);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void getVerifyStatus(final String fromPostMsg) {
		// Runs the verification query off the main thread. Its result arrives through
		// afterGetVerifyStatus, which hops back to the main thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

			@Override
			public void execute() {
				try {
					OpinionListActivity_.super.getVerifyStatus(fromPostMsg);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builds the intent for this screen and records which fragment, if any, should receive the
	 * result.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<OpinionListActivity_.IntentBuilder_> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, OpinionListActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// Uses the fragment's host activity as the context, so the fragment must be attached
			// when the builder is made.
			super(fragment.getActivity(), OpinionListActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), OpinionListActivity_.class);
			fragmentSupport_ = fragment;
		}

		/**
		 * Picks the starter in order: support fragment, then platform fragment, then an Activity
		 * context, then any other context.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					// The overload that takes an options Bundle exists only from Jelly Bean on, so
					// earlier versions drop lastOptions.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						fragment_.startActivityForResult(intent, requestCode, lastOptions);
					} else {
						fragment_.startActivityForResult(intent, requestCode);
					}
				} else {
					// A context that is not an Activity cannot receive a result, so the request
					// code is not used and the screen is started plainly.
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							context.startActivity(intent, lastOptions);
						} else {
							context.startActivity(intent);
						}
					}
				}
			}
			return new PostActivityStarter(context);
		}
	}
}
