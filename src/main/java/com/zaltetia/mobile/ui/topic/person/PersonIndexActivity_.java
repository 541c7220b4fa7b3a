/*
 * Connects PersonIndexActivity to the annotation runtime. It binds the two annotated views and
 * runs onFinishInflate once the layout is set. Each @UiThread method is posted to the main looper,
 * and each @Background method runs on BackgroundExecutor. Every override only calls the matching
 * super method, so the behavior stays in the parent and this class adds only the threading.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.mobile.R;
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonIndexActivity_ extends PersonIndexActivity
		implements HasViews,
		OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// During init_ and super.onCreate, viewChangedNotifier_ is the current notifier, so
		// registerOnViewChangedListener attaches this activity to it. The previous notifier is
		// restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after super.onCreate notifies the listener. As a result, the views
		// are found and onFinishInflate runs inside onCreate, before onStart.
		setContentView(R.layout.person_index_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant notifies only after the content is in place, so findViewById
		// in onViewChanged can find the views.
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both fields are assigned before onFinishInflate because it uses messageList and
		// titleBar.
		messageList = ((PullToRefreshListView) hasViews.findViewById(R.id.person_msg_list));
		titleBar = ((TitleBar) hasViews.findViewById(R.id.personIndexTitle));
		onFinishInflate();
	}

	@Override
	public void afterRefreshTopicList(final TopicListRes res, final boolean isLoadMore) {
		// The call is always posted, even from the main thread, so it runs after the current
		// message rather than inline.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				PersonIndexActivity_.super.afterRefreshTopicList(res, isLoadMore);
			}
		}
		);
	}

	@Override
	public void afterAddAttention(final AttentionRes res) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				PersonIndexActivity_.super.afterAddAttention(res);
			}
		}
		);
	}

	@Override
	public void processPersonInfoRes(final PersonInfoRes res) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				PersonIndexActivity_.super.processPersonInfoRes(res);
			}
		}
		);
	}

	@Override
	public void afterCancelAttention(final AttentionRes res) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				PersonIndexActivity_.super.afterCancelAttention(res);
			}
		}
		);
	}

	@Override
	public void refreshMessageList(final String topicMaxId, final String topicSinceId, final boolean isLoadMore) {
		// The task runs the parent's body. Its @UiThread calls then come back through the posting
		// overrides in this class.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					PersonIndexActivity_.super.refreshMessageList(topicMaxId, topicSinceId, isLoadMore);
				} catch (final Throwable e) {
					// Any Throwable goes to the default uncaught handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	public void cancelAttention(final String userId) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					PersonIndexActivity_.super.cancelAttention(userId);
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	public void getPersonInfo(final String userId) {
		// Called from onFinishInflate during onCreate, so the profile request starts as soon as
		// the views are bound.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					PersonIndexActivity_.super.getPersonInfo(userId);
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	public void addAttetion(final String userId) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					PersonIndexActivity_.super.addAttetion(userId);
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

}
