/*
 * Subclass of PostCommentActivity that binds its six view fields from post_comment_layout, runs
 * addOneComment on a background executor, and sends afterAddFloorComment back to the UI thread. It
 * also offers intent builders that start it. onCreate installs this instance's notifier while the
 * parent's onCreate runs, which registers this activity as the listener. The setContentView that
 * follows fires onViewChanged, which assigns the fields and then calls afterViews, so the parent's
 * listeners are attached only after all six lookups.
 */
package com.zaltetia.mobile.ui.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostCommentActivity_ extends PostCommentActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this instance's notifier for the length of super.onCreate ties the listener
		// registration to it; restoring the old one afterwards confines the swap to that call.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		registerViewListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so the parent's onCreate sees null view fields;
		// the notification from this call is what runs afterViews.
		setContentView(R.layout.post_comment_layout);
	}

	private void registerViewListener(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// All three overloads notify, so a new content view rebinds the fields and runs afterViews
		// again, which attaches the click listeners again.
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

	public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		picRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.commentPicRecyclerView));
		titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
		addHiddenContainer = ((ViewGroup) hasViews.findViewById(R.id.addHiddenContent));
		contentEdit = ((EditText) hasViews.findViewById(R.id.commentContent));
		hiddenContentEdit = ((EditText) hasViews.findViewById(R.id.hiddenContentView));
		addHiddenText = ((TextView) hasViews.findViewById(R.id.addHiddenView));
		// Called after the six assignments, because the parent's afterViews uses addHiddenText,
		// picRecyclerView, titleBar and addHiddenContainer.
		afterViews();
	}

	@Override
	protected void afterAddFloorComment(final PostCommentRes res) {
		// Posted with zero delay, so the parent's dialog dismissal, toast and finish run on the UI
		// thread even when called from the background task.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PostCommentActivity_.super.afterAddFloorComment(res);
			}
		}, 0L);
	}

	@Override
	protected void addOneComment() {
		// The click handler returns right away while the upload runs on the executor with empty id
		// and serial and zero delay.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					// A Throwable from the parent reaches the default uncaught-exception handler.
					PostCommentActivity_.super.addOneComment();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Intent builder aimed at this subclass; the fragment it was built from, if any, decides how
	 * startForResult launches.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, PostCommentActivity_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			// The fragment's host activity becomes the context, so the fragment must be attached
			// when the builder is made.
			super(fragment.getActivity(), PostCommentActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), PostCommentActivity_.class);
			supportFragment = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Launch order is support fragment, then platform fragment, then an Activity through
			// ActivityCompat, and otherwise a plain startActivity that ignores requestCode, as
			// when the builder is made from an application context.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				// The Bundle of options is passed only on API 16 and above, where those overloads
				// exist.
				if (Build.VERSION.SDK_INT >= 16) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					fragment.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
