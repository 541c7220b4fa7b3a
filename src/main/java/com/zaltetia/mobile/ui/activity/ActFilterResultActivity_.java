/*
 * Subclass of ActFilterResultActivity that wires the layout and views, moves list loading onto a
 * background executor and posts results back to the UI thread. onCreate installs its own notifier
 * while super.onCreate runs and then sets the content view. Every setContentView override fires
 * that notifier, whose callback onViewChanged looks up titleBar and listView and then calls
 * afterViews. The static intent methods return an IntentBuilder_ that starts this class from a
 * context, a platform fragment or a support fragment.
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

public final class ActFilterResultActivity_
    extends ActFilterResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ go to this instance's notifier; putting the
        // previous notifier back afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so afterViews runs only
        // once the views exist.
        setContentView(R.layout.act_filter_result_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting content again would repeat the view
        // lookup and run afterViews again.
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

    public static ActFilterResultActivity_.IntentBuilder_ intent(Context context) {
        return new ActFilterResultActivity_.IntentBuilder_(context);
    }

    public static ActFilterResultActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActFilterResultActivity_.IntentBuilder_(fragment);
    }

    public static ActFilterResultActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActFilterResultActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before afterViews, which uses listView and titleBar.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        listView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.actListView));
        afterViews();
    }

    @Override
    protected void afterLoadActList(final BoardListRes res, final boolean isRefresh) {
        // Runs the base handling on the UI thread with zero delay, so results produced on a
        // background thread can be passed in directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActFilterResultActivity_.super.afterLoadActList(res, isRefresh);
            }
        }, 0L);
    }

    @Override
    protected void loadActList(final String last, final boolean isRefresh) {
        // The base loadActList runs on a background executor thread, so the caller returns at
        // once. Any Throwable is handed to the default uncaught-exception handler rather than
        // ending silently on that thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActFilterResultActivity_.super.loadActList(last, isRefresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this activity; startForResult chooses how to launch based on which
     * source the builder was created from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActFilterResultActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActFilterResultActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActFilterResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActFilterResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch order is support fragment first, then platform fragment, then an Activity
            // context; the result comes back to whichever of these started it. lastOptions is
            // passed to a platform fragment only on API 16 (JELLY_BEAN) and above, and never on
            // the support-fragment path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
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
