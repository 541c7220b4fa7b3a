/*
 * Subclass of FilteredWelfareListFragment that supplies its AndroidAnnotations lifecycle. onCreate
 * registers the fragment on its own notifier, and onViewCreated fires it, so onViewChanged calls
 * afterViews, which reads subCategory from the arguments. The root view from onCreateView serves
 * findViewById until onDestroyView clears it. Loading is moved to a background executor and result
 * handling is posted to the main thread.
 */
package com.zaltetia.mobile.ui.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilteredWelfareListFragment_
    extends FilteredWelfareListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Private to this fragment, and it only notifies listeners registered while it is the current
     * static notifier.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with whichever notifier is current, so the swap must
        // surround it. Restoring the previous notifier keeps the static slot unchanged for others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists, that is before onCreateView or after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets the destroyed view hierarchy be collected while the fragment
        // object remains.
        rootView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ensures afterViews, and with it the subCategory read, runs only once the view exists.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static FilteredWelfareListFragment_.FilteredWelfareListFragmentBuilder builder() {
        return new FilteredWelfareListFragment_.FilteredWelfareListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    protected void afterLoadWelfareList(final BoardListRes boardListRes, final boolean isRefresh) {
        // The inherited handling always runs on the main thread, whatever thread calls this
        // method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FilteredWelfareListFragment_.super.afterLoadWelfareList(boardListRes, isRefresh);
            }
        }, 0);
    }

    @Override
    protected void loadWelfareList(final String pageIndex, final boolean isRefresh) {
        // Returns immediately, and the inherited body runs on a background executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @SuppressWarnings("unchecked")
            @Override
            public void execute() {
                try {
                    FilteredWelfareListFragment_.super.loadWelfareList(pageIndex, isRefresh);
                } catch (Throwable e) {
                    // Errors are passed to the default uncaught exception handler instead of
                    // disappearing in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FilteredWelfareListFragmentBuilder
        extends FragmentBuilder<FilteredWelfareListFragment_.FilteredWelfareListFragmentBuilder, FilteredWelfareListFragment>
    {


        @Override
        public FilteredWelfareListFragment build() {
            // Arguments set through the builder end up on this instance, where afterViews reads
            // subCategory from them.
            FilteredWelfareListFragment_ fragment_ = new FilteredWelfareListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
