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

/**
 * Wraps SpecialWelfareListFragment with view lookup and threading. MainPagerAdapter instantiates
 * this class by name for the special-welfare tab.
 */
public final class SpecialWelfareListFragment_
    extends SpecialWelfareListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static. This one is swapped in only around init_, so this fragment
        // registers on its own notifier. The previous one is then put back for other instances.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view tree, so a lookup returns
        // null instead of throwing.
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
        rootView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which runs afterViews once for each newly created view.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static SpecialWelfareListFragment_.SpecialWelfareListFragmentBuilder builder() {
        return new SpecialWelfareListFragment_.SpecialWelfareListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    protected void afterLoadWelfareList(final BoardListRes boardListRes, final boolean isRefresh) {
        // The result is posted to the main thread with zero delay, so the base method never runs
        // on the loader thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SpecialWelfareListFragment_.super.afterLoadWelfareList(boardListRes, isRefresh);
            }
        }, 0);
    }

    @Override
    protected void loadWelfareList(final String pageIndex, final boolean isRefresh) {
        // The load runs on a background thread. Any Throwable is handed to the default uncaught
        // handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @SuppressWarnings("unchecked")
            @Override
            public void execute() {
                try {
                    SpecialWelfareListFragment_.super.loadWelfareList(pageIndex, isRefresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class SpecialWelfareListFragmentBuilder
        extends FragmentBuilder<SpecialWelfareListFragment_.SpecialWelfareListFragmentBuilder, SpecialWelfareListFragment>
    {


        @Override
        public SpecialWelfareListFragment build() {
            SpecialWelfareListFragment_ fragment_ = new SpecialWelfareListFragment_();
            // args is collected by FragmentBuilder and becomes this fragment's getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
