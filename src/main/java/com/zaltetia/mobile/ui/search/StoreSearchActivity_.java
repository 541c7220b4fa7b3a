/*
 * Subclass of StoreSearchActivity that sets store_search_layout, binds its views including the
 * pull-to-refresh list, runs afterViews, and moves the annotated methods onto the right threads.
 * As on the general search screen, each setContentView overload fires the notifier this activity
 * joins in onCreate, which leads to onViewChanged and then afterViews. searchCount and
 * getSearchCount run on BackgroundExecutor, while afterSearchCount and afterSearchCounts are
 * posted to the main looper with their arguments captured as final. IntentBuilder_ starts the
 * screen from a Context or a Fragment.
 */
package com.zaltetia.mobile.ui.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.biz.search.res.SearchCountRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreSearchActivity_
    extends StoreSearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One main-looper handler serves both UI-thread methods below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, so the base onCreate runs before any view field is
        // bound.
        setContentView(R.layout.store_search_layout);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content is in place, so onViewChanged can find the
        // views.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static StoreSearchActivity_ .IntentBuilder_ intent(Context context) {
        return new StoreSearchActivity_ .IntentBuilder_(context);
    }

    public static StoreSearchActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new StoreSearchActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Uses the same ids as the general search layout plus actListView; the tip and empty views
        // go into storeTipViews and storeEmptyViews.
        searchEdit = ((InputEditText) hasViews.findViewById(R.id.searchEdit));
        cancelButton = ((TextView) hasViews.findViewById(R.id.cancelButton));
        resultViews = hasViews.findViewById(R.id.searchResultViews);
        storeTipViews = hasViews.findViewById(R.id.searchTipViews);
        boardNoView = ((TableView) hasViews.findViewById(R.id.boardNoView));
        storeEmptyViews = hasViews.findViewById(R.id.searchEmptyViews);
        userNoView = ((TableView) hasViews.findViewById(R.id.userNoView));
        actListView = ((PullToRefreshListView) hasViews.findViewById(R.id.actListView));
        storeTipViews = storeTipViews;
        storeEmptyViews = storeEmptyViews;
        // afterViews runs only after every view field above has been assigned.
        afterViews();
    }

    @Override
    public void afterSearchCount(final  SearchCountRes res) {
        // The worker's call returns at once; the base method runs later on the main thread with
        // the same res.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                StoreSearchActivity_.super.afterSearchCount(res);
            }

        }
        );
    }

    @Override
    public void afterSearchCounts(final boolean clear, final LifeCircleRes lifeCircleResult) {
        // clear and lifeCircleResult are captured as final and passed unchanged to the base method
        // on the UI thread, so the caller cannot rely on the views having changed when this
        // returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                StoreSearchActivity_.super.afterSearchCounts(clear, lifeCircleResult);
            }

        }
        );
    }

    @Override
    public void searchCount() {
        // The base search runs on the background executor; any Throwable goes to the default
        // uncaught-exception handler instead of ending quietly in the worker.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {

                    @Override
                    public void execute() {
                        try {
                            StoreSearchActivity_.super.searchCount();
                        } catch (final Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    @Override
    public void getSearchCount(final boolean clear, final int userId, final int page, final String text) {
        // clear, userId, page and text are captured as final and passed unchanged to the base
        // method on the worker thread; any Throwable is forwarded to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {

                    @Override
                    public void execute() {
                        try {
                            StoreSearchActivity_.super.getSearchCount(clear, userId, page, text);
                        } catch (final Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<StoreSearchActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, StoreSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, and the fragment is kept for
            // startForResult.
            super(fragment.getActivity(), StoreSearchActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the fragment when one was given; otherwise an Activity context starts it
            // with lastOptions, and any other context starts it plainly, with requestCode unused.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
