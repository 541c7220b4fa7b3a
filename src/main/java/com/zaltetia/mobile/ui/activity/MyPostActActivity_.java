/*
 * Subclass of MyPostActActivity that binds its views and moves its list loading onto worker
 * threads. During onCreate it registers itself with its own view-change notifier, and each
 * setContentView variant then fires that notifier. The notifier's callback looks up the title bar
 * and the pull-to-refresh list, then runs afterViews. loadActList runs the parent's loading as a
 * background task, and afterLoadActList hands the parent's result handling to the UI thread.
 * Static intent methods return a builder that starts this activity from a context, a platform
 * fragment or a support fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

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

public final class MyPostActActivity_ extends MyPostActActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyPostActActivity_()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Makes this activity's notifier the current one so the registration below attaches to it;
        // the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after registration is what triggers onViewChanged; without the
        // listener registered first, titleBar and listView would never be assigned and afterViews
        // would never run.
        setContentView(R.layout.post_actlist_layout);
    }

    private void registerListener(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the parent has attached the views, so
        // the findViewById calls in onViewChanged can find them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // A lookup returns null if the layout lacks that id; afterViews runs only after both
        // fields are assigned.
        titleBar = (TitleBar)hasViews.findViewById(R.id.titlebar);
        listView = (PullToRefreshRecyclerView)hasViews.findViewById(R.id.actListView);
        afterViews();
    }

    @Override
    protected void afterLoadActList(final BoardListRes result, final boolean isRefresh)
    {
        // The parent's handler runs later on the UI thread rather than inline, so a caller on the
        // loading thread returns at once; result and isRefresh are final so the runnable can
        // capture them.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyPostActActivity_.super.afterLoadActList(result, isRefresh);
            }
        }, 0L);
    }

    @Override
    protected void loadActList(final String last, final boolean isRefresh)
    {
        // Runs the parent's loading off the calling thread; any Throwable escaping it is handed to
        // the process-wide default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    MyPostActActivity_.super.loadActList(last, isRefresh);
                    return;
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for MyPostActActivity_ and remembers which fragment, if any, launched it,
     * so a result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context)
        {
            super(context, MyPostActActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's hosting activity serves as the context for the intent.
            super(fragment.getActivity(), MyPostActActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), MyPostActActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // The launch target is chosen in order: support fragment, platform fragment, activity
            // context, then any other context; only the first three can receive a result for
            // requestCode.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                // The overload that takes an options bundle exists only from Jelly Bean (API 16),
                // so older devices use the call without lastOptions.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else
                {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                // A non-activity context has no result channel, so requestCode is ignored here and
                // a plain start is used.
                context.startActivity(intent, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }

}
