/*
 * Subclass of LifeCircleFragment that supplies its view binding and thread switching. onCreate
 * registers it on its own notifier, and onCreateView keeps the root view. onViewCreated then fires
 * onViewChanged, which binds the list and search views by id before calling afterViews. The UI
 * callbacks are reposted to a main-looper Handler, and the two loaders run the parent methods on
 * BackgroundExecutor. A nested builder creates instances carrying arguments.
 */
package com.zaltetia.mobile.life;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LifeCircleFragment_
    extends LifeCircleFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private android.os.Handler handler_ = new android.os.Handler(Looper.getMainLooper());

    public LifeCircleFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration below lands on it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since lookups go through the
     * stored root view.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to inflating the layout when the parent returns no view.
            rootView = inflater.inflate(R.layout.activity_web_layout, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static LifeCircleFragment_.LifeCircleFragmentBuilder builder() {
        return new LifeCircleFragment_.LifeCircleFragmentBuilder();
    }

    public void onViewChanged(HasViews hasViews) {
        // Views are bound here before afterViews runs, so setupViews can use listView and
        // searchView.
        listView = ((PullToRefreshListView)hasViews.findViewById(R.id.actListView));
        searchView = ((RelativeLayout)hasViews.findViewById(R.id.titlesearch));
        afterViews();
    }

    public void afterSearchCounts(final boolean isAppend, final LifeCircleRes response) {
        // Always posts, even from the main thread, so the parent callback runs on a later loop
        // pass.
        handler_.post(new Runnable() {


            public void run() {
                LifeCircleFragment_.super.afterSearchCounts(isAppend, response);
            }

        }
        );
    }

    public void afterLifeBusinessIndex(final boolean isAppend, final LifeCircleRes response) {
        handler_.post(new Runnable() {


            public void run() {
                LifeCircleFragment_.super.afterLifeBusinessIndex(isAppend, response);
            }

        }
        );
    }

    public void getSearchCount(final boolean isAppend, final int pageIndex, final int pageSize, final String keyword) {
        // Runs the parent method off the main thread; arguments are passed through in the same
        // order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    LifeCircleFragment_.super.getSearchCount(isAppend, pageIndex, pageSize, keyword);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void getLifeBusinessIndex(final boolean isAppend) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    LifeCircleFragment_.super.getLifeBusinessIndex(isAppend);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class LifeCircleFragmentBuilder
        extends FragmentBuilder<LifeCircleFragment_.LifeCircleFragmentBuilder, LifeCircleFragment>
    {


        public LifeCircleFragment build() {
            LifeCircleFragment_ fragment_ = new LifeCircleFragment_();
            // The builder's collected arguments become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
