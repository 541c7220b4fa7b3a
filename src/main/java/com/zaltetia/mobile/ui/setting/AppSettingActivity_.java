/*
 * Binds AppSettingActivity to its layout and its threads. onCreate registers the activity on its
 * own view-change notifier, then sets the layout. Every setContentView overload fires that
 * notifier, and onViewChanged then looks up each annotated view and calls afterInflat. The four
 * background methods are overridden to run the base implementation on a background executor. The
 * static intent methods return an IntentBuilder_ that starts this activity from a context, a
 * framework fragment or a support fragment.
 */
package com.zaltetia.mobile.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.OfficalInfoRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppSettingActivity_ extends AppSettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping in this instance's notifier makes registerViewListener attach to it. The
        // previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so afterInflat runs inside onCreate once the
        // base class has finished its own setup.
        setContentView(R.layout.app_setting_index_layout);
    }

    private void registerViewListener(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Because every setContentView notifies, a second call rebinds all view fields and runs
        // afterInflat again.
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup casts to the field's type, so a view of another type under that id throws
        // ClassCastException here.
        titleBar = (TitleBar)hasViews.findViewById(R.id.titlebar);
        personDataView = (TextView)hasViews.findViewById(R.id.setPersonDataChange);
        verifyInfoView = (TextView)hasViews.findViewById(R.id.verifyInfoModify);
        newMsgRemindView = (TextView)hasViews.findViewById(R.id.setNewMsgRemind);
        clearCacheView = (TextView)hasViews.findViewById(R.id.clearCache);
        suggestView = (TextView)hasViews.findViewById(R.id.suggest_des);
        aboutView = (TextView)hasViews.findViewById(R.id.about_row);
        recommendView = (TextView)hasViews.findViewById(R.id.recomment_to_other);
        appRecommentView = (TextView)hasViews.findViewById(R.id.apprecomment);
        topicView = (TextView)hasViews.findViewById(R.id.myTopicView);
        likeView = (TextView)hasViews.findViewById(R.id.myLikeView);
        focusView = (TextView)hasViews.findViewById(R.id.myFocusView);
        exitButton = (Button)hasViews.findViewById(R.id.safe_exit_row);
        // Called only after every field is set, since afterInflat binds listeners on all of them.
        afterInflat();
    }

    @Override
    protected void toOffical()
    {
        // Runs the base method on a background thread with an empty id and serial and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    AppSettingActivity_.super.toOffical();
                }
                catch(Throwable e)
                {
                    // Exceptions go to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    @Override
    protected void afterGetOffical(OfficalInfoRes res)
    {
        // Because this is overridden too, the call from toOffical queues a second background task
        // rather than running inline.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    AppSettingActivity_.super.afterGetOffical(res);
                }
                catch(Throwable e)
                {
                    // Like the other wrappers, any throwable goes to the default uncaught
                    // exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    @Override
    void deleteCacheFile()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    AppSettingActivity_.super.deleteCacheFile();
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    @Override
    protected void logout()
    {
        // The base logout reads userInfo when this task runs, not when it is queued.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    AppSettingActivity_.super.logout();
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; startForResult checks the
         * support fragment first.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Dispatch order is support fragment, framework fragment, Activity context, then any
            // other context. Example: built from an application context on API 21, it reaches
            // context.startActivity(intent, lastOptions), and requestCode is unused, so no result
            // comes back.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
            {
                // Options are passed to the fragment only on API 16 and above.
                if(Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                else
                    fragment.startActivityForResult(intent, requestCode);
            } else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
            if(Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
            // Returned whichever branch ran; it wraps the builder's context.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, AppSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's activity becomes the context, and the fragment itself is kept for
            // startForResult.
            super(fragment.getActivity(), AppSettingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment)
        {
            super(supportFragment.getActivity(), AppSettingActivity_.class);
            this.supportFragment = supportFragment;
        }
    }

}
