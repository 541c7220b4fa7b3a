/*
 * Subclass of MovieFloorDetailActivity that binds the floor-detail layout's views to the parent's
 * fields, runs four operations on a background executor, and sends four result handlers back to
 * the UI thread. It also offers builders for intents that start it. During onCreate its own
 * OnViewChangedNotifier is installed, so registerViewListener records this activity. The later
 * setContentView then fires onViewChanged, which assigns every view field before calling
 * afterViews. Each overridden worker or handler only schedules the parent's implementation, so the
 * parent's logic is unchanged and only the thread it runs on differs.
 */
package com.zaltetia.mobile.ui.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovieFloorDetailActivity_ extends MovieFloorDetailActivity implements HasViews, OnViewChangedListener {
	/**
	 * Notifier owned by this instance; it holds the listener registered during onCreate and is
	 * fired by every setContentView overload.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped for this instance's one so the registration below lands
		// here; restoring the previous one right after super.onCreate limits the swap to the
		// parent's onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		registerViewListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after super.onCreate, so view fields are still null while the
		// parent's onCreate runs; this call is what triggers onViewChanged and thus afterViews.
		setContentView(R.layout.floor_detail_layout);
	}

	private void registerViewListener(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every content change re-runs onViewChanged, so replacing the content view rebinds all
		// fields and calls afterViews again.
		super.setContentView(layoutResID);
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
		// Fields are looked up by id in the current content view, and an id missing from the
		// layout leaves its field null; afterViews runs only after all eleven lookups.
		commentListView = ((ListView) hasViews.findViewById(R.id.commentListview));
		commentInput = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
		addCommentButton = ((Button) hasViews.findViewById(R.id.addComment));
		titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
		emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
		faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
		panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
		insertTopicImage = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
		selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
		selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
		deleteImageView = (hasViews.findViewById(R.id.deleteImageView));
		afterViews();
	}

	@Override
	protected void afterDeleteComment(final BaseResModel res, final CmtFloorItem item) {
		// Posted to the UI thread with zero delay, as are the three handlers below, so the
		// parent's handler can touch views even when it is called from a background task.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				MovieFloorDetailActivity_.super.afterDeleteComment(res, item);
			}
		}, 0L);
	}

	@Override
	protected void afterGetFloorComment(final FloorItemRes res) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				MovieFloorDetailActivity_.super.afterGetFloorComment(res);
			}
		}, 0L);
	}

	@Override
	protected void afterPostLikeOrUnlike(final TopicLikeRes res, final boolean getFloorList) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				MovieFloorDetailActivity_.super.afterPostLikeOrUnlike(res, getFloorList);
			}
		}, 0L);
	}

	@Override
	protected void afterAddFloorComment(final PostCommentRes res) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				MovieFloorDetailActivity_.super.afterAddFloorComment(res);
			}
		}, 0L);
	}

	@Override
	protected void deleteComment(final CmtFloorItem item) {
		// The caller returns at once while the parent's method runs on the background executor
		// with empty id and serial and zero delay; any Throwable, unchecked ones included, goes to
		// the default uncaught-exception handler. The three overrides below follow the same
		// pattern.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					MovieFloorDetailActivity_.super.deleteComment(item);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void getFloorCommentDetail() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					MovieFloorDetailActivity_.super.getFloorCommentDetail();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void postLikeOrUnLikeInBg(final boolean isLike, final String id, final String type) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					// The three arguments are final so the task can capture them; they reach the
					// parent unchanged.
					MovieFloorDetailActivity_.super.postLikeOrUnLikeInBg(isLike, id, type);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void addFloorComment() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					MovieFloorDetailActivity_.super.addFloorComment();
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
			super(context, MovieFloorDetailActivity_.class);
		}

		/**
		 * Uses the fragment's host activity as context, so the fragment must already be attached.
		 */
		public IntentBuilder_(android.app.Fragment fragment) {
			super(fragment.getActivity(), MovieFloorDetailActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), MovieFloorDetailActivity_.class);
			supportFragment = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The launch target is chosen in this order: support fragment, platform fragment,
			// Activity context, any other context. Example: when the builder is made from an
			// application context, neither fragment is set and the context is no Activity, so the
			// last branch calls startActivity and requestCode is dropped.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				// Options are passed only on API 16 and above, where the overload that takes a
				// Bundle exists.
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
			// The returned starter wraps the builder's context, whichever branch launched the
			// intent.
			return new PostActivityStarter(context);
		}

	}
}
