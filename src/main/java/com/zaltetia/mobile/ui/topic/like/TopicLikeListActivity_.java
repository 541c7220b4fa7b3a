/*
 * Subclass of TopicLikeListActivity that provides the view binding and threading its annotations
 * ask for. onCreate makes its own OnViewChangedNotifier current while super.onCreate runs, then
 * sets the layout. Every setContentView overload fires the notifier, which calls onViewChanged to
 * bind titleBar and listView and then run afterViews. getLikeList is moved onto
 * BackgroundExecutor, and afterGetLikeList is posted to a main-looper Handler, so the network call
 * and the UI update run on different threads. IntentBuilder_ starts this activity from a Context
 * or a support Fragment.
 */
package com.zaltetia.mobile.ui.topic.like;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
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
     * Belongs to this activity: listeners registered while it is the current notifier are the ones
     * told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously current notifier. It is restored after
        // super.onCreate, so only registrations made during this activity's creation go to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so titleBar and listView are assigned only after
        // super.onCreate has returned.
        setContentView(R.layout.topic_common_list);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify, so the views are bound whichever way the content is set.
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
     * Entry point for launching from any Context; the builder carries the target class.
     */
    public static TopicLikeListActivity_.IntentBuilder_ intent(Context context) {
        return new TopicLikeListActivity_.IntentBuilder_(context);
    }

    public static TopicLikeListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TopicLikeListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must be in the current layout; a missing id leaves the field null.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.userListView));
        // afterViews runs only once both fields have been assigned.
        afterViews();
    }

    @Override
    public void afterGetLikeList(final GetLikeListRes res, final boolean append) {
        // Posting to the main looper lets background callers reach the UI thread, but the parent
        // method then runs later, not before this call returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TopicLikeListActivity_.super.afterGetLikeList(res, append);
            }
        }
        );
    }

    @Override
    public void getLikeList(final String topicId, final String last_id, final boolean append) {
        // Each call is queued as a separate task with an empty id, zero delay and an empty serial
        // key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Runs the parent's body, which is the real service call, on the executor's
                    // thread.
                    TopicLikeListActivity_.super.getLikeList(topicId, last_id, append);
                } catch (final Throwable e) {
                    // Exceptions go to the default uncaught-exception handler instead of
                    // vanishing on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TopicLikeListActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; startForResult uses it to decide how to launch.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TopicLikeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the launch context.
            super(fragment.getActivity(), TopicLikeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to that fragment rather than to
            // its activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // With an Activity context the request code and any lastOptions are passed on.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so this plain start drops
                    // the request code.
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
