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

/**
 * Views are bound in onViewChanged, and the four network calls run on the background executor
 * while their result callbacks are posted back to the main thread.
 */
public final class OtherIndexActivity_ extends OtherIndexActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public OtherIndexActivity_()
    {
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this instance's notifier so the listener registered in init_ is attached to it,
        // then restores the previous one after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // setContentView must follow the notifier restore, because it fires notifyViewChanged,
        // which binds the views and calls onFinishInflate.
        setContentView(R.layout.person_index_layout);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies after the view is set, so the views are rebound
     * whichever overload is used.
     */
    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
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
    public void onViewChanged(HasViews hasviews)
    {
        // Both lookups read from the layout just set; if it lacks these ids, the fields stay null.
        titleBar = (TitleBar)hasviews.findViewById(R.id.personIndexTitle);
        listView = (PullToRefreshListView)hasviews.findViewById(R.id.person_msg_list);
        // Runs only after titleBar and listView are assigned, so it can use them.
        onFinishInflate();
    }

    /**
     * Posted to the main-looper handler, so the parent implementation always touches views on the
     * UI thread, whatever thread calls this.
     */
    @Override
    public void afterRefreshTopicList(final TopicListRes topiclistres, final boolean flag)
    {
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.afterRefreshTopicList(topiclistres, flag);
                }
            }
        );
    }

    @Override
    public void afterAddAttention(final AttentionRes attentionres)
    {
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.afterAddAttention(attentionres);
                }
            }
        );
    }

    @Override
    public void processPersonInfoRes(final PersonInfoRes personinfores)
    {
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.processPersonInfoRes(personinfores);
                }
            }
        );
    }

    @Override
    public void afterCancelAttention(final AttentionRes attentionres)
    {
        handler_.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    OtherIndexActivity_.super.afterCancelAttention(attentionres);
                }
            }
        );
    }

    /**
     * Runs the parent implementation off the UI thread through BackgroundExecutor. The results
     * come back through the callbacks above, which post to the main thread.
     */
    @Override
    public void refreshMessageList(final String s, final String s1, final boolean flag)
    {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.refreshMessageList(s, s1, flag);
                    }
                    catch(Throwable throwable)
                    {
                        // Any failure is handed to the process-wide default handler rather than
                        // ending inside the executor thread.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        );
    }

    @Override
    public void cancelAttention(final String s)
    {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.cancelAttention(s);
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
    public void addAttetion(final String s)
    {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.addAttetion(s);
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
    public void getPersonInfo(final String s)
    {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OtherIndexActivity_.super.getPersonInfo(s);
                    }
                    catch(Throwable throwable)
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        );
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        /**
         * A fragment builder routes the result to the fragment, and an Activity context uses
         * ActivityCompat with lastOptions. Any other context cannot receive a result, so the
         * request code is dropped and a plain start is made.
         */
        @Override
        public PostActivityStarter startForResult(int i)
        {
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, i);
            } else if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, OtherIndexActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment should be attached when
         * this is called.
         */
        public IntentBuilder_(Fragment fragment1)
        {
            super(fragment1.getActivity(), OtherIndexActivity_.class);
            fragment = fragment1;
        }
    }

}
