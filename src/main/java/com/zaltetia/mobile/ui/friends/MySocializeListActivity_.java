/*
 * Subclass of MySocializeListActivity that sets its layout, binds the title bar and
 * pull-to-refresh list into the parent's fields, and moves two parent methods onto the threads
 * they need. onCreate makes this instance's notifier current, registers itself, runs the parent's
 * onCreate, restores the previous notifier, then sets the content view. Each setContentView
 * overload then notifies, which calls onViewChanged; that looks up the views and runs afterViews.
 * loadSocializeList runs the parent's work on a background executor, and afterLoadSocializeList
 * hands the parent's handling back to the main thread.
 */
package com.zaltetia.mobile.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.res.SocializeListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MySocializeListActivity_
    extends MySocializeListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the static registration below attaches this activity to
        // it, so this instance's setContentView calls reach onViewChanged; the previous notifier
        // is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires the notifier, so views are bound and afterViews runs only
        // after the parent's onCreate has finished.
        setContentView(R.layout.my_socialize_list_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies only after the parent has set the view, so findViewById in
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

    public static MySocializeListActivity_ .IntentBuilder_ intent(Context context) {
        return new MySocializeListActivity_ .IntentBuilder_(context);
    }

    public static MySocializeListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MySocializeListActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before afterViews so it can use them; a layout without either
        // id leaves that field null.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        recyclerView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.mySocializeList));
        afterViews();
    }

    @Override
    public void afterLoadSocializeList(final SocializeListRes res, final boolean refresh) {
        // The parent's handling is posted rather than called, so it runs later on the main thread
        // even when the load finishes on a worker thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MySocializeListActivity_ .super.afterLoadSocializeList(res, refresh);
            }

        }
        );
    }

    @Override
    public void loadSocializeList(final String url, final boolean refresh) {
        // The parent's load runs on the executor, so this call returns at once without blocking
        // the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MySocializeListActivity_ .super.loadSocializeList(url, refresh);
                } catch (Throwable e) {
                    // Any throwable from the load goes to the default uncaught-exception handler
                    // instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MySocializeListActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MySocializeListActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MySocializeListActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
