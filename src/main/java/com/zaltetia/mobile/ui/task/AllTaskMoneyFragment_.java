/*
 * Adds view binding and threading to AllTaskMoneyFragment. onCreate registers this fragment with
 * its own notifier, and onCreateView keeps the root view, inflating task_money_fragment if the
 * parent returned none. onViewCreated fires the notifier, and onViewChanged binds listView and
 * runs afterViews. getTaskMoneyList is moved onto a background thread, and afterTaskMoneyList is
 * posted back to the UI thread. onDestroyView clears the root and listView, so results that arrive
 * late see a null list and stop.
 */
package com.zaltetia.mobile.ui.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllTaskMoneyFragment_ extends AllTaskMoneyFragment implements HasViews, OnViewChangedListener {
    private View mContentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while onCreate runs, so the
        // registration lands on onViewChangedNotifier_. The previous notifier is put back
        // afterwards so other views are not affected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        // Looks up views only inside this fragment's root. It returns null before onCreateView or
        // after onDestroyView.
        return (mContentView_ == null)?null:mContentView_.findViewById(id);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mContentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (mContentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mContentView_ = inflater.inflate(R.layout.task_money_fragment, container, false);
        }
        return mContentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView_ = null;
        // With listView null, afterTaskMoneyList returns early for any load that finishes after
        // the view is gone.
        listView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds the list and runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AllTaskMoneyFragment_.Builder builder() {
        return new AllTaskMoneyFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts the view with id taskMoneyListView; the layout must hold a PullToRefreshListView
        // there.
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.taskMoneyListView));
        afterViews();
    }

    @Override
    protected void afterTaskMoneyList(final boolean more, final TaskMoneyListRes result) {
        // Posts the superclass handling to the UI thread with no delay, because adapter and list
        // updates must not run on the background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AllTaskMoneyFragment_.super.afterTaskMoneyList(more, result);
            }
        }
        , 0);
    }

    @Override
    protected void getTaskMoneyList(final boolean more, final int page) {
        // Runs the superclass load off the UI thread, since getTaskList does service work. The
        // empty id and serial strings put no grouping or ordering on tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AllTaskMoneyFragment_.super.getTaskMoneyList(more, page);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class Builder extends FragmentBuilder<AllTaskMoneyFragment_.Builder, AllTaskMoneyFragment> {
        @Override
        public AllTaskMoneyFragment build() {
            AllTaskMoneyFragment_ fragment_ = new AllTaskMoneyFragment_();
            // Any arguments set on the builder are passed to the new fragment before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
