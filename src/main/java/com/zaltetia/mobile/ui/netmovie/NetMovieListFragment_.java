/*
 * Subclass of NetMovieListFragment that binds its view and moves the two loading methods onto the
 * right threads. In onCreate it registers itself with its own OnViewChangedNotifier. onCreateView
 * keeps the content view, and onViewCreated then fires the notifier, which runs onViewChanged:
 * that looks up the list and calls afterViews. loadDramaListData runs the base method on
 * BackgroundExecutor, and afterLoadDramaList posts the base method to the main looper. Builder
 * creates instances of this subclass carrying the builder's arguments.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetMovieListFragment_
        extends NetMovieListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed while init_ registers the listener, so the
        // registration lands on it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ holds the
        // view only between those two calls.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            // The layout is inflated here only when the base class returned no view; attachToRoot
            // is false because the fragment manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.net_movie_list_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier after super.onViewCreated runs onViewChanged, and so afterViews,
        // once for each view the fragment creates.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NetMovieListFragment_.Builder builder() {
        return new NetMovieListFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView must be assigned before afterViews is called, since afterViews configures it
        // directly.
        listView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.netMovieList));
        afterViews();
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void afterLoadDramaList(final NetDramaListRes res, final boolean refresh) {
        // The handler is bound to the main looper, so the base method always runs later on the UI
        // thread, even when this is called from the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NetMovieListFragment_.super.afterLoadDramaList(res, refresh);
            }
        }
        );
    }

    @Override
    public void loadDramaListData(final int page, final boolean refresh) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    // The super call bypasses this override, so the base method runs in this
                    // background task rather than queueing another task.
                    NetMovieListFragment_.super.loadDramaListData(page, refresh);
                } catch (Throwable e) {
                    // Every throwable goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class Builder
            extends FragmentBuilder<NetMovieListFragment_.Builder, NetMovieListFragment> {


        @Override
        public NetMovieListFragment build() {
            // Instances must come from here or from this class directly so that view binding and
            // threading apply; the arguments should include "dramaType", which afterViews reads.
            NetMovieListFragment_ fragment_ = new NetMovieListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
