/*
 * Subclass of MovieListActivity that binds its annotated views and sends its annotated methods to
 * the right threads. onCreate installs its own OnViewChangedNotifier around super.onCreate, then
 * inflates the layout. Every setContentView overload fires onViewChanged, which looks up titleBar
 * and movieListView before calling afterViews. getMovieListData is queued on BackgroundExecutor
 * and afterGetMovieListData is posted to the main thread, each delegating to the parent's body.
 * IntentBuilder_ builds launch intents from a Context or from either fragment type.
 */
package com.zaltetia.mobile.ui.movie;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.movie.MovieListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovieListActivity_
    extends MovieListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MovieListActivity_.IntentBuilder_ intent(Context context) {
        return new MovieListActivity_.IntentBuilder_(context);
    }

    public static MovieListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MovieListActivity_.IntentBuilder_(fragment);
    }

    public static MovieListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MovieListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, init_ registers the activity with
        // onViewChangedNotifier_. The previous notifier is put back after super.onCreate so that
        // registration does not leak to other instances.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged and so afterViews, which therefore runs inside
        // onCreate, after the parent's onCreate has finished.
        setContentView(R.layout.movie_list_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each later setContentView call rebinds the fields and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be set before afterViews, which uses titleBar and movieListView
        // straight away.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        movieListView = ((PullToRefreshListView) hasViews.findViewById(R.id.movieListView));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MovieListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MovieListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MovieListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MovieListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    protected void afterGetMovieListData(final MovieListRes res, final boolean isLoadMore) {
        // Posts the parent's body to the main thread with zero delay. The final parameters let the
        // runnable capture the arguments.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MovieListActivity_
                    .super
                    .afterGetMovieListData(res, isLoadMore);
            }
        }
        , 0);
    }

    @Override
    protected void getMovieListData(final String lastTopicId, final boolean loadMore) {
        // Queues the load on the background executor. Anything thrown goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    // Calls the parent's body directly, skipping this override, so the network
                    // call runs once on the worker thread rather than being queued again.
                    MovieListActivity_.super.getMovieListData(lastTopicId, loadMore);
                }
                catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
