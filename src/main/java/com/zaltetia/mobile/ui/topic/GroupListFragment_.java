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

/**
 * Fragment subclass that tracks the root view and dispatches syncTabList and afterSyncTabList to
 * the right threads.
 */
public final class GroupListFragment_ extends GroupListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView2;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public GroupListFragment_()
    {
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Our notifier is current only during init_ and super.onCreate, so the listener registers
        // with it.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public View findViewById(int i)
    {
        // Views exist only between onCreateView and onDestroyView. Outside that window lookups
        // return null.
        if(rootView2 == null)
            return null;
        else
            return rootView2.findViewById(i);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView2 = super.onCreateView(layoutinflater, viewgroup, bundle);
        return rootView2;
    }

    @Override
    public void onDestroyView()
    {
        rootView2 = null;
        super.onDestroyView();
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // afterViews is triggered only after the view exists. It fires on every view creation, so
        // the initialized flag matters.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        afterViews();
    }

    @Override
    public void afterSyncTabList(final TabConfigRes tab)
    {
        // syncTabList calls this from a background thread. Posting moves the adapter update onto
        // the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run()
            {
                GroupListFragment_.super.afterSyncTabList(tab);
            }
        });
    }

    @Override
    public void syncTabList()
    {
        // Called from onResume but run off the UI thread. Throwables other than ServiceException
        // reach the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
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
            // Builds the subclass so the threading overrides apply, and attaches the arguments
            // before returning it.
            GroupListFragment_ commongroupfragment_ = new GroupListFragment_();
            commongroupfragment_.setArguments(args);
            return commongroupfragment_;
        }
    }
}
