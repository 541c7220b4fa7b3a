/*
 * Subclass of SubjectTopicListFragment that binds listContainer and calls afterViews once the
 * fragment's view exists, runs getTopicListInBg on a background executor and queues
 * afterRefreshTopicList onto the UI thread. onCreateView keeps the returned root so findViewById
 * can search it. onViewCreated then notifies the listener, and onDestroyView drops the root and
 * the bound view. The builder creates this subclass with the collected arguments.
 */
package com.zaltetia.mobile.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectTopicListFragment_ extends SubjectTopicListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This root is null before onCreateView and after onDestroyView, and findViewById returns null
     * in both cases.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubjectTopicListFragment_()
    {
    }

    private void init_(Bundle savedInstanceState)
    {
        // This only works while onCreate has this instance's notifier swapped in, because
        // registration goes to the current notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id)
    {
        if (contentView_ == null)
            return null;
        else
            return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass reuses its cached root, so this can be the same view instance each time
        // the view is recreated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound view stops the fragment, which outlives its view, from holding the
        // old hierarchy.
        listContainer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after the superclass has handled the new view, so onViewChanged
        // can look up listContainer inside contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubjectTopicListFragmentBuilder builder()
    {
        return new SubjectTopicListFragmentBuilder();
    }

    public void onViewChanged(HasViews hasViews)
    {
        // The lookup goes through this class's findViewById, which searches contentView_.
        listContainer = (InputMethodResizeLinearLayout)hasViews.findViewById(R.id.listContainer);
        afterViews();
    }

    void afterRefreshTopicList(final TopicListRes resp, final boolean isLoadMore)
    {
        // The superclass update is queued on the main thread with no delay, and this method
        // returns before it runs.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                SubjectTopicListFragment_.super.afterRefreshTopicList(resp, isLoadMore);
            }

        }, 0L);
    }

    void getTopicListInBg(final String cate, final String topicId, final String tag, final boolean isLoadMore)
    {
        // The superclass fetch runs off the main thread; any Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    SubjectTopicListFragment_.super.getTopicListInBg(cate, topicId, tag, isLoadMore);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    public static class SubjectTopicListFragmentBuilder extends FragmentBuilder<SubjectTopicListFragmentBuilder, SubjectTopicListFragment>
    {
        public SubjectTopicListFragment build()
        {
            // The builder creates this subclass rather than the base class, so the view binding
            // and threading above apply.
            SubjectTopicListFragment_ fragment_ = new SubjectTopicListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
