/*
 * Subclass of Top10TopicListActivity that binds topic_list once a layout is set, runs
 * refreshMessageList on a background executor and queues afterRefreshTopicList onto the UI thread.
 * onCreate makes this instance's notifier current while the superclass runs, restores the previous
 * one, and then sets my_topiclist_layout. Every setContentView overload fires onViewChanged, which
 * assigns topicList and then calls afterViews; that is where the superclass reads its istoday
 * flag. The nested builder creates intents that launch this subclass from a context or a fragment.
 */
package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Top10TopicListActivity_ extends Top10TopicListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier holding the listeners registered during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Top10TopicListActivity_()
    {
    }

    private void init_(Bundle savedInstanceState)
    {
        // The static call registers with the current notifier, so it must run while onCreate has
        // this instance's notifier swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is saved and restored after super.onCreate, so registrations made
        // during setup stay with this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here binds topicList and runs afterViews after the superclass
        // onCreate has finished.
        setContentView(R.layout.my_topiclist_layout);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // The notification comes after the layout is installed, so the lookup in onViewChanged
        // finds the new views; every call rebinds and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builders target this subclass, so the launched activity has the view binding and threading
     * above.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * Despite its name, the parameter is a platform Fragment; its activity is the launch context
     * and the fragment gets the result.
     */
    public static IntentBuilder_ intent(Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // The cast assumes topic_list is a PullToRefreshListView; if the id is missing, topicList
        // is null when afterViews runs.
        topicList = (PullToRefreshListView)hasViews.findViewById(R.id.topic_list);
        afterViews();
    }

    protected void afterRefreshTopicList(final TopicListRes resp, final boolean isNext)
    {
        // The superclass update is queued on the main thread with no delay, so results from a
        // background fetch reach the list there.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                Top10TopicListActivity_.super.afterRefreshTopicList(resp, isNext);
            }

        }, 0L);
    }

    protected void refreshMessageList(final String bbsID, final String comentID, final boolean isNext)
    {
        // The superclass fetch runs on the background executor and this method returns
        // immediately.
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    Top10TopicListActivity_.super.refreshMessageList(bbsID, comentID, isNext);
                }
                catch (Throwable throwable)
                {
                    // Any Throwable is handed to the default uncaught-exception handler instead of
                    // being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }


    /**
     * Only one of the two fragment fields is ever set, and it decides which launcher
     * startForResult uses.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, com.zaltetia.mobile.ui.bbs.Top10TopicListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), com.zaltetia.mobile.ui.bbs.Top10TopicListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.zaltetia.mobile.ui.bbs.Top10TopicListActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * Launchers are tried in order: support fragment, platform fragment, activity context,
         * then a plain context. A plain context can't receive results, so requestCode has no
         * effect there. lastOptions is passed to fragments and plain contexts only on Jelly Bean
         * or later.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
            if (supportFragment_ != null)
                supportFragment_.startActivityForResult(intent, requestCode);
            else
            if (fragment_ != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                else
                    fragment_.startActivityForResult(intent, requestCode);
            } else
            if (context instanceof Activity)
            {
                // ActivityCompat deals with the options bundle on older API levels itself, so no
                // version check is needed here.
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    context.startActivity(intent, lastOptions);
                else
                    context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }

}
