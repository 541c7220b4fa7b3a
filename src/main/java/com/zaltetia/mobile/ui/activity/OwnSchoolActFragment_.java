/*
 * Extends OwnSchoolActFragment to bind its views, move request methods off the main thread and
 * bring result callbacks back onto it. onCreate registers the fragment with its own view-change
 * notifier. After the view is created, that notifier calls onViewChanged, which binds listView and
 * then runs afterViews. The request methods (postLike, postActSign, loadActList, getVerifyStatus,
 * reportShare, postActSupport) run the parent's code through BackgroundExecutor. The result
 * methods (afterGetVerifyStatus, processPostLikeResult, afterLoadActList,
 * processPostActSignResult, afterPostActSupport) re-post the parent's code to the main looper. The
 * nested builder is how callers get an instance that carries its arguments.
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

public final class OwnSchoolActFragment_
    extends OwnSchoolActFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view returned by onCreateView; it is cleared in onDestroyView, so it is non-null
     * only while the fragment has a view.
     */
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one for the duration of super.onCreate,
        // so listener registration lands on viewChangedNotifier_; the previous notifier is put
        // back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Without this registration, notifyViewChanged in onViewCreated would reach no listener,
        // and listView would never be bound nor afterViews called.
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // instead of throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the fragment's own layout when the parent supplies no view; attachToRoot
        // is false because the fragment manager attaches the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.own_school_actlist_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so any findViewById during teardown already returns null.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the parent's setup comes first and onViewChanged
        // follows.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnSchoolActBuilder builder() {
        return new OwnSchoolActBuilder();
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls the
     * result methods.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView must be set before afterViews runs, because afterViews comes straight after;
        // the cast fails if actListView is another widget type.
        listView = ((MultiColumnPullToRefreshListView) hasViews.findViewById(R.id.actListView));
        afterViews();
    }

    @Override
    public void afterGetVerifyStatus(final AuthenticateStatusRes res, final ActInfo item, final Runnable runnable, final boolean cancelable) {
        // Returns at once; the parent's handling runs later on the main thread, in the order the
        // results were posted.
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.afterGetVerifyStatus(res, item, runnable, cancelable);
            }

        }
        );
    }

    @Override
    public void processPostLikeResult(final ActLikeRes res, final ActInfo item, final TextView likeView) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.processPostLikeResult(res, item, likeView);
            }

        }
        );
    }

    @Override
    public void afterLoadActList(final BoardListRes data, final boolean cache) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.afterLoadActList(data, cache);
            }

        }
        );
    }

    @Override
    public void processPostActSignResult(final BaseResModel res, final ActInfo info, final TextView signView) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.processPostActSignResult(res, info, signView);
            }

        }
        );
    }

    @Override
    public void afterPostActSupport(final ActPostSupportRes res, final ActItemView itemView, final ActInfo item, final int hot, final int isSupport) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.afterPostActSupport(res, itemView, item, hot, isSupport);
            }

        }
        );
    }

    @Override
    public void postLike(final ActInfo item, final TextView likeView) {
        // Runs the parent's postLike on a background thread, so the caller, typically the UI
        // thread, is not blocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.postLike(item, likeView);
                } catch (Throwable e) {
                    // Any throwable from the background work is handed to the default
                    // uncaught-exception handler for the worker thread rather than being
                    // swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postActSign(final ActInfo info, final TextView signView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.postActSign(info, signView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadActList(final String sortType, final String attrId, final boolean cache, final String feedback, final String split) {
        // The list load runs in the background; the parent's result, if delivered through
        // afterLoadActList, then returns to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.loadActList(sortType, attrId, cache, feedback, split);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getVerifyStatus(final String type, final ActInfo item, final Runnable runnable, final boolean cancelable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.getVerifyStatus(type, item, runnable, cancelable);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void reportShare(final String shareId, final String plat, final String ret) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.reportShare(shareId, plat, ret);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postActSupport(final ActInfo item, final String type, final ActItemView itemView, final int hot, final int isSupport) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.postActSupport(item, type, itemView, hot, isSupport);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class OwnSchoolActBuilder
        extends FragmentBuilder<OwnSchoolActBuilder, OwnSchoolActFragment>
    {


        @Override
        public OwnSchoolActFragment build() {
            OwnSchoolActFragment_ fragment_ = new OwnSchoolActFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
