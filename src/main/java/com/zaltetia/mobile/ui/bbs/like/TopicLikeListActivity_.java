/*
 * Subclass that wires up the annotated topic like list. It binds the views once the layout is set,
 * runs getLikeList on a background executor and posts afterGetLikeList to the main thread. It also
 * provides an intent builder that starts the screen from a context or a fragment. The listener is
 * registered during onCreate, before setContentView fires the notification that assigns titleBar
 * and userListView and calls afterViews.
 */
package com.zaltetia.mobile.ui.bbs.like;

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
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicLikeListActivity_
    extends TopicLikeListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. All three setContentView overloads fire it after the
     * content is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while the superclass is created, so
        // registerViewListener attaches the listener to it. The previous notifier is then put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here reaches onViewChanged through onViewChangedNotifier_, which
        // still holds the listener registered earlier.
        setContentView(R.layout.topic_common_list);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView ensures the lookups in onViewChanged find the
        // inflated views.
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
     * The intent overloads all return a builder targeting this subclass rather than
     * TopicLikeListActivity.
     */
    public static TopicLikeListActivity_ .IntentBuilder_ intent(Context context) {
        return new TopicLikeListActivity_ .IntentBuilder_(context);
    }

    public static TopicLikeListActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TopicLikeListActivity_ .IntentBuilder_(supportFragment);
    }

    public static TopicLikeListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new TopicLikeListActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up the title bar and the pull-to-refresh list by id, then calls afterViews once
        // both fields are set.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        userListView = ((PullToRefreshListView) hasViews.findViewById(R.id.userListView));
        afterViews();
    }

    @Override
    protected void afterGetLikeList(final GetLikeListRes result, final boolean isAddList) {
        // Wraps the superclass handler in a task posted to the main thread with zero delay, so
        // view updates never run on the worker.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopicLikeListActivity_.super.afterGetLikeList(result, isAddList);
            }

        }
        , 0);

    }

    @Override
    protected void getLikeList(final String topicId, final String lastId, final boolean isGetNextPage) {
        // Hands the superclass loader to the background executor with an empty id and serial and
        // no delay. lastId and isGetNextPage are passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicLikeListActivity_.super.getLikeList(topicId, lastId, isGetNextPage);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught handler instead of staying inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds the launch intent and the caller it was created from, then chooses the matching start
     * call.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TopicLikeListActivity_ .IntentBuilder_>
    {

        /**
         * Only the constructor used sets one of these fields. Both stay null for a plain Context.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, TopicLikeListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Reads the fragment's activity at construction, so the fragment must be attached at
            // that point.
            super(fragment.getActivity(), TopicLikeListActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TopicLikeListActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragments are checked first so the result is delivered to them. After that comes an
            // Activity context, and finally a bare Context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Passing lastOptions to a platform fragment needs Jelly Bean or later.
                    // Earlier versions omit it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
            // Every branch ends with a starter built from the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
