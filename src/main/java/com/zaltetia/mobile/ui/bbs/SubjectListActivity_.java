/*
 * Subclass of SubjectListActivity that binds the topic_list view once a layout is set, runs
 * refreshMessageList on a background executor and queues afterRefreshTopicList onto the UI thread.
 * onCreate makes this instance's notifier current while the superclass runs, restores the previous
 * one, and then sets ptr_list_layout. Every setContentView overload fires onViewChanged, which
 * assigns topicList and then calls afterViews. The nested builder creates intents that launch this
 * subclass from a context or a fragment.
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

public final class SubjectListActivity_ extends SubjectListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives the listeners registered during init_, so view callbacks
     * of one activity instance never reach another.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubjectListActivity_()
    {
    }

    private void init_(Bundle savedInstanceState)
    {
        // The static call registers with whichever notifier is current, so it only works while
        // onCreate has swapped onViewChangedNotifier_ in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is kept and restored right after super.onCreate, so registrations
        // made during setup attach to this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate has returned; the setContentView override then
        // binds topicList and runs afterViews.
        setContentView(R.layout.ptr_list_layout);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // The notification comes after the superclass installs the layout, so findViewById in
        // onViewChanged can see the new views; each call rebinds topicList and runs afterViews
        // again.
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
     * Builders target this subclass rather than SubjectListActivity, so the launched screen gets
     * the view binding and thread handling above.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * Despite its name, the parameter is a platform Fragment; its activity becomes the launch
     * context and the fragment receives the result.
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
        // The cast assumes topic_list is a PullToRefreshListView; if the layout lacks that id,
        // topicList is null when afterViews runs.
        topicList = (PullToRefreshListView)hasViews.findViewById(R.id.topic_list);
        afterViews();
    }

    protected void afterRefreshTopicList(final TopicListRes res, final boolean isNext)
    {
        // The superclass update is queued on the main thread with no delay, so a background fetch
        // can hand its result over; this method returns before the update runs.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                SubjectListActivity_.super.afterRefreshTopicList(res, isNext);
            }

        }, 0L);
    }

    protected void refreshMessageList(final String bbsID, final String comentID, final boolean isNext)
    {
        // The superclass fetch runs on the background executor with an empty id and serial and no
        // delay, and this method returns at once.
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    SubjectListActivity_.super.refreshMessageList(bbsID, comentID, isNext);
                }
                catch (Throwable throwable)
                {
                    // Any Throwable, errors included, is passed to the default uncaught-exception
                    // handler instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }


    /**
     * At most one of the two fragment fields is set, depending on the constructor used, and that
     * choice decides how startForResult launches.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, com.zaltetia.mobile.ui.bbs.SubjectListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), com.zaltetia.mobile.ui.bbs.SubjectListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.zaltetia.mobile.ui.bbs.SubjectListActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * Launchers are tried in order: support fragment, platform fragment, activity context,
         * then a plain context. With a plain context, startActivity is used and requestCode has no
         * effect. lastOptions is passed to fragments and plain contexts only on Jelly Bean or
         * later.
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
                // ActivityCompat handles the options bundle for older API levels itself, so no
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
