/*
 * Subclass of AmazingWelfareListPageFragment that adds its AndroidAnnotations lifecycle hooks.
 * During onCreate the fragment registers itself on a private notifier. onViewCreated then fires
 * that notifier, which calls onViewChanged and so afterViews. findViewById resolves against the
 * view kept from onCreateView, which is cleared in onDestroyView. Loading runs on a background
 * executor and result handling is posted back to the main thread.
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

public final class AmazingWelfareListPageFragment_
    extends AmazingWelfareListPageFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Only listeners registered while this is the current static notifier hear its event, and
     * onCreate arranges that for this fragment.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ has to happen while this notifier is current. Putting the previous
        // notifier back afterwards leaves other components' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups made outside the view's lifetime return null instead of failing.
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
        // Releases the old hierarchy so a fragment kept alive without a view does not hold on to
        // it.
        rootView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged and then afterViews, only after the root view exists.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static AmazingWelfareListPageFragment_.AmazingWelfareListPageFragmentBuilder builder() {
        return new AmazingWelfareListPageFragment_.AmazingWelfareListPageFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    protected void afterLoadWelfareList(final BoardListRes boardListRes, final boolean isRefresh) {
        // Runs the inherited result handling on the main thread whatever thread delivered the
        // result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmazingWelfareListPageFragment_.super.afterLoadWelfareList(boardListRes, isRefresh);
            }
        }, 0);
    }

    @Override
    protected void loadWelfareList(final String pageIndex, final boolean isRefresh) {
        // The caller returns immediately, and the inherited loading body runs on a background
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @SuppressWarnings("unchecked")
            @Override
            public void execute() {
                try {
                    AmazingWelfareListPageFragment_.super.loadWelfareList(pageIndex, isRefresh);
                } catch (Throwable e) {
                    // Anything thrown by the load is handed to the default uncaught exception
                    // handler rather than lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class AmazingWelfareListPageFragmentBuilder
        extends FragmentBuilder<AmazingWelfareListPageFragment_.AmazingWelfareListPageFragmentBuilder, AmazingWelfareListPageFragment>
    {


        @Override
        public AmazingWelfareListPageFragment build() {
            // Returning the subclass keeps the lifecycle hooks above in effect; args are the
            // arguments collected by FragmentBuilder.
            AmazingWelfareListPageFragment_ fragment_ = new AmazingWelfareListPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
