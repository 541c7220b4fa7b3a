/*
 * Extends GroupListFragment with view lookup and thread handling. The view returned from
 * onCreateView is kept for findViewById, and onViewCreated notifies the listener registered in
 * onCreate, which then runs afterViews. syncTabList runs the parent's fetch on a background
 * executor. The parent's call to afterSyncTabList dispatches to the override here, which posts it
 * to the main looper so the adapter changes on the UI thread. Builder creates this subclass and
 * passes it the builder's arguments.
 */
package com.zaltetia.mobile.ui.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.biz.config.res.TabConfigRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupListFragment_ extends GroupListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public GroupListFragment_()
    {
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swapped so init_ registers this fragment with its own notifier; the previous one is
        // restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, while no view is held.
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        // Dropped before the parent's teardown, so findViewById returns null from this point on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated; since afterViews checks initialized, a recreated
        // view does not repeat the setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        afterViews();
    }

    @Override
    public void afterSyncTabList(final TabConfigRes res)
    {
        // Posted to the main looper even when already on it, so the parent's update always runs on
        // the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run()
            {
                GroupListFragment_.super.afterSyncTabList(res);
            }
        });
    }

    @Override
    public void syncTabList()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    // Throwables other than the ServiceException the parent catches are handed to
                    // the default uncaught-exception handler.
                    GroupListFragment_.super.syncTabList();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
    public static class Builder extends FragmentBuilder<Builder, GroupListFragment>
    {

        @Override
        public GroupListFragment build()
        {
            // Builds the subclass so the thread handling above applies; args is the bundle
            // collected by FragmentBuilder.
            GroupListFragment_ fragment_ = new GroupListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
