/*
 * Subclass that puts DramaSearchActivity's annotations into effect. It inflates
 * search_result_layout, binds the annotated view fields by id and then calls afterViews.
 * searchListByKW is wrapped to run on BackgroundExecutor, and afterSearchList is wrapped to run on
 * the main looper, so the worker can hand results back safely. Launch this subclass rather than
 * the parent, because only it sets the layout and binds the views. IntentBuilder_ builds intents
 * that target it.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaSearchRes;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DramaSearchActivity_
        extends DramaSearchActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and calls onViewChanged on them after each
     * content change.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Handler tied to the main looper. It moves afterSearchList onto the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Installs this notifier only around super.onCreate, so this activity registers with it and
     * not with an outer one, and then restores the previous notifier. setContentView comes last,
     * so view binding and afterViews happen after the parent's onCreate has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.search_result_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed, which onCreate has just swapped to this
        // activity's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change looks the views up again and runs afterViews again. The same happens
        // in the two overloads below.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Every field that afterViews dereferences is looked up here first. A view that is absent from
     * the layout would leave its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyContainer = ((ViewGroup) hasViews.findViewById(R.id.searchEmptyViews));
        searchEditText = ((InputEditText) hasViews.findViewById(R.id.searchEdit));
        cancelView = ((TextView) hasViews.findViewById(R.id.cancelButton));
        searchResultList = ((RecyclerView) hasViews.findViewById(R.id.searchResultList));
        afterViews();
    }

    @Override
    public void afterSearchList(final NetDramaSearchRes res) {
        // The response is captured by the runnable and handed to the parent's UI logic on the main
        // thread, whatever thread called this.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                DramaSearchActivity_.super.afterSearchList(res);
            }
        });
    }

    @Override
    public void searchListByKW(final int page) {
        // Queues the parent's search with zero delay, so the blocking service call never runs on
        // the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DramaSearchActivity_.super.searchListByKW(page);
                } catch (Throwable e) {
                    // Any Throwable from the parent's body ends up in the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, DramaSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DramaSearchActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment is preferred so that the result returns to it. An Activity context starts for
         * a result with any stored options. A plain Context can only start the activity, so no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
