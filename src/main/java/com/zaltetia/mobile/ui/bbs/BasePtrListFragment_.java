/*
 * Wires BasePtrListFragment into the AndroidAnnotations runtime: it binds the title bar and topic
 * list, calls afterViews once views exist, runs refreshMessageList on a background executor and
 * afterRefreshTopicList on the UI thread. onCreate registers this fragment with its own notifier,
 * onViewCreated fires that notifier, and onViewChanged then looks the views up through
 * findViewById on the stored root view.
 */
package com.zaltetia.mobile.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasePtrListFragment_
    extends BasePtrListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this fragment's own during creation so
        // registerViewListener attaches to it, then the previous one is restored so other
        // registrations go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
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
        super.onDestroyView();
        // Clearing the view fields lets afterRefreshTopicList's null check skip results that
        // arrive after the view is gone.
        rootView = null;
        titleBar = null;
        topicListView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static BasePtrListFragmentBuilder builder() {
        return new BasePtrListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        topicListView = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        // afterViews runs only after both fields are bound, because it uses topicListView at once.
        afterViews();
    }

    @Override
    protected void afterRefreshTopicList(final TopicListRes topicListRes, final boolean isShowNext) {
        // Posting with no delay hands the parent method to the UI thread, so a background load
        // never touches the list views directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BasePtrListFragment_.super.afterRefreshTopicList(topicListRes, isShowNext);
            }
        }, 0L);
    }

    @Override
    protected void refreshMessageList(final String topic_id, final String isNew, final boolean isShowNext) {
        // Runs the parent's load on a background executor. Any throwable goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BasePtrListFragment_.super.refreshMessageList(topic_id, isNew, isShowNext);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class BasePtrListFragmentBuilder
        extends FragmentBuilder<BasePtrListFragment_.BasePtrListFragmentBuilder, BasePtrListFragment>
    {


        @Override
        public BasePtrListFragment build() {
            BasePtrListFragment_ fragment_ = new BasePtrListFragment_();
            // The arguments collected by the builder become the fragment's arguments, and this
            // subclass, not the parent, is returned so its view binding applies.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
