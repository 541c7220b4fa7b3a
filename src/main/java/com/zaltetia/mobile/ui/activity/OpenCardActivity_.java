/*
 * Subclass of OpenCardActivity that supplies its view binding and thread switching. onCreate
 * registers this activity with its own notifier before setting open_card_layout. The notifier's
 * callback then fills titleBar and the two input fields and calls afterViews. postOpenCard and
 * getHBCardInfo run the parent's network calls as background tasks, while afterOpenCard and
 * afterHBCardInfo post the parent's UI handling to the UI thread. This lets the parent chain
 * request and response without touching views off the main thread. Static intent methods return a
 * builder that launches this class from a context or from either kind of fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.hbcard.HBCardRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenCardActivity_ extends OpenCardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OpenCardActivity_()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swaps in this activity's notifier for the duration of super.onCreate, and the
        // registration in between attaches this activity as its listener; the old notifier goes
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow registration: this call fires onViewChanged, which binds the inputs and runs
        // afterViews, where initView uses titleBar right away.
        setContentView(R.layout.open_card_layout);
    }

    private void registerListener(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the views, so the lookups in onViewChanged
        // see them; all three overloads behave the same way.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Fields are filled before afterViews so that initView can set up the title bar; a missing
        // id would leave a field null.
        titleBar = (TitleBar)hasViews.findViewById(R.id.titlebar);
        cardContentInput = (InputEditText)hasViews.findViewById(R.id.cardContent);
        cardPwdInput = (InputEditText)hasViews.findViewById(R.id.cardPwd);
        afterViews();
    }

    @Override
    protected void afterOpenCard(final BaseResModel result)
    {
        // Defers the parent's handler to the UI thread with no delay, since postOpenCard calls it
        // from a background task.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                OpenCardActivity_.super.afterOpenCard(result);
            }
        }, 0L);
    }

    @Override
    protected void afterHBCardInfo(final HBCardRes result)
    {
        // Same hand-off as afterOpenCard, for the result of getHBCardInfo, which also arrives on a
        // worker thread.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                OpenCardActivity_.super.afterHBCardInfo(result);
            }
        }, 0L);
    }

    @Override
    protected void postOpenCard(final String cardNo, final String cardPwd)
    {
        // Queues the parent's request on the background executor, so the parent's click handler
        // returns at once while the progress dialog shows.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    OpenCardActivity_.super.postOpenCard(cardNo, cardPwd);
                    return;
                }
                catch (Throwable e)
                {
                    // Any Throwable goes to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void getHBCardInfo()
    {
        // Called from afterOpenCard on the UI thread; like postOpenCard, this moves the card-info
        // request to the background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    OpenCardActivity_.super.getHBCardInfo();
                    return;
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }


    /**
     * Carries the target class OpenCardActivity_ and the launching fragment, so an activity
     * started for a request code returns its result to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context)
        {
            super(context, OpenCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Uses the fragment's hosting activity as the context.
            super(fragment.getActivity(), OpenCardActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), OpenCardActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // The first match wins: support fragment, then platform fragment, then an activity
            // context, then any other context.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                // Fragment.startActivityForResult with options requires Jelly Bean (API 16);
                // earlier versions drop lastOptions.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else
                {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                // A plain context cannot receive results, so requestCode has no effect on this
                // path.
                context.startActivity(intent, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

    }

}
