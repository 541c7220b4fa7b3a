/*
 * Top10PhotoUserActivity_ extends Top10PhotoUserActivity and uses the AndroidAnnotations runtime
 * API to bind views, switch threads and build launch intents. During onCreate it makes its own
 * notifier the current one, so the listener that init_ registers attaches to that notifier. Each
 * setContentView overload then fires the notifier, which makes onViewChanged look up listView and
 * titleBar and call afterViews. updateTop10List runs the parent's body on a background executor,
 * and afterGetTop10List runs the parent's body on the UI thread. IntentBuilder_ starts the screen
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.GetRoseTopListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Top10PhotoUserActivity_
        extends Top10PhotoUserActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; it is the current notifier only while init_ and
     * super.onCreate run, and the setContentView overloads fire it directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back whichever notifier was current, so it can be put back after
        // super.onCreate; otherwise this activity's notifier would stay current for objects built
        // later on the same thread.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, but the overridden
        // setContentView still fires onViewChangedNotifier_, so the listener registered in init_
        // is reached.
        setContentView(R.layout.top10_userlist_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the current notifier, which onCreate has just set to
        // onViewChangedNotifier_; if this ran before that swap, onViewChanged would never be
        // called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call lets findViewById in onViewChanged see the newly set
        // hierarchy.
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
     * Launch entry points; callers chain builder options and then call start or startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids hold these view types, and a wrong type throws
        // ClassCastException; afterViews runs only after both fields are assigned.
        listView = ((PullToRefreshPinnedListView) hasViews.findViewById(R.id.top10userListView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    @Override
    protected void afterGetTop10List(final GetRoseTopListRes res) {
        // Posts the parent's handler to the main thread with an empty id and zero delay, so the
        // background task from updateTop10List can hand res over from its own thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Top10PhotoUserActivity_.super.afterGetTop10List(res);
            }
        }, 0);
    }

    @Override
    protected void updateTop10List() {
        // The parent's load runs as a background task with an empty id and serial and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Top10PhotoUserActivity_.super.updateTop10List();
                } catch (Throwable e) {
                    // Any Throwable from the load goes to the default uncaught-exception handler,
                    // together with the worker thread it was thrown on.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one fragment, set by whichever constructor was used, and startForResult uses
     * it to choose who launches.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, Top10PhotoUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Top10PhotoUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), Top10PhotoUserActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is the support fragment, then the framework fragment, then
            // the context, so the fragment that launched receives the result in its own
            // onActivityResult.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The framework Fragment overload that takes options exists only from
                    // JELLY_BEAN on, so on older levels lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result, so for any other context the screen
                    // is just started and requestCode is unused.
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
