/*
 * Extends the detail activity with what its annotations ask for: views are looked up and
 * afterViews is called whenever content is set, background methods are handed to
 * BackgroundExecutor, and main-thread handlers are queued through UiThreadExecutor. A page load
 * thus runs the parent's getOpinionDetails on a worker thread; its call to afterOpinionDetails
 * lands here and is reposted, so the parent's body then runs on the main thread. Static intent
 * methods return IntentBuilder_, which starts this activity from a Context or from either kind of
 * fragment.
 */
package com.zaltetia.mobile.ui.opinion;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionDetailRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionPercentageRes;
import com.zaltetia.mobile.ui.bbs.group.OpinionVoteView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpinionDetailActivity_ extends OpinionDetailActivity implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate so that the registration in
        // init_ goes to this activity's own notifier, and the previous one is restored afterwards.
        // Content is set only after that, so the listener is already registered when
        // setContentView notifies it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.opinion_detail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views are rebound and afterViews runs again
        // after each call, not only the one in onCreate.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before afterViews, which reads listView, titleBar and voteView
        // straight away.
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.opinionDetailListView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        voteView = ((OpinionVoteView) hasViews.findViewById(R.id.opinion_vote_view));
        afterViews();
    }

    @Override
    protected void afterOpinionDetails(final OpinionDetailRes res) {
        // The response from the worker thread is queued to the main thread with no delay, so the
        // parent's body, which touches views, runs only there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionDetailActivity_.super.afterOpinionDetails(res);
            }
        }
        , 0);
    }

    @Override
    protected void afterSupportViewPoint(final OpinionPercentageRes res, final String support) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionDetailActivity_.super.afterSupportViewPoint(res, support);
            }
        }
        , 0);
    }

    @Override
    protected void afterGetVerifyStatus(final AuthenticateStatusRes res) {
        // Same hand-off for the verification result, so dismissing the progress dialog and any
        // navigation also happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OpinionDetailActivity_.super.afterGetVerifyStatus(res);
            }
        }
        , 0);
    }
    
    @Override
    protected void getOpinionDetails(final String groupid, final int page) {
        // Empty id and serial with zero delay mean tasks are not serialized, so overlapping page
        // loads can finish in any order. Any exception goes to the default uncaught exception
        // handler on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    OpinionDetailActivity_.super.getOpinionDetails(groupid, page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void postSupportViewPoint(final String groupId, final String support) {
        // Vote requests run the parent's body on a pool thread the same way; its ServiceException
        // handling already sends a null result back, so only other throwables reach the uncaught
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    OpinionDetailActivity_.super.postSupportViewPoint(groupId, support);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void getVerifyStatus(final String mark) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    OpinionDetailActivity_.super.getVerifyStatus(mark);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the intent for this activity; the fragment constructors take the host activity as
     * context and keep the fragment so that results are delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OpinionDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OpinionDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OpinionDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start target is picked in order: support fragment, platform fragment, activity,
            // any other context. Options are passed to the platform fragment and a plain context
            // only on Jelly Bean and later, and a plain context is started without the request
            // code, so no result comes back there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
