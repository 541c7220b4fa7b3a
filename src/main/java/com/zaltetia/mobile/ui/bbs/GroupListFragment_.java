/*
 * Subclass of GroupListFragment that turns its annotations into runtime behavior. onCreate
 * registers the fragment with its own view-change notifier, and onViewCreated fires that notifier
 * so afterViews runs once the view exists. syncTabList is moved onto BackgroundExecutor and
 * afterSyncTabList onto UiThreadExecutor, so the network call runs off the main thread and its
 * result is applied on it. findViewById reads from the view held between onCreateView and
 * onDestroyView, and the nested Builder creates instances that carry arguments.
 */
package com.zaltetia.mobile.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.biz.config.res.TabConfigRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupListFragment_
      extends GroupListFragment
      implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so the registration below lands on this fragment's own
        // notifier. The previous notifier is then put back, so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GroupListFragment_.Builder builder() {
        return new GroupListFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached through notifyViewChanged in onViewCreated. The initialized flag in afterViews
        // stops repeated view creation from redoing setup.
        afterViews();
    }

    @Override
    protected void afterSyncTabList(final TabConfigRes res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GroupListFragment_.super.afterSyncTabList(res);
            }
        }, 0L);
    }

    @Override
    protected void syncTabList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GroupListFragment_.super.syncTabList();
                } catch (Throwable e) {
                    // Any Throwable, not only ServiceException, is passed to the default uncaught
                    // handler instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class Builder
          extends FragmentBuilder<GroupListFragment_.Builder, GroupListFragment>
    {


        @Override
        public GroupListFragment build() {
            GroupListFragment_ fragment_ = new GroupListFragment_();
            // args is the bundle collected by FragmentBuilder. build returns this subclass, so the
            // lifecycle wiring above is in effect.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
