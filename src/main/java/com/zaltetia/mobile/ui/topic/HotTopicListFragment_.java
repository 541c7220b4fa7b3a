/*
 * Concrete subclass that runs getTopicListInBg on BackgroundExecutor and posts
 * afterRefreshTopicList to the main looper. It calls afterViews once onViewCreated notifies its
 * view-change listener. onCreate installs this instance's notifier while registering, then
 * restores the previous one. rootView follows the view lifecycle so findViewById returns null once
 * the view is destroyed.
 */
package com.zaltetia.mobile.ui.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.model.res.topic.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotTopicListFragment_
    extends HotTopicListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Notifies only this instance, which calls afterViews from onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so results reach the UI thread from any thread.
     */
    private Handler uiHandler_ = new Handler(Looper.getMainLooper());

    public HotTopicListFragment_() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered during creation attaches to this instance's notifier; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so afterViews can find listView.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static HotTopicListFragmentBuilder builder() {
        return new HotTopicListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    public void afterRefreshTopicList(final TopicListRes res, final boolean isLoadMore) {
        // The call returns at once; the base method runs later on the main thread.
        uiHandler_.post(new Runnable() {


            public void run() {
                HotTopicListFragment_.super.afterRefreshTopicList(res, isLoadMore);
            }

        }
        );
    }

    @Override
    public void getTopicListInBg(final String type, final String userid, final String token, final boolean isLoadMore) {
        // Any throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    // Runs the load on an executor thread, so the network call never blocks the
                    // UI.
                    HotTopicListFragment_.super.getTopicListInBg(type, userid, token, isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the concrete subclass with the builder's arguments, so the threading and view
     * callbacks apply.
     */
    public static class HotTopicListFragmentBuilder
        extends FragmentBuilder<HotTopicListFragmentBuilder, HotTopicListFragment>
    {


        @Override
        public HotTopicListFragment build() {
            HotTopicListFragment_ fragment_ = new HotTopicListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
