/*
 * Subclass that wires view lookup and threading around CampusUserListActivity. onCreate installs
 * its own OnViewChangedNotifier during the parent's onCreate and then sets the topic_common_list
 * layout; every setContentView call notifies it, so onViewChanged binds listView and titleBar and
 * then calls afterViews. loadCampusList runs the parent request on BackgroundExecutor, and
 * afterLoadCampusList reposts the parent's result handling to the main looper, keeping network
 * work off the UI thread and view changes on it. IntentBuilder_ builds intents that start this
 * class from a context or a fragment.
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
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampusUserListActivity_ extends CampusUserListActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so posted tasks run on the UI thread even when posted from the
	 * background task.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is kept and restored after the parent's onCreate, so the
		// registration in init_ applies to this activity's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout triggers onViewChanged and so afterViews, which reads the extras and
		// starts the refresh.
		setContentView(R.layout.topic_common_list);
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
		// Both views are assigned before afterViews, so code run from there finds them set.
		listView = ((PullToRefreshListView) hasViews
				.findViewById(R.id.userListView));
		titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
		afterViews();
	}

	@Override
	public void afterLoadCampusList(final CampusUserListRes res,
			final boolean isAddList) {
		// The parent body is reached through CampusUserListActivity_.super, so this override does
		// not post itself again.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CampusUserListActivity_.super.afterLoadCampusList(res, isAddList);
			}
		});
	}

	@Override
	public void loadCampusList(final String firstId, final String lastId,
			final String schoolIdPara, final boolean isAddList) {
		// The request runs on the background executor. Any Throwable is passed to the default
		// uncaught exception handler instead of being swallowed.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The parent body performs the request and calls afterLoadCampusList, which
					// the override above moves back to the UI thread.
					CampusUserListActivity_.super.loadCampusList(firstId,
							lastId, schoolIdPara, isAddList);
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
			super(context, CampusUserListActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), CampusUserListActivity_.class);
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
		    // The returned starter wraps the context that started the activity.
		    return new PostActivityStarter(context);
		}

	}

}
