/*
 * Subclass of MyBBSListActivity that carries out its view binding and threading. During onCreate
 * it swaps in its own OnViewChangedNotifier and registers itself. Once setContentView inflates the
 * layout, onViewChanged binds topicList and calls afterViews. refreshMessageList is moved onto
 * BackgroundExecutor and afterRefreshTopicList onto the main thread, each by wrapping the
 * superclass method. IntentBuilder_ builds the launch Intent from a Context, a framework Fragment
 * or a support Fragment.
 */
package com.zaltetia.mobile.ui.bbs.person;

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
import com.zaltetia.mobile.model.res.bbs.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyBBSListActivity_
        extends MyBBSListActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around super.onCreate so that listeners registered there go
        // to this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged and thus afterViews, so afterViews runs
        // inside onCreate, before onStart reads the adapter.
        this.setContentView(R.layout.my_topiclist_layout);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views are rebound whenever the content
        // changes.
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

    public static MyBBSListActivity_.IntentBuilder_ intent(Context context) {
        return new MyBBSListActivity_.IntentBuilder_(context);
    }

    public static MyBBSListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyBBSListActivity_.IntentBuilder_(supportFragment);
    }

    public static MyBBSListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyBBSListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only topicList is bound here; titleBar is found in initViews by findViewById.
        topicList = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        afterViews();
    }

    @Override
    protected void afterRefreshTopicList(final TopicListRes topicListRes, final boolean isNext) {
        // Queues the superclass method on the main thread with no delay, so results from the
        // background fetch reach the views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyBBSListActivity_.super.afterRefreshTopicList(topicListRes, isNext);
            }
        }, 0L);
    }

    @Override
    protected void refreshMessageList(final String bbsID, final String comentID, final boolean isNext) {
        // The fetch runs off the main thread. Any throwable is passed to the default uncaught
        // exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyBBSListActivity_.super.refreshMessageList(bbsID, comentID, isNext);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyBBSListActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, by whichever fragment constructor was used; both stay null
         * for the Context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyBBSListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyBBSListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyBBSListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support Fragment is used first, then a framework Fragment, which takes lastOptions
            // only from Jelly Bean on.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else  {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                // With a plain Context only an Activity can receive a result; any other context
                // starts the screen without the request code.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else  {
                        context.startActivity(intent);
                    }
                }
            }
            // The starter wraps the builder's context so callers can chain further calls after
            // launching.
            return new PostActivityStarter(context);
        }

    }

}
