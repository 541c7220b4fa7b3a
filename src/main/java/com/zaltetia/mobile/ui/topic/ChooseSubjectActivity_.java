/*
 * Extends ChooseSubjectActivity to bind its views and to move its work between threads. onCreate
 * registers this activity with its own view-change notifier, and the setContentView call that
 * follows fires onViewChanged. onViewChanged looks up the title bar, search box and list, then
 * calls afterViews. Subject queries and the full subject load run the parent's code on a
 * background executor, while updateSubjectList is always posted to the main looper, so list
 * updates from those tasks reach the views on the UI thread. IntentBuilder_ builds intents that
 * open this subclass rather than the parent.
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
import android.widget.ListView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.subject.res.SuggestItem;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseSubjectActivity_ extends ChooseSubjectActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public ChooseSubjectActivity_()
    {
        // Bound to the main looper whichever thread constructs the activity, so posted list
        // updates always run on the UI thread.
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The static current notifier is swapped for this instance's one so that init_ registers
        // this activity as its listener; the previous notifier is restored right after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate, so onViewChanged, and with it afterViews, runs only
        // once the parent has finished creating.
        setContentView(R.layout.choose_subject_list);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the layout is set, because onViewChanged
        // looks views up by id and would find none before.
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
        // These fields belong to the parent; an id missing from the layout leaves its field null
        // when afterViews runs.
        titleBar = (TitleBar)hasViews.findViewById(R.id.subjectTitle);
        searchEdit = (InputEditText)hasViews.findViewById(R.id.searchEdit);
        searchList = (ListView)hasViews.findViewById(R.id.searchSubjectList);
        afterViews();
    }

    @Override
    public void updateSubjectList(final List<SuggestItem> subjects, final boolean resetSubjects, final boolean isAlreadyExist, final String keyword)
    {
        // Posted even when already on the main thread, so the parent's update runs on a later pass
        // of the loop, never inline.
        handler_.post(new Runnable() {

            @Override
            public void run()
            {
                ChooseSubjectActivity_.super.updateSubjectList(subjects, resetSubjects, isAlreadyExist, keyword);
            }
        });
    }

    @Override
    public void querySubjectByContent(final String keyword)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                // Any throwable from the parent's query is handed to the process-wide default
                // uncaught-exception handler rather than staying inside the executor's thread.
                try {
                    ChooseSubjectActivity_.super.querySubjectByContent(keyword);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void loadAllSubjectList()
    {
        // Same pattern as querySubjectByContent: the parent's full load runs off the UI thread and
        // its failures go to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    ChooseSubjectActivity_.super.loadAllSubjectList();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
    /**
     * Starts this subclass, so the view binding and threading above apply to the opened screen.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A fragment source wins, so the result returns to that fragment; an Activity context
            // goes through ActivityCompat with any stored options; any other context starts the
            // screen with no result delivered.
            if(fragment_ != null)
                fragment_.startActivityForResult(intent, requestCode);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.zaltetia.mobile.ui.topic.ChooseSubjectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Uses the fragment's host activity as the context, which is null if the fragment is
            // not attached.
            super(fragment.getActivity(), com.zaltetia.mobile.ui.topic.ChooseSubjectActivity_.class);
            fragment_ = fragment;
        }
    }
}
