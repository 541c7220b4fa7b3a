/*
 * AndroidAnnotations subclass of AllSchoolNewsActActivity that binds titleBar and listView after
 * setContentView and then calls afterViews. It runs loadActList on BackgroundExecutor and moves
 * afterLoadActList onto the main thread, so list loading stays off the UI thread while list
 * updates stay on it. Static intent methods give a builder that starts the screen from a Context
 * or either kind of Fragment.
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

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllSchoolNewsActActivity_ extends AllSchoolNewsActActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while registration and super.onCreate run, then
        // the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView after super.onCreate triggers onViewChanged, which fills the fields and
        // runs afterViews.
        setContentView(R.layout.act_filter_result_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier, so another call would run afterViews
        // again, creating the services and calling setRefreshing once more.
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

    public static AllSchoolNewsActActivity_.IntentBuilder_ intent(Context context) {
        return new AllSchoolNewsActActivity_.IntentBuilder_(context);
    }

    public static AllSchoolNewsActActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AllSchoolNewsActActivity_.IntentBuilder_(supportFragment);
    }

    public static AllSchoolNewsActActivity_.IntentBuilder_ intent(
            android.support.v4.app.Fragment fragment) {
        return new AllSchoolNewsActActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only these two fields are bound here; afterViews is AllSchoolNewsActActivity's override,
        // which creates the services and then calls the base setup.
        titleBar = (TitleBar) hasViews.findViewById(R.id.titlebar);
        listView = (PullToRefreshRecyclerView) hasViews.findViewById(R.id.actListView);
        afterViews();
    }

    @Override
    protected void afterLoadActList(final BoardListRes res, final boolean isRefresh) {
        // The base handler always runs on the main thread, with empty id and zero delay, whatever
        // thread called it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AllSchoolNewsActActivity_.super.afterLoadActList(res, isRefresh);
            }
        }, 0);
    }

    @Override
    protected void loadActList(final String splitTag, final boolean isRefresh) {
        // The base loadActList runs on a pool thread, so it must not touch views except through
        // afterLoadActList.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AllSchoolNewsActActivity_.super.loadActList(splitTag, isRefresh);
                } catch (Throwable e) {
                    // Throwables from the background load reach the default uncaught-exception
                    // handler instead of ending silently on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(),
                                    e);
                }
            }
        });
    }

    /**
     * Holds at most one of the two Fragment kinds, set by the constructor used; a plain Context
     * leaves both null.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<AllSchoolNewsActActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AllSchoolNewsActActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AllSchoolNewsActActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AllSchoolNewsActActivity_.class);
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
            // Returned in every branch, including the one where no result can come back.
            return new PostActivityStarter(context);
        }

    }

}
