/*
 * Wires StoreSearchFragment to its layout and its threads. During onCreate it registers itself on
 * its own view-change notifier. When onViewCreated fires that notifier, onViewChanged looks up the
 * three views and calls afterViews. getSearchCount is handed to a background executor and
 * afterSearchCounts is posted back to the UI thread, so the base class's network and view work
 * each run on the matching thread.
 */
package com.zaltetia.mobile.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreSearchFragment_ extends StoreSearchFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current notifier just long enough for
     * registerViewListener to attach this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is put back after super.onCreate, so the registration applies to
        // this fragment alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so view lookups find nothing
        // then.
        return contentView_ != null ? contentView_.findViewById(id) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the search layout only when the base class supplied no view.
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.store_search_layout, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the view references drops the destroyed views. When a new view is created,
        // onViewChanged sets them again and reruns afterViews, which builds new services and a new
        // adapter.
        contentView_ = null;
        listView = null;
        emptyView = null;
        tipView = null;
    }

    private void registerViewListener(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here is what binds the fields and runs afterViews, after the base
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        listView = (PullToRefreshRecyclerView)hasViews.findViewById(R.id.actListView);
        emptyView = hasViews.findViewById(R.id.searchEmptyViews);
        tipView = hasViews.findViewById(R.id.searchTipViews);
        afterViews();
    }

    @Override
    protected void afterSearchCounts(boolean isAppend, LifeCircleRes res)
    {
        // Posts to the main thread with no delay; the empty string is the task id.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                StoreSearchFragment_.super.afterSearchCounts(isAppend, res);
            }

        }
, 0L);
    }

    @Override
    protected void getSearchCount(boolean isAppend, int pageNo, int orderId, String keyword)
    {
        // Runs the base method on a background thread, so its network call never blocks the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    StoreSearchFragment_.super.getSearchCount(isAppend, pageNo, orderId, keyword);
                }
                catch(Throwable e)
                {
                    // Exceptions go to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    public static class Builder extends FragmentBuilder<Builder, StoreSearchFragment>
    {

        @Override
        public StoreSearchFragment build()
        {
            StoreSearchFragment_ fragment_ = new StoreSearchFragment_();
            // args holds whatever the FragmentBuilder setters put in before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
