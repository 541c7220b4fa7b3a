/*
 * Subclass of SearchActivity that sets client_search_layout, fills the view fields, runs
 * afterViews, and puts the two annotated methods on the right threads. Every setContentView
 * overload fires viewChangedNotifier_, whose listener is this activity, registered during
 * onCreate. That leads to onViewChanged, which finds the views and then calls afterViews.
 * searchCount is handed to BackgroundExecutor and afterSearchCount is posted to the main looper,
 * so the service call stays off the UI thread and view updates run on it. IntentBuilder_ starts
 * the activity from a Context or a Fragment.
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

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.search.res.SearchCountRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
    extends SearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so Runnables posted from the background worker run on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while viewChangedNotifier_ is the current notifier, then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, and the override below then triggers onViewChanged
        // and afterViews, so the base onCreate runs before any view field is filled.
        setContentView(R.layout.client_search_layout);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the content is in place lets the lookups find the views; setting content
        // again re-runs onViewChanged and afterViews.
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

    public static SearchActivity_ .IntentBuilder_ intent(Context context) {
        return new SearchActivity_ .IntentBuilder_(context);
    }

    public static SearchActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SearchActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three plain View fields take the lookup as is, while the others are cast to their
        // widget types and fail if the layout differs.
        emptyViews = hasViews.findViewById(R.id.searchEmptyViews);
        tipViews = hasViews.findViewById(R.id.searchTipViews);
        cancelButton = ((TextView) hasViews.findViewById(R.id.cancelButton));
        boardNoView = ((TableView) hasViews.findViewById(R.id.boardNoView));
        userNoView = ((TableView) hasViews.findViewById(R.id.userNoView));
        searchEdit = ((InputEditText) hasViews.findViewById(R.id.searchEdit));
        resultViews = hasViews.findViewById(R.id.searchResultViews);
        afterViews();
    }

    @Override
    public void afterSearchCount(final  SearchCountRes res) {
        // Posting instead of calling directly means the worker's call returns at once and the base
        // method runs later on the main thread with the same res, null included.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchActivity_.super.afterSearchCount(res);
            }

        }
        );
    }

    @Override
    public void searchCount() {
        // Runs the search on the background executor. Any Throwable goes to the default
        // uncaught-exception handler rather than ending silently in the worker.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {

                    @Override
                    public void execute() {
                        try {
                            SearchActivity_.super.searchCount();
                        } catch (final Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SearchActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, and the fragment is kept so
            // startForResult can start from the fragment.
            super(fragment.getActivity(), SearchActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when given, starts the activity so the result goes to that fragment;
            // otherwise an Activity context starts it with lastOptions, and any other context can
            // only start it plainly, with requestCode unused.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The starter is built on the context in every branch, including the fragment branch.
            return new PostActivityStarter(context);
        }

    }

}
