/*
 * Subclass of NewTopicListFragment that adds view lookup, setup once the view exists, and thread
 * switching. onCreate registers this object with a notifier it owns, and onViewCreated fires that
 * notifier so afterViews runs after inflation. findViewById searches only the root view kept
 * between onCreateView and onDestroyView. getTopicListInBg runs the superclass method on
 * BackgroundExecutor. afterRefreshTopicList is posted to a main-thread handler before it calls the
 * superclass. As a result, loading happens off the UI thread and the list is updated on it.
 * Builder creates instances that carry the builder's arguments.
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

public final class NewTopicListFragment_
    extends NewTopicListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Collects the listener registered during onCreate; it is fired only from onViewCreated.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public NewTopicListFragment_() {
        // Uses the main looper, so afterRefreshTopicList work always runs on the UI thread, even
        // when it is called from the background task.
        handler_ = new Handler(Looper.getMainLooper());
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced only around super.onCreate, so registerNotifier
        // attaches to this instance's notifier, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView, because rootView is
        // only held during that span.
        return ((rootView == null) ? null : rootView.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so afterViews can rely on the view existing.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewTopicListFragment_.Builder builder() {
        return new NewTopicListFragment_.Builder();
    }

    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public void afterRefreshTopicList(final TopicListRes res, final boolean isLoadMore) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewTopicListFragment_.super.afterRefreshTopicList(res, isLoadMore);
            }

        }
        );
    }

    public void getTopicListInBg(final String filter, final String startdate, final String enddate, final boolean isLoadMore) {
        // Task with an empty id, zero delay and an empty serial; any Throwable from the superclass
        // call goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewTopicListFragment_.super.getTopicListInBg(filter, startdate, enddate, isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class Builder
        extends FragmentBuilder<NewTopicListFragment_.Builder, NewTopicListFragment>
    {


        @Override
        public NewTopicListFragment build() {
            NewTopicListFragment_ fragment_ = new NewTopicListFragment_();
            // args holds whatever the FragmentBuilder collected and becomes the new fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
