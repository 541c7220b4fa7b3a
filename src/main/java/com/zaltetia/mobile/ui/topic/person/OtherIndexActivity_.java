/*
 * Subclass of OtherIndexActivity that binds its views and moves its work between threads using the
 * AndroidAnnotations runtime. onCreate installs this instance's view-change notifier while the
 * parent's onCreate runs, then sets the layout, which fires onViewChanged to look up the title bar
 * and list and call onFinishInflate. Requests for person info, follow changes and the topic list
 * run on BackgroundExecutor threads, while their result handlers are posted to the main looper so
 * view updates happen on the UI thread. The nested builder creates intents that start this screen
 * from a Context or a Fragment.
 */
package com.zaltetia.mobile.ui.topic.person;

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
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherIndexActivity_ extends OtherIndexActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity: the listener registered in init_ is added here, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public OtherIndexActivity_()
    {
        // Bound to the main looper whatever thread builds the activity, so every runnable posted
        // through it runs on the UI thread.
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this notifier the current one so the registration in init_ lands here; the
        // previous notifier is restored right after the parent's onCreate so later registrations
        // elsewhere do not end up in this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below notifies onViewChangedNotifier_
        // directly, so onViewChanged still fires once the layout is inflated.
        setContentView(R.layout.person_index_layout);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notify only after the super call has installed the content, otherwise findViewById in
        // onViewChanged would find nothing and leave the fields null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Both fields are assigned before onFinishInflate runs, so that method can use them; an id
        // absent from the current layout leaves its field null.
        titleBar = (TitleBar)hasViews.findViewById(R.id.personIndexTitle);
        listView = (PullToRefreshListView)hasViews.findViewById(R.id.person_msg_list);
        onFinishInflate();
    }

    @Override
    public void afterRefreshTopicList(final TopicListRes topicListRes, final boolean isLoadMore)
    {
        // The call is posted even when already on the main thread, so the parent handler runs
        // after the current message finishes; the three result handlers below follow the same
        // pattern.
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.afterRefreshTopicList(topicListRes, isLoadMore);
                }
            }
        );
    }

    @Override
    public void afterAddAttention(final AttentionRes attentionRes)
    {
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.afterAddAttention(attentionRes);
                }
            }
        );
    }

    @Override
    public void processPersonInfoRes(final PersonInfoRes personInfoRes)
    {
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.processPersonInfoRes(personInfoRes);
                }
            }
        );
    }

    @Override
    public void afterCancelAttention(final AttentionRes attentionRes)
    {
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.afterCancelAttention(attentionRes);
                }
            }
        );
    }

    @Override
    public void refreshMessageList(final String topicid, final String idType, final boolean isLoadMore)
    {
        // The parent method runs on a background thread, so any view change it causes must go
        // through the posting handlers such as afterRefreshTopicList.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.refreshMessageList(topicid, idType, isLoadMore);
                    }
                    catch(Throwable throwable)
                    {
                        // A failure on the worker thread is handed to the default
                        // uncaught-exception handler together with that thread, so it is not lost
                        // inside the executor.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        );
    }

    @Override
    public void cancelAttention(final String userId)
    {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.cancelAttention(userId);
                    }
                    catch(Throwable throwable)
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        );
    }

    @Override
    public void addAttetion(final String userId)
    {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.addAttetion(userId);
                    }
                    catch(Throwable throwable)
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        );
    }

    @Override
    public void getPersonInfo(final String userId)
    {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.getPersonInfo(userId);
                    }
                    catch(Throwable throwable)
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        );
    }

    /**
     * Builds the Intent for this screen; the intent and lastOptions fields used below come from
     * ActivityIntentBuilder.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A fragment takes priority so the result is delivered to that fragment's
            // onActivityResult rather than only to its host activity.
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                // A context that is not an Activity cannot receive a result, so requestCode is
                // dropped and the screen is started normally.
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, OtherIndexActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The host activity serves as the context; the fragment must be attached, since
            // getActivity returns null otherwise.
            super(fragment.getActivity(), OtherIndexActivity_.class);
            this.fragment = fragment;
        }
    }

}
