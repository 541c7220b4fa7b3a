/*
 * Subclass of ModifySexActivity that wires its views and threads through the AndroidAnnotations
 * API. During onCreate it registers with a notifier that fires on each setContentView, and the
 * callback binds the title bar and both sex rows before calling afterViews. modifySex is moved
 * onto the background executor and processResult is posted back to the UI thread. The static
 * intent methods return a builder that launches this activity from a Context or from either kind
 * of Fragment.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifySexRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifySexActivity_ extends ModifySexActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: this instance's notifier becomes current, init_ registers the activity
		// with it, the parent's onCreate runs, and the previous notifier is restored. Only then is
		// the layout set, so onViewChanged and afterViews run after the parent has finished
		// creating.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.modify_sex_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Each setContentView overload attaches the view first and then notifies, so findViewById in
	 * onViewChanged sees the new hierarchy.
	 */
	@Override
	public void setContentView(int layoutResID) {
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

	/**
	 * The fields are assigned before afterViews runs, so afterViews can use them; an id that is
	 * absent from the layout leaves its field null.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
		maleView = ((TableView) hasViews.findViewById(R.id.sex_male));
		femaleView = ((TableView) hasViews.findViewById(R.id.sex_female));
		afterViews();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		/**
		 * Holds a framework Fragment, while fragment_ holds a support-library one; only the
		 * matching constructor sets either.
		 */
		private android.app.Fragment fragmentSupport_;
		private android.support.v4.app.Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, ModifySexActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ModifySexActivity_.class);
			fragmentSupport_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ModifySexActivity_.class);
			fragment_ = fragment;
		}

		/**
		 * Launchers are tried in order: support Fragment, framework Fragment, Activity context,
		 * then a plain Context, which can only startActivity and so drops the request code. Below
		 * API 16 the options bundle is dropped.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode);
			} else if (fragmentSupport_ != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					fragmentSupport_.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					context.startActivity(intent, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}
	}

	/**
	 * Posts the parent's handling to the main thread with no delay.
	 */
	@Override
	protected void processResult(final com.zaltetia.mobile.model.res.presonsetting.other.ModifySexRes res,
			final java.lang.String data) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ModifySexActivity_.super.processResult(res, data);
			}
		}, 0L);
	}

	/**
	 * Returns at once; any Throwable from the parent's modifySex goes to the default
	 * uncaught-exception handler.
	 */
	@Override
	protected void modifySex(final java.lang.String sex) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ModifySexActivity_.super.modifySex(sex);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
