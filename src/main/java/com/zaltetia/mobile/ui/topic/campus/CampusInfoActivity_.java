/*
 * Subclass that wires view lookup and threading around CampusInfoActivity. onCreate installs its
 * own OnViewChangedNotifier while the parent's onCreate runs, then sets the layout; every
 * setContentView call notifies that notifier, so onViewChanged binds listView and then calls
 * afterViews. The two result callbacks are reposted to the main looper, while refreshMessageList
 * hands the request to BackgroundExecutor, so fetching and UI updates run on different threads.
 * IntentBuilder_ builds intents that start this class from a context or a fragment.
 */
package com.zaltetia.mobile.ui.topic.campus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.school.CampusTopicListRes;
import com.zaltetia.mobile.model.res.topic.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampusInfoActivity_ extends CampusInfoActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread whichever
	 * thread posts it.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier for this activity is swapped in for the length of the parent's onCreate, so
		// the registration in init_ lands on it, and the previous one is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires the notifier, which leads to onViewChanged and afterViews;
		// views are only usable after this point.
		setContentView(R.layout.ptr_list_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view,
			ViewGroup.LayoutParams params) {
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

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// listView has to be assigned before afterViews runs, because the setup reached from there
		// uses it.
		listView = ((PullToRefreshListView) hasViews
				.findViewById(R.id.topic_list));
		afterViews();
	}

	@Override
	public void afterRefreshTopicList(final TopicListRes topicList,
			final boolean isAppend) {
		// The call from the background thread is turned into a posted task;
		// CampusInfoActivity_.super reaches the parent body, not this override.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CampusInfoActivity_.super.afterRefreshTopicList(topicList,
						isAppend);
			}
		});
	}

	@Override
	public void afterGetTopicList(final CampusTopicListRes topicList,
			final boolean isAppend) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CampusInfoActivity_.super.afterGetTopicList(topicList, isAppend);
			}
		});
	}

	/**
	 * The list request runs off the main thread. Anything thrown goes to the default uncaught
	 * exception handler.
	 */
	@Override
	public void refreshMessageList(final String fromId, final String toId,
			final boolean isAppend) {
		// The outer task only schedules an inner task; the inner one runs the parent method, which
		// performs the request and calls afterGetTopicList.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					BackgroundExecutor.execute(new BackgroundExecutor.Task(
							"", 0, "") {
						@Override
						public void execute() {
							try {
								CampusInfoActivity_.super.refreshMessageList(
										fromId, toId, isAppend);
							} catch (Throwable e) {
								Thread.getDefaultUncaughtExceptionHandler()
										.uncaughtException(
												Thread.currentThread(), e);
							}
						}
					});
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class IntentBuilder_ extends
			ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, CampusInfoActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), CampusInfoActivity_.class);
			fragment_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A fragment receives the result itself; otherwise an Activity context starts with
			// lastOptions, and any other context can't receive results, so it starts plainly and
			// requestCode is ignored.
			if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(
							(Activity) context, intent, requestCode,
							lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
		    return new PostActivityStarter(context);
		}

	}

}
