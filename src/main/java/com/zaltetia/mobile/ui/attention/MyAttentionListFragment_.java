/*
 * Connects the list fragment to the annotation runtime so that its view field is bound and its
 * network work runs on the right threads. onCreate registers this fragment with its own notifier.
 * onCreateView keeps or inflates a root view, and onViewCreated fires the notifier, which binds
 * listView and then calls afterViews. getAttentionUserList runs the base fetch on a background
 * task, and afterGetAttentionUsers hands the base result handling to the UI thread. Instances come
 * from builder(), which attaches the builder's arguments before returning.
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

public final class MyAttentionListFragment_ extends MyAttentionListFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration below land in it; the
        // previous notifier is restored afterwards so registrations made elsewhere still go to
        // their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, because rootView is
        // only set in between.
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view; the attention list layout is inflated only when
        // it returns null, and is not attached to the container.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.attention_list_layout, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references after the view is destroyed lets the old hierarchy be released;
        // listView is bound again on the next onViewChanged.
        this.rootView = null;
        this.listView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyAttentionListFragment_.MyAttentionListBuilder builder() {
        return new MyAttentionListFragment_.MyAttentionListBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews runs only after listView is assigned, so it can rely on the list view being
        // bound when the layout has that id.
        this.listView = (PullToRefreshListView)hasViews.findViewById(R.id.attentionListView);
        this.afterViews();
    }

    @Override
    protected void afterGetAttentionUsers(final AttenttionListRes res, final int page) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base method is called through super so the UI-thread hand-off is not
                // repeated.
                MyAttentionListFragment_.super.afterGetAttentionUsers(res, page);
            }
        }, 0L);
    }

    @Override
    protected void getAttentionUserList(final int page) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyAttentionListFragment_.super.getAttentionUserList(page);
                } catch (Throwable e) {
                    // Failures are passed to the thread's default uncaught-exception handler so
                    // they are reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    public static class MyAttentionListBuilder extends FragmentBuilder<MyAttentionListFragment_.MyAttentionListBuilder, MyAttentionListFragment> {
        @Override
        public MyAttentionListFragment build() {
            MyAttentionListFragment_ fragment_ = new MyAttentionListFragment_();
            // The arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
