/*
 * Connects the banner activity-list fragment to its views and threads. It binds the list view once
 * the fragment's view exists, runs the request methods on a background executor and sends their
 * result callbacks back to the main thread. onCreate registers this object with its own
 * view-change notifier, and onViewCreated fires that notifier. onViewChanged then looks up the
 * list view and calls afterViews, so list setup waits for the inflated layout. Each background
 * method forwards any throwable to the default uncaught-exception handler, and each result method
 * reposts the superclass call through a main-looper handler; instances come from the nested
 * builder, which attaches the argument bundle.
 */
package com.zaltetia.mobile.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.huewu.pla.lib.MultiColumnPullToRefreshListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherSchoolActFragment_
    extends OtherSchoolActFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout; it is null before onCreateView and after onDestroyView, which
     * is what findViewById relies on.
     */
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier points at this instance's notifier only while registration runs and
        // is then restored. That way the listener registered during creation lands on this
        // fragment's notifier and not on another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no view exists yet or the view has been destroyed.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence. Otherwise the list layout is
        // inflated without attaching it to the container, leaving the attach step to the fragment
        // manager.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.own_school_actlist_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, which also stops the banner rotation, so later
        // lookups return null rather than views of the old hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has handled the new view, so binding
        // happens on a complete hierarchy.
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static OtherSchoolActFragmentBuilder builder() {
        return new OtherSchoolActFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before afterViews so the list is available to it; the cast fails if actListView
        // is some other view type.
        listView = ((MultiColumnPullToRefreshListView) hasViews.findViewById(R.id.actListView));
        afterViews();
    }

    @Override
    public void processPostActSignResult(final BaseResModel res, final ActInfo actInfo, final TextView signUpView) {
        // Posting makes the superclass handler run on the main thread even when the result arrives
        // from a background task. It runs later, not before this method returns.
        handler.post(new Runnable() {


            @Override
            public void run() {
                OtherSchoolActFragment_.super.processPostActSignResult(res, actInfo, signUpView);
            }
        }
        );
    }

    @Override
    public void afterLoadActList(final BoardListRes data, final boolean cache) {
        // Same main-thread hop; it reaches OtherSchoolActFragment.afterLoadActList, which resets
        // the notify counters after the shared loading logic.
        handler.post(new Runnable() {


            @Override
            public void run() {
                OtherSchoolActFragment_.super.afterLoadActList(data, cache);
            }
        }
        );
    }

    @Override
    public void processPostLikeResult(final ActLikeRes res, final ActInfo actInfo, final TextView likeView) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                OtherSchoolActFragment_.super.processPostLikeResult(res, actInfo, likeView);
            }
        }
        );
    }

    @Override
    public void afterPostActSupport(final ActPostSupportRes res, final ActItemView actView, final ActInfo actInfo, final int hot, final int isSupport) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                OtherSchoolActFragment_.super.afterPostActSupport(res, actView, actInfo, hot, isSupport);
            }
        }
        );
    }

    @Override
    public void afterGetVerifyStatus(final AuthenticateStatusRes res, final ActInfo actInfo, final Runnable runnable, final boolean cancelable) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                OtherSchoolActFragment_.super.afterGetVerifyStatus(res, actInfo, runnable, cancelable);
            }
        }
        );
    }

    @Override
    public void reportShare(final String shareId, final String plat, final String ret) {
        // The superclass call runs on the background executor with no delay, so this method
        // returns before the report finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherSchoolActFragment_.super.reportShare(shareId, plat, ret);
                } catch (Throwable e) {
                    // A failure goes to the default uncaught-exception handler rather than staying
                    // inside the executor, so it surfaces as it would on an ordinary thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void postLike(final ActInfo actInfo, final TextView likeView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherSchoolActFragment_.super.postLike(actInfo, likeView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void postActSupport(final ActInfo actInfo, final String type, final ActItemView actView, final int hot, final int isSupport) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherSchoolActFragment_.super.postActSupport(actInfo, type, actView, hot, isSupport);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void postActSign(final ActInfo actInfo, final TextView signUpView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherSchoolActFragment_.super.postActSign(actInfo, signUpView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void loadActList(final String sortType, final String attrId, final boolean cache, final String feedback, final String split) {
        // List loading runs off the main thread. Results handled through afterLoadActList reach
        // the UI via the handler post above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherSchoolActFragment_.super.loadActList(sortType, attrId, cache, feedback, split);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getVerifyStatus(final String type, final ActInfo actInfo, final Runnable runnable, final boolean cancelable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherSchoolActFragment_.super.getVerifyStatus(type, actInfo, runnable, cancelable);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class OtherSchoolActFragmentBuilder
        extends FragmentBuilder<OtherSchoolActFragmentBuilder, OtherSchoolActFragment>
    {


        @Override
        public OtherSchoolActFragment build() {
            // Creates this subclass, so the returned fragment gets view binding and thread
            // dispatch; args carries any arguments set through the builder.
            OtherSchoolActFragment_ fragment_ = new OtherSchoolActFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
