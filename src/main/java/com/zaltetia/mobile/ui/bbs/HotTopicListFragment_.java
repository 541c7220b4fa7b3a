/*
 * Subclass of HotTopicListFragment that connects AndroidAnnotations' view-change hooks and thread
 * executors to the base fragment. onCreate registers this instance with its own
 * OnViewChangedNotifier. onCreateView keeps the returned root so findViewById can search it.
 * onViewCreated fires the notifier, which calls back onViewChanged and so runs afterViews each
 * time a view is created. getTopicListInBg moves the base fetch onto BackgroundExecutor,
 * afterRefreshTopicList moves the base result handler onto the UI thread, and the nested builder
 * creates instances that carry its argument bundle.
 */
package com.zaltetia.mobile.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.model.res.bbs.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotTopicListFragment_
    extends HotTopicListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public HotTopicListFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this fragment's notifier is made
        // current first and the previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because contentView_ holds a root
     * only between those two calls.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root after the base teardown makes findViewById return null until the next
        // onCreateView.
        contentView_ = null;
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this instance, which is how afterViews runs after every view
        // creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HotTopicListFragment_ .HotTopicListFragmentBuilder builder() {
        return new HotTopicListFragment_ .HotTopicListFragmentBuilder();
    }

    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    void afterRefreshTopicList(final TopicListRes res, final boolean isLoadMore) {
        // Posted with zero delay, so the base handler runs on the UI thread whichever thread
        // delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HotTopicListFragment_.super.afterRefreshTopicList(res, isLoadMore);
            }
        }
        , 0L);
    }

    @Override
    void getTopicListInBg(final String cate, final String topicId, final String tag, final boolean isLoadMore) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HotTopicListFragment_.super.getTopicListInBg(cate, topicId, tag, isLoadMore);
                } catch (Throwable e) {
                    // Any throwable from the base fetch goes to the default uncaught handler
                    // rather than ending silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class HotTopicListFragmentBuilder
        extends FragmentBuilder<HotTopicListFragment_ .HotTopicListFragmentBuilder, HotTopicListFragment>
    {


        @Override
        public HotTopicListFragment build() {
            // build returns this subclass, so fragments made through the builder get the hooks
            // above.
            HotTopicListFragment_ fragment_ = new HotTopicListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
