/*
 * Carries out the annotations of BasePtrListFragment. During onCreate it registers itself for
 * view-change notices; when onViewCreated fires, it binds topic_list and titlebar and calls
 * afterViews. refreshMessageList is moved onto BackgroundExecutor and afterRefreshTopicList onto
 * the main looper, so loading runs off the UI thread and list updates run on it. builder() creates
 * an instance with its arguments set.
 */
package com.zaltetia.mobile.ui.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasePtrListFragment_ extends BasePtrListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is the current one while registerViewListener and
        // super.onCreate run, so the registration lands on it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root, so lookups return null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing rootView before tearing down makes later lookups return null instead of
        // touching stale views.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after super.onViewCreated, when the full view tree exists.
        notifier.notifyViewChanged(this);
    }

    /**
     * A static helper to build the BasePtrListFragment_ instance with arguments.
     */
    public static BasePtrListFragmentBuilder builder() {
        return new BasePtrListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before afterViews runs, which uses topicList at once.
        topicList = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    /**
     * Bound to the main looper, so anything posted from a background thread runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void afterRefreshTopicList(final TopicListRes res, final boolean isLoadMore) {
        // The update is posted even when the caller is already on the UI thread, so it runs after
        // the current message finishes.
        handler.post(
            new Runnable() {
                @Override
                public void run() {
                    BasePtrListFragment_.super.afterRefreshTopicList(res, isLoadMore);
                }
            }
        );
    }

    @Override
    public void refreshMessageList(final String topicid, final String timeWord, final boolean isLoadMore) {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {
                @Override
                public void execute() {
                    try {
                        // Anything thrown here goes to the default uncaught exception handler.
                        BasePtrListFragment_.super.refreshMessageList(topicid, timeWord, isLoadMore);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    public static class BasePtrListFragmentBuilder extends FragmentBuilder<BasePtrListFragmentBuilder, BasePtrListFragment> {

        @Override
        public BasePtrListFragment build() {
            // Returns the subclass so the view binding and thread switching apply; the arguments
            // gathered by the builder are attached to it.
            BasePtrListFragment_ fragment_ = new BasePtrListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
