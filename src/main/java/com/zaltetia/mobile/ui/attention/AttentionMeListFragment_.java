/*
 * Runs AttentionMeListFragment under AndroidAnnotations. It inflates attention_list_layout when
 * the parent returns no view, binds listView in onViewChanged, and then runs afterViews.
 * getAttentionUserList is pushed to a background executor and afterGetAttentionUsers to the main
 * thread. contentView_ backs findViewById for binding and is cleared with listView when the view
 * is destroyed. FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.zaltetia.mobile.ui.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.attention.AttenttionListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttentionMeListFragment_ extends AttentionMeListFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment only while its own notifier is swapped in. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Before onCreateView and after onDestroyView this returns null, so binding in those states
     * yields null views.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent wins. The layout is inflated only when the parent returns
        // null, and it is not attached to the container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.attention_list_layout, container, false);
        }
        return contentView_;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing both references drops the destroyed view hierarchy. A later onCreateView and
        // onViewCreated bind listView again.
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // The notification comes after the view exists, so onViewChanged can find views through
        // contentView_.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AttentionMeListFragment_.FragmentBuilder_ builder() {
        return new AttentionMeListFragment_.FragmentBuilder_();
    }

    @Override public void onViewChanged(HasViews hasViews) {
        // listView must be bound before afterViews, which calls methods on it at once.
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.attentionListView));
        afterViews();
    }

    @Override
    protected void afterGetAttentionUsers(final AttenttionListRes attentionListRes, final int pageNum) {
        // Hands the result to the parent's handling on the main thread with no delay, because that
        // handling touches the list and the adapter.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttentionMeListFragment_.super.afterGetAttentionUsers(attentionListRes, pageNum);
            }
        }, 0L);
    }

    @Override
    protected void getAttentionUserList(final int pageNum) {
        // Any throwable from the fetch goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AttentionMeListFragment_.super.getAttentionUserList(pageNum);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AttentionMeListFragment_.FragmentBuilder_, AttentionMeListFragment>
    {

        /**
         * Each build creates a new instance and gives it the builder's argument bundle.
         */
        @Override
        public AttentionMeListFragment build() {
            AttentionMeListFragment_ fragment_ = new AttentionMeListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
