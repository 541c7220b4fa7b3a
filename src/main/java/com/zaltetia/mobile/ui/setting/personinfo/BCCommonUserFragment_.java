/*
 * Binds BCCommonUserFragment to its views and threads through the AndroidAnnotations runtime.
 * onCreate registers this instance with its own notifier; when onViewCreated later fires it,
 * onViewChanged looks up the four views by id and then calls afterViews, so the parent's setup
 * runs on a filled-in set of views. afterGetMyCount is posted to the UI thread, updateCountView
 * runs on a background executor, and onDestroyView drops the view references.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.presonsetting.MyCountRes;
import com.zaltetia.mobile.ui.bbs.person.PersonDesView;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BCCommonUserFragment_ extends BCCommonUserFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while super.onCreate runs, so registrations made then land
        // on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the fragment's root view, giving null before onCreateView or after
        // onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; the person_info_fragment layout is inflated only when the
        // parent returns null, with attachToRoot false since the fragment manager adds it to the
        // container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.person_info_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the detached view hierarchy be released while the fragment instance
        // lives on; onViewChanged reassigns them when a new view is created.
        rootView = null;
        authenticatedView = null;
        appFuncList = null;
        titleBar = null;
        personView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the parent's onViewCreated means lookups and afterViews run against the
        // fragment's finished view.
        notifier.notifyViewChanged(this);
    }

    public static BCCommonUserFragment_.Builder builder() {
        return new BCCommonUserFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        authenticatedView = ((TableView) hasViews.findViewById(R.id.authenticatedView));
        appFuncList = ((RecyclerView) hasViews.findViewById(R.id.appFuncList));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        personView = ((PersonDesView) hasViews.findViewById(R.id.personView));
        // Called only after all four fields are assigned; an id missing from the layout leaves its
        // field null.
        afterViews();
    }

    @Override
    protected void afterGetMyCount(final MyCountRes res) {
        // Zero delay and an empty id: the parent's handler is simply posted to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BCCommonUserFragment_.super.afterGetMyCount(res);
            }
        }, 0L);
    }

    @Override
    protected void updateCountView() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Failures on the worker thread are handed to the default uncaught-exception
                    // handler.
                    BCCommonUserFragment_.super.updateCountView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class Builder
            extends FragmentBuilder<BCCommonUserFragment_.Builder, BCCommonUserFragment> {


        @Override
        public BCCommonUserFragment build() {
            BCCommonUserFragment_ fragment_ = new BCCommonUserFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
