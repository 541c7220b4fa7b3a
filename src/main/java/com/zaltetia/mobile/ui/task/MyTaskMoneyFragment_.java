/*
 * Wraps MyTaskMoneyFragment with AndroidAnnotations wiring. Creation registers the fragment with a
 * private notifier, and view creation keeps the root view or inflates task_money_fragment as a
 * fallback. When the view exists, the notifier fires onViewChanged, which binds listView and
 * starts afterViews. List loading goes to a background executor, and result handling goes back to
 * the UI thread. Destroying the view drops both references, so late results do nothing.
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

public final class MyTaskMoneyFragment_ extends MyTaskMoneyFragment implements HasViews, OnViewChangedListener {
    private View mContentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration during onCreate should go to this fragment's notifier rather than whatever
        // is global, so that notifier is installed for the call and the old one restored at the
        // end.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's root. It gives null while no view exists, for example
        // before onCreateView.
        return (mContentView_ == null)?null:mContentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (mContentView_ == null) {
            // This inflates only when the parent supplies no view. attachToRoot is false because
            // the fragment manager attaches the view itself.
            mContentView_ = inflater.inflate(R.layout.task_money_fragment, container, false);
        }
        return mContentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView_ = null;
        // Clearing listView makes afterTaskMoneyList return early for loads that finish after the
        // view is destroyed.
        listView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here means binding and afterViews run only once the view hierarchy
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyTaskMoneyFragment_.Builder builder() {
        return new MyTaskMoneyFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view at taskMoneyListView must be a PullToRefreshListView, or this cast throws.
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.taskMoneyListView));
        afterViews();
    }

    @Override
    protected void afterTaskMoneyList(final boolean more, final TaskMoneyListRes result) {
        // Results are applied through the UI thread with a zero delay, because the list and
        // adapter may only change there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyTaskMoneyFragment_.super.afterTaskMoneyList(more, result);
            }
        }
        , 0);
    }

    @Override
    protected void getTaskMoneyList(final boolean more, final int page) {
        // The service call in getTaskMoneyList is kept off the UI thread. The empty id and serial
        // put the task in no named group or queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyTaskMoneyFragment_.super.getTaskMoneyList(more, page);
                } catch (Throwable e) {
                    // Any throwable from the load is handed to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class Builder extends FragmentBuilder<MyTaskMoneyFragment_.Builder, MyTaskMoneyFragment> {
        @Override
        public MyTaskMoneyFragment build() {
            MyTaskMoneyFragment_ fragment_ = new MyTaskMoneyFragment_();
            // The builder's arguments are set on the fragment so it can read them once it is
            // attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
