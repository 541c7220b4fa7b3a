/*
 * Subclass of PersonInfoActivity that binds its views and moves its annotated methods between
 * threads through the AndroidAnnotations API. onCreate registers this activity with its own
 * notifier, runs the parent's onCreate, and then sets the layout, so view binding and afterInflat
 * happen only after userInfo has been loaded. postUserIcon, canModifySchool, canModifySex and
 * modifySchool each hand the parent's body to the background executor and return at once.
 * processResult is posted to the UI thread. The static intent methods return a builder that starts
 * this activity from a Context or from either kind of Fragment.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifySchoolRes;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonInfoActivity_ extends PersonInfoActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap wraps only init_ and the parent's onCreate, and the previous notifier
		// is restored afterwards. The layout is set last, and that call triggers onViewChanged.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.person_info_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Every setContentView overload notifies only after the view is attached, so onViewChanged can
	 * find the rows.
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

	@Override
	public void onViewChanged(HasViews hasViews) {
		// All eight fields are assigned before afterInflat runs, because afterInflat and
		// bindClickListeners dereference them.
		titleBar = ((TitleBar) hasViews.findViewById(R.id.personIndexTitle));
		headImgLayout = hasViews.findViewById(R.id.head_img_layout);
		nickNameRow = ((TableView) hasViews.findViewById(R.id.nick_name_row));
		sexRow = ((TableView) hasViews.findViewById(R.id.sex_row));
		schoolRow = ((TableView) hasViews.findViewById(R.id.school_row));
		personDesRow = ((TableView) hasViews.findViewById(R.id.person_des_row));
		personHeadImg = ((SimpleDraweeView) hasViews.findViewById(R.id.person_head_img));
		modifyPhoneRow = ((TableView) hasViews.findViewById(R.id.modify_phone_row));
		afterInflat();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		/**
		 * The field named fragmentSupport_ holds a framework Fragment and fragment_ holds a
		 * support-library one; only the matching constructor sets each.
		 */
		private android.app.Fragment fragmentSupport_;
		private android.support.v4.app.Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, PersonInfoActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), PersonInfoActivity_.class);
			fragmentSupport_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), PersonInfoActivity_.class);
			fragment_ = fragment;
		}

		/**
		 * A support Fragment wins, then a framework Fragment, then an Activity context. Any other
		 * Context falls back to startActivity, which returns no result. Below API 16 the options
		 * bundle is left out.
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
	 * Posts the parent's result handling to the main thread with no delay, so it can touch
	 * schoolRow.
	 */
	@Override
	protected void processResult(final com.zaltetia.mobile.model.res.presonsetting.other.ModifySchoolRes res,
			final com.zaltetia.mobile.model.res.school.SchoolModel school) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PersonInfoActivity_.super.processResult(res, school);
			}
		}, 0L);
	}

	@Override
	protected void postUserIcon() {
		// Returns to the caller at once; the upload and any follow-up calls run on the executor's
		// thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PersonInfoActivity_.super.postUserIcon();
				} catch (Throwable e) {
					// Any Throwable ends up in the default uncaught-exception handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * canModifySchool, canModifySex and modifySchool all follow the same pattern: the parent's
	 * body runs on the background executor, and any Throwable goes to the default
	 * uncaught-exception handler.
	 */
	@Override
	protected void canModifySchool() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PersonInfoActivity_.super.canModifySchool();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void canModifySex() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PersonInfoActivity_.super.canModifySex();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void modifySchool(final com.zaltetia.mobile.model.res.school.SchoolModel school) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PersonInfoActivity_.super.modifySchool(school);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
