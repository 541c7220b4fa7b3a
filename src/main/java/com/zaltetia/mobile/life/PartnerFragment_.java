/*
 * Subclass that carries out PartnerFragment's AndroidAnnotations annotations. It inflates
 * activity_web_layout when the parent supplies no view, binds titleBar and recycleView once the
 * view exists, and then calls afterViews. Methods marked @Background are overridden to run the
 * parent body on BackgroundExecutor, and @UiThread methods to post it through UiThreadExecutor, so
 * the fetch-then-display chain crosses threads. builder() creates instances of this class with
 * their arguments set.
 */
package com.zaltetia.mobile.life;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnerFragment_
    extends PartnerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier so that the registration below goes to it, then
        // restores the previous notifier after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, when there is no view
        // to search.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.activity_web_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references once the view is destroyed; they are bound again through
        // onViewChanged when a new view is created.
        rootView = null;
        titleBar = null;
        recycleView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs afterViews, so each newly created
        // view gets fresh services, a new adapter and a first load.
        viewNotifier.notifyViewChanged(this);
    }

    public static PartnerFragmentBuilder builder() {
        return new PartnerFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        recycleView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.actRecycleView));
        // Called only after both fields are bound, because afterViews uses them straight away.
        afterViews();
    }

    @Override
    protected void afterLifeBusinessIndex(final boolean append, final LifeCircleRes lifeCircleRes) {
        // Posts the parent body to the main thread with no delay, so it may be called from the
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartnerFragment_.super.afterLifeBusinessIndex(append, lifeCircleRes);
            }

        }
        , 0);
    }

    @Override
    protected void afterSearchCounts(final boolean append, final LifeCircleRes lifeCircleRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartnerFragment_.super.afterSearchCounts(append, lifeCircleRes);
            }

        }
        , 0);
    }

    @Override
    protected void getLifeBusinessIndex(final boolean append) {
        // Runs the parent body off the main thread with no delay and no serial grouping.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PartnerFragment_.super.getLifeBusinessIndex(append);
                } catch (Throwable e) {
                    // Any throwable, including runtime errors, is passed to the default uncaught
                    // exception handler rather than being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void getSearchCount(final boolean append, final int page, final int size, final String keyword) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PartnerFragment_.super.getSearchCount(append, page, size, keyword);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class PartnerFragmentBuilder
        extends FragmentBuilder<PartnerFragmentBuilder, PartnerFragment>
    {


        @Override
        public PartnerFragment build() {
            PartnerFragment_ fragment_ = new PartnerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
