/*
 * Subclass of RecommentPartnerListFragment that carries its AndroidAnnotations lifecycle. onCreate
 * registers the fragment on a private notifier, and onViewCreated fires it, so onViewChanged runs
 * afterViews only after the view exists. The view returned by onCreateView backs findViewById and
 * is released in onDestroyView. loadWelfareList hands the inherited load to a background executor,
 * and afterLoadWelfareList posts the inherited result handling to the main thread.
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

public final class RecommentPartnerListFragment_
    extends RecommentPartnerListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Belongs to this fragment alone and notifies only listeners registered while it is the
     * current static notifier.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to the current notifier, so it must happen inside the
        // swap. Putting the previous notifier back keeps the static slot unchanged for everyone
        // else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // No root means no views: calls before onCreateView or after onDestroyView return null.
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
        // Releasing the reference stops the fragment from keeping a destroyed hierarchy in memory.
        rootView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is how afterViews gets called, once per created view.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecommentPartnerListFragment_.RecommentPartnerListFragmentBuilder builder() {
        return new RecommentPartnerListFragment_.RecommentPartnerListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    protected void afterLoadWelfareList(final BoardListRes boardListRes, final boolean isRefresh) {
        // Guarantees the inherited handler runs on the main thread regardless of the calling
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommentPartnerListFragment_.super.afterLoadWelfareList(boardListRes, isRefresh);
            }
        }, 0);
    }

    @Override
    protected void loadWelfareList(final String pageIndex, final boolean isRefresh) {
        // The call returns right away while the inherited loading body runs on a background
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @SuppressWarnings("unchecked")
            @Override
            public void execute() {
                try {
                    RecommentPartnerListFragment_.super.loadWelfareList(pageIndex, isRefresh);
                } catch (Throwable e) {
                    // Anything thrown is reported to the default uncaught exception handler
                    // instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class RecommentPartnerListFragmentBuilder
        extends FragmentBuilder<RecommentPartnerListFragment_.RecommentPartnerListFragmentBuilder, RecommentPartnerListFragment>
    {


        @Override
        public RecommentPartnerListFragment build() {
            // Building the subclass keeps the lifecycle wiring; args are the arguments gathered by
            // FragmentBuilder.
            RecommentPartnerListFragment_ fragment_ = new RecommentPartnerListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
