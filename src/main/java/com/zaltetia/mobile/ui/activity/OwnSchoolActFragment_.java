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

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier so the listener registered below attaches to it, not to
        // another component's; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Registration must come before super.onCreate and before any view exists, or the first
        // notifyViewChanged would reach no listener.
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence. The layout below is inflated only when it
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.own_school_actlist_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that lookups after the view is torn down return null rather than views
        // from a detached tree.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Notified after super so listView is bound and afterViews runs once the view is attached
        // to the fragment.
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnSchoolActBuilder builder() {
        return new OwnSchoolActBuilder();
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Throws ClassCastException if actListView in the layout is not a
        // MultiColumnPullToRefreshListView.
        listView = ((MultiColumnPullToRefreshListView) hasViews.findViewById(R.id.actListView));
        afterViews();
    }

    @Override
    public void afterGetVerifyStatus(final AuthenticateStatusRes authenticateStatusRes, final ActInfo actinfo, final Runnable callback, final boolean must_authed) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.afterGetVerifyStatus(authenticateStatusRes, actinfo, callback, must_authed);
            }

        }
        );
    }

    @Override
    public void processPostLikeResult(final ActLikeRes res, final ActInfo ai, final TextView tv_like_num) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.processPostLikeResult(res, ai, tv_like_num);
            }

        }
        );
    }

    @Override
    public void afterLoadActList(final BoardListRes boardListRes, final boolean firstPullDown) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.afterLoadActList(boardListRes, firstPullDown);
            }

        }
        );
    }

    @Override
    public void processPostActSignResult(final BaseResModel boardListRes, final ActInfo ai, final TextView tv) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.processPostActSignResult(boardListRes, ai, tv);
            }

        }
        );
    }

    @Override
    public void afterPostActSupport(final ActPostSupportRes actPostSupportRes, final ActItemView actItemView, final ActInfo actinfo, final int reward_percent, final int index) {
        handler.post(new Runnable() {


            public void run() {
                OwnSchoolActFragment_.super.afterPostActSupport(actPostSupportRes, actItemView, actinfo, reward_percent, index);
            }

        }
        );
    }

    @Override
    public void postLike(final ActInfo act, final TextView tv_like_num) {
        // Each network call below runs the superclass body off the calling thread and returns at
        // once. Any result must come back through the handler-posted methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.postLike(act, tv_like_num);
                } catch (Throwable e) {
                    // Exceptions are passed to the process-wide default handler instead of being
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postActSign(final ActInfo act, final TextView tv) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.postActSign(act, tv);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadActList(final String last_end_time, final String last_seq, final boolean firstPullDown, final String lat, final String lon) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.loadActList(last_end_time, last_seq, firstPullDown, lat, lon);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getVerifyStatus(final String sid, final ActInfo actinfo, final Runnable callback, final boolean must_authed) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.getVerifyStatus(sid, actinfo, callback, must_authed);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void reportShare(final String shareType, final String shareChannel, final String actDetailShare) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.reportShare(shareType, shareChannel, actDetailShare);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postActSupport(final ActInfo act, final String shareChannel, final ActItemView actItemView, final int reward_percent, final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OwnSchoolActFragment_.super.postActSupport(act, shareChannel, actItemView, reward_percent, index);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds this subclass and not the plain OwnSchoolActFragment, so the view binding and thread
     * hops above take effect.
     */
    public static class OwnSchoolActBuilder
        extends FragmentBuilder<OwnSchoolActBuilder, OwnSchoolActFragment>
    {


        @Override
        public OwnSchoolActFragment build() {
            OwnSchoolActFragment_ fragment_ = new OwnSchoolActFragment_();
            // args holds whatever was put on the builder. The fragment sees it through
            // getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
