/*
 * Runs the topic list screen with its background and UI-thread calls split onto the right threads,
 * and binds its list view once content is set. refreshMessageList is handed to a background
 * executor and afterRefreshTopicList is posted back to the main thread, each running the
 * superclass body there. During onCreate this activity swaps in its own view notifier and
 * registers itself as a listener, then restores the previous notifier. Each later setContentView
 * fires that notifier, and onViewChanged binds topicList and calls afterViews. IntentBuilder_
 * starts the screen from a Context or a support Fragment.
 */
package com.zaltetia.mobile.ui.topic;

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
import com.zaltetia.mobile.model.res.topic.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Top10TopicListActivity_ extends Top10TopicListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ while it is the current notifier; every
     * setContentView variant fires it so views are rebound after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Top10TopicListActivity_() {
        // Posts go to the main looper, so runnables run on the UI thread no matter which thread
        // calls the overridden methods.
        handler_ = new Handler(Looper.getMainLooper());
    }

    private Handler handler_;

    @Override
    public void afterRefreshTopicList(final TopicListRes res, final boolean isAppend) {
        // Always posted, even when already on the UI thread, so the superclass body runs later and
        // not within this call.
        handler_.post(
            new Runnable() {


                public void run() {
                    Top10TopicListActivity_.super.afterRefreshTopicList(res, isAppend);
                }

            }
        );
    }

    @Override
    public void refreshMessageList(final String fromId, final String toId, final boolean isAppend) {
        // The superclass refresh runs on an executor thread and this method returns at once, so
        // callers must not expect results on return.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                public void execute() {
                    try {
                        Top10TopicListActivity_.super.refreshMessageList(fromId, toId, isAppend);
                    } catch (Throwable e) {
                        // Anything thrown in the task goes to the default uncaught exception
                        // handler instead of vanishing inside the executor.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored once
        // this activity's setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must follow the swap so that this activity registers on its own notifier rather than on
        // the previous one.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the setContentView override still fires
        // onViewChangedNotifier_, which keeps this activity as its listener.
        setContentView(R.layout.my_topiclist_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has installed the layout, so findViewById in onViewChanged can
        // see the new views.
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

    public static Top10TopicListActivity_.IntentBuilder_ intent(Context context) {
        return new Top10TopicListActivity_.IntentBuilder_(context);
    }

    public static Top10TopicListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new Top10TopicListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // topicList is assigned before afterViews runs, since afterViews is called right after it.
        topicList = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Top10TopicListActivity_.IntentBuilder_>
    {

        /**
         * Null when the builder was made from a Context; startForResult picks the launch path by
         * checking it.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Top10TopicListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so that
            // results are delivered to it.
            super(fragment.getActivity(), Top10TopicListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result comes back to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    // lastOptions carries any launch options set on the builder through to the
                    // start call.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and a plain start is used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
