/*
 * Subclass of SubjectTopicListFragment that keeps the fragment's root view for findViewById and
 * binds suggestSubjectList and listContainer once the view exists, then runs afterViews. It also
 * moves methods onto the right threads. updateDataAdapter and afterRefreshTopicList are posted to
 * the main looper, while getTopicListInBg and loadSubjectListInBg run their superclass bodies on
 * the BackgroundExecutor. The suggestion path crosses threads twice: loadSubjectListInBg runs in
 * the background, and its call to updateDataAdapter resolves to the override here, which posts
 * back to the UI thread. Builder creates instances and attaches the builder's arguments.
 */
package com.zaltetia.mobile.ui.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.subject.res.SuggestItem;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectTopicListFragment_
    extends SubjectTopicListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered while this instance's notifier is current, and the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            // Lookups made before onCreateView or after onDestroyView return null instead of
            // failing.
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass reuses its cached contentView, so the same root can come back after the
        // view is destroyed and recreated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so lookups during teardown already see no view.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs on every view creation, so afterViews runs each time; the superclass's
        // initialized guard limits one-time setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubjectTopicListFragment_.Builder builder() {
        return new SubjectTopicListFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are reassigned on each view creation. A missing id leaves the field null.
        suggestList = ((ListView) hasViews.findViewById(R.id.suggestSubjectList));
        listContainer = ((InputMethodResizeLinearLayout) hasViews.findViewById(R.id.listContainer));
        afterViews();
    }

    @Override
    public void afterRefreshTopicList(final TopicListRes topicListRes, final boolean isLoadMore) {
        handler_.post(
            new Runnable() {


                @Override
                public void run() {
                    SubjectTopicListFragment_.super.afterRefreshTopicList(topicListRes, isLoadMore);
                }
            }
        );
    }

    @Override
    public void updateDataAdapter(final List<SuggestItem> suggestList) {
        // Posting always queues the adapter refresh on the UI thread, which is required because
        // loadSubjectListInBg calls this from a background thread.
        handler_.post(
            new Runnable() {


                @Override
                public void run() {
                    SubjectTopicListFragment_.super.updateDataAdapter(suggestList);
                }
            }
        );
    }

    @Override
    public void getTopicListInBg(final String type, final String lastId, final String prevId, final boolean isLoadMore) {

        class Task_
            extends BackgroundExecutor.Task
        {

            Task_(String id, int serial, String tag) {
                super(id, serial, tag);
            }

            @Override
            public void execute() {
                try {
                    // Throwables from the background fetch go to the default uncaught-exception
                    // handler.
                    SubjectTopicListFragment_.super.getTopicListInBg(type, lastId, prevId, isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(new Task_("", 0, ""));
    }

    @Override
    public void loadSubjectListInBg(final java.lang.String subject) {

        class Task_
            extends BackgroundExecutor.Task
        {

            Task_(String id, int serial, String tag) {
                super(id, serial, tag);
            }

            @Override
            public void execute() {
                try {
                    SubjectTopicListFragment_.super.loadSubjectListInBg(subject);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(new Task_("", 0, ""));
    }

    public static class Builder
        extends FragmentBuilder<SubjectTopicListFragment_.Builder, SubjectTopicListFragment>
    {


        @Override
        public SubjectTopicListFragment build() {
            // The builder always returns this subclass, so threading and view binding are in
            // place; the arguments gathered by the builder are attached before it is returned.
            SubjectTopicListFragment_ fragment_ = new SubjectTopicListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
