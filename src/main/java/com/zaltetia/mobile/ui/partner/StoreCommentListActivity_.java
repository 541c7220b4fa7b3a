/*
 * Subclass that carries out the activity's annotations at run time. onCreate installs its own
 * view-change notifier, and every setContentView override fires it, which binds titleBar and
 * commentListView and then calls afterViews. The two overridden methods move the parent's work
 * onto the right threads: updateLifeCircleComments onto the BackgroundExecutor and
 * afterGetComments onto the UI thread. IntentBuilder_ builds and starts intents that target this
 * subclass.
 */
package com.zaltetia.mobile.ui.partner;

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
import com.zaltetia.mobile.biz.life.res.LifeCircleCommentListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreCommentListActivity_
    extends StoreCommentListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners during onCreate and tells them when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each intent(...) overload returns a builder tied to where the launch comes from.
     */
    public static StoreCommentListActivity_.IntentBuilder_ intent(Context context) {
        return new StoreCommentListActivity_.IntentBuilder_(context);
    }

    public static StoreCommentListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new StoreCommentListActivity_.IntentBuilder_(supportFragment);
    }

    public static StoreCommentListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new StoreCommentListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this notifier while listeners register and super.onCreate runs, then puts the
        // earlier one back so other screens' notifiers are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate; the override below notifies listeners, so onViewChanged and
        // afterViews follow from this call.
        setContentView(R.layout.store_comment_layout);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies after the parent sets the content, so calling any of
     * them again binds the views and runs afterViews again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before afterViews so it can use them.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        commentListView = ((PullToRefreshListView) hasViews.findViewById(R.id.commentListview));
        afterViews();
    }

    @Override
    protected void afterGetComments(final LifeCircleCommentListRes res, final boolean isNext) {
        // Posts to the main thread with no delay; calling super inside the task runs the parent's
        // body once instead of posting this override again.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                StoreCommentListActivity_.super.afterGetComments(res, isNext);
            }
        }
        , 0L);
    }

    @Override
    protected void updateLifeCircleComments(final boolean isNext) {
        // Queues the fetch on the background executor with no delay and empty id and serial; super
        // is called so the parent's body runs on that thread without being queued again.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StoreCommentListActivity_.super.updateLifeCircleComments(isNext);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught exception handler instead of being
                    // swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder whose intent always names StoreCommentListActivity_; the fragment constructors take
     * the context from the fragment's activity and keep the fragment so it can start the activity
     * and get the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<StoreCommentListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, StoreCommentListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StoreCommentListActivity_.class);
            supportFragment_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), StoreCommentListActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Picks the starter in order: support fragment, platform fragment, Activity context, any
         * other context. lastOptions is passed only on Jelly Bean and later, and a non-Activity
         * context starts the activity without using the request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
