/*
 * Subclass of ActUserCommentActivity that supplies what its AndroidAnnotations annotations ask
 * for. During onCreate it registers itself for view changes, and each setContentView call then
 * binds the @ViewById fields and runs afterViews. It runs postUserComment on BackgroundExecutor
 * and sends afterPostUserComment back to the main thread. Static intent methods return a builder
 * that starts this class from a Context or either kind of Fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.grid.NoScrollGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActUserCommentActivity_ extends ActUserCommentActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier, which holds the listener and is fired by every
     * setContentView override.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerViewListener register on it; the
        // previous one is restored after super.onCreate, so later registrations elsewhere do not
        // reach this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so BaseActivity's onCreate runs before any
        // view field is bound; this call leads through onViewChanged to afterViews and init.
        setContentView(R.layout.act_comment_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so a second call binds the fields again and
        // re-runs afterViews, which builds a new adapter and service in init.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static ActUserCommentActivity_.IntentBuilder_ intent(Context context) {
        return new ActUserCommentActivity_.IntentBuilder_(context);
    }

    public static ActUserCommentActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ActUserCommentActivity_.IntentBuilder_(supportFragment);
    }

    public static ActUserCommentActivity_.IntentBuilder_ intent(
            android.support.v4.app.Fragment fragment) {
        return new ActUserCommentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in act_comment_layout; a missing one leaves its field null, and init
        // then fails on titleBar or on another field.
        titleBar = (TitleBar) hasViews.findViewById(R.id.titlebar);
        ratingBar = (RatingBar) hasViews.findViewById(R.id.actStoreRatingBar);
        storeInput = (EditText) hasViews.findViewById(R.id.storeInput);
        pictureGrid = (NoScrollGridView) hasViews.findViewById(R.id.caremaView);
        averageInput = (EditText) hasViews.findViewById(R.id.onaverageInput);
        afterViews();
    }

    @Override
    protected void afterPostUserComment(final BaseResModel res) {
        // Runs the base method on the main thread with no delay, so it may dismiss the dialog and
        // touch views even when called from the background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActUserCommentActivity_.super.afterPostUserComment(res);
            }
        }, 0);
    }

    @Override
    protected void postUserComment(final String contentStr, final float star,
                                   final String scoreStr, final Object picFile1,
                                   final Object picFile2, final Object picFile3,
                                   final Object picFile4, final Object picFile5,
                                   final Object picFile6) {
        // Runs the posting on BackgroundExecutor's pool, off the main thread. Anything thrown goes
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method catches ServiceException and calls afterPostUserComment,
                    // which this class's override sends back to the main thread.
                    ActUserCommentActivity_.super.postUserComment(contentStr, star, scoreStr,
                            picFile1, picFile2, picFile3, picFile4, picFile5, picFile6);
                } catch (Throwable e) {
                    // Anything else thrown by the base method, including runtime exceptions from
                    // the service, goes here instead of being lost on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(),
                                    e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this class; the constructor used decides which object startForResult
     * launches from.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ActUserCommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActUserCommentActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActUserCommentActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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

}
