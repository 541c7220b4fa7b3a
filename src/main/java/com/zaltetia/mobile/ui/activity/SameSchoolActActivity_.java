package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SameSchoolActActivity_ extends com.zaltetia.mobile.ui.activity.SameSchoolActActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance: it holds the listener registered in init_ and is fired after every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so a Runnable posted here runs on the UI thread even when the
     * poster is a background thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void afterGetVerifyStatus(final AuthenticateStatusRes res, final ActInfo actInfo, final Runnable onSuccess, final boolean isTabHome) {
        // The call returns at once; the superclass body runs later in main-queue order, so the
        // caller must not expect its effects on return.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SameSchoolActActivity_ .super.afterGetVerifyStatus(res, actInfo, onSuccess, isTabHome);
            }

        });
    }

    @Override
    public void afterGetVerifyStatus(final AuthenticateStatusRes authenticateStatusRes) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SameSchoolActActivity_ .super.afterGetVerifyStatus(authenticateStatusRes);
            }

        });
    }

    @Override
    public void afterLoadActList(final BoardListRes boardListRes, final boolean isRefresh) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SameSchoolActActivity_ .super.afterLoadActList(boardListRes, isRefresh);
            }

        });
    }

    @Override
    public void afterPostActSupport(final ActPostSupportRes actPostSupportRes, final ActItemView actItemView, final ActInfo actInfo, final int hot, final int isSupport) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SameSchoolActActivity_ .super.afterPostActSupport(actPostSupportRes, actItemView, actInfo, hot, isSupport);
            }

        });
    }

    @Override
    public void processPostActSignResult(final BaseResModel baseResModel, final ActInfo actInfo, final TextView signView) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SameSchoolActActivity_ .super.processPostActSignResult(baseResModel, actInfo, signView);
            }

        });
    }

    @Override
    public void processPostLikeResult(final ActLikeRes actLikeRes, final ActInfo actInfo, final TextView likeView) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SameSchoolActActivity_ .super.processPostLikeResult(actLikeRes, actInfo, likeView);
            }

        });
    }

    @Override
    public void getVerifyStatus(final String verifyType, final ActInfo actInfo, final Runnable onSuccess, final boolean isTabHome) {
        // The superclass body runs on an executor thread, so it must not touch views directly and
        // should report back through the main-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SameSchoolActActivity_ .super.getVerifyStatus(verifyType, actInfo, onSuccess, isTabHome);
                } catch (Throwable e) {
                    // A Throwable is passed to the default uncaught-exception handler rather than
                    // being dropped inside the executor, so a failure reaches the same handler as
                    // an uncaught one.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void postActSupport(final ActInfo actInfo, final String type, final ActItemView actItemView, final int hot, final int isSupport) {
        // Like the other background calls, the arguments are captured as finals and the same
        // actItemView reference travels to the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SameSchoolActActivity_ .super.postActSupport(actInfo, type, actItemView, hot, isSupport);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void postActSign(final ActInfo actInfo, final TextView signView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SameSchoolActActivity_ .super.postActSign(actInfo, signView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void postLike(final ActInfo actInfo, final TextView likeView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SameSchoolActActivity_ .super.postLike(actInfo, likeView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadActList(final String last, final boolean isRefresh) {
        // Successive calls are queued independently, so two quick refreshes can both run and
        // finish in either order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SameSchoolActActivity_ .super.loadActList(last, isRefresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getVerifyStatus(final String verifyType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SameSchoolActActivity_ .super.getVerifyStatus(verifyType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Registration lands on onViewChangedNotifier_ only because onCreate installs it as the
     * current notifier before calling this.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in this notifier, register, run the superclass onCreate, restore the
        // previous notifier, then set the layout. The superclass onCreate therefore runs before
        // titleBar and listView are bound, and the bindings only happen once setContentView fires
        // the notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds the views and runs afterViews
        // as the last step of onCreate.
        setContentView(R.layout.act_filter_result_layout);
    }

    /**
     * Each overload notifies after the superclass call, so the views are re-found and afterViews
     * runs again whenever content is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building the launch Intent from any Context.
     */
    public static com.zaltetia.mobile.ui.activity.SameSchoolActActivity_.IntentBuilder_ intent(Context context) {
        return new com.zaltetia.mobile.ui.activity.SameSchoolActActivity_.IntentBuilder_(context);
    }

    /**
     * Entry point when launching from a support Fragment, so a result returns to that fragment.
     */
    public static com.zaltetia.mobile.ui.activity.SameSchoolActActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new com.zaltetia.mobile.ui.activity.SameSchoolActActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null if the current layout lacks the id, and afterViews would then
        // see a null field.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        listView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.actListView));
        // Called only after both fields are assigned, so afterViews can rely on them when the
        // layout has both ids.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.zaltetia.mobile.ui.activity.SameSchoolActActivity_.IntentBuilder_>
    {

        /**
         * Null when the builder was made from a Context; startForResult uses it to pick the launch
         * path.
         */
        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, com.zaltetia.mobile.ui.activity.SameSchoolActActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the builder context, so the fragment must be
            // attached when this runs.
            super(fragment.getActivity(), com.zaltetia.mobile.ui.activity.SameSchoolActActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the builder's context, not the fragment, whichever path
            // was taken.
            return new PostActivityStarter(context);
        }

    }

}
