/*
 * Subclass of SubjectListActivity that binds its views, moves two of its methods onto the right
 * threads, and offers a builder for launch intents. In onCreate it registers itself as a
 * view-change listener on its own notifier. Each setContentView call then notifies that listener,
 * and onViewChanged looks up topicList and runs afterViews. afterRefreshTopicList is queued on the
 * main looper, while refreshMessageList runs its superclass body on the BackgroundExecutor.
 * IntentBuilder_ chooses who starts the activity: a fragment, an Activity context, or a plain
 * context that cannot get a result back.
 */
package com.zaltetia.mobile.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.topic.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectListActivity_
    extends SubjectListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the
        // previous one, so the registration on the next line lands on this instance's notifier.
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate has finished, so the notification it fires,
        // and with it afterViews, runs against a fully created superclass.
        setContentView(R.layout.ptr_list_layout);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so views are bound again whenever the content
        // is replaced, whichever overload is used.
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

    public static SubjectListActivity_.IntentBuilder_ intent(Context context) {
        return new SubjectListActivity_.IntentBuilder_(context);
    }

    public static SubjectListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SubjectListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 there is no built-in back handling, so the first back press (repeat
        // count 0) is routed to onBackPressed. The event is still passed to super either way.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout has no topic_list id, and topicList is then
        // null when afterViews runs.
        topicList = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        afterViews();
    }

    @Override
    public void afterRefreshTopicList(final TopicListRes topicListRes, final boolean isAppend) {
        // The superclass body is always posted, never run inline, so it runs later on the UI
        // thread even when this is called from the UI thread.
        handler_.post(
            new Runnable() {


                @Override
                public void run() {
                    SubjectListActivity_.super.afterRefreshTopicList(topicListRes, isAppend);
                }
            }
        );
    }

    @Override
    public void refreshMessageList(final java.lang.String fromId, final java.lang.String toId, final boolean isAppend) {

        // Wraps the superclass call in a task so that the caller returns at once and the message
        // list is fetched off the calling thread.
        class Task_
            extends BackgroundExecutor.Task
        {

            Task_(String id, int serial, String tag) {
                super(id, serial, tag);
            }

            @Override
            public void execute() {
                try {
                    SubjectListActivity_.super.refreshMessageList(fromId, toId, isAppend);
                } catch (Throwable e) {
                    // Any throwable from the superclass body goes to the default
                    // uncaught-exception handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(new Task_("", 0, ""));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SubjectListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubjectListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), SubjectListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment makes the result arrive in that fragment's
            // onActivityResult. An Activity context starts it with the builder's last options. Any
            // other context cannot receive a result, so it just starts the activity and the
            // requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
