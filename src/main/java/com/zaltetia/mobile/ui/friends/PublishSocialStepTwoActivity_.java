/*
 * Subclass of PublishSocialStepTwoActivity that binds the layout's views into the parent's fields
 * and then calls afterViews. It also moves addSocializeInfo onto a background executor and
 * afterAddSocializeInfo onto the main thread. Binding runs through an OnViewChangedNotifier:
 * onCreate registers this activity as a listener, and each setContentView call notifies it, which
 * triggers onViewChanged. IntentBuilder_ gives a fluent way to start this activity from an
 * activity, a fragment or a plain context.
 */
package com.zaltetia.mobile.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.res.SocialAddRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.angmarch.views.NiceSpinner;

public final class PublishSocialStepTwoActivity_ extends PublishSocialStepTwoActivity implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's view-changed listeners; it is made current only around super.onCreate,
     * so the registration lands here and not on any other notifier.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate so it is not left pointing at
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the listener is registered so that the notify in setContentView reaches
        // onViewChanged, which binds the fields and runs afterViews.
        setContentView(R.layout.publish_socail_steptwo_layout);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies, so views are bound whichever form is used; a second call binds the
     * fields again and runs afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static PublishSocialStepTwoActivity_.IntentBuilder_ intent(Context context) {
        return new PublishSocialStepTwoActivity_.IntentBuilder_(context);
    }

    public static PublishSocialStepTwoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PublishSocialStepTwoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled from the current content view, and a missing id leaves its field null;
        // afterViews runs last because it uses these fields.
        postButton = ((Button) hasViews.findViewById(R.id.postSocial));
        heightMinSpinner = ((NiceSpinner) hasViews.findViewById(R.id.await_height1));
        femaleView = ((TextView) hasViews.findViewById(R.id.sexFemale));
        maleView = ((TextView) hasViews.findViewById(R.id.sexMale));
        ageMaxSpinner = ((NiceSpinner) hasViews.findViewById(R.id.await_age2));
        heightMaxSpinner = ((NiceSpinner) hasViews.findViewById(R.id.await_height2));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        requireEditText = ((EditText) hasViews.findViewById(R.id.await_require));
        ageMinSpinner = ((NiceSpinner) hasViews.findViewById(R.id.await_age1));
        afterViews();
    }

    @Override
    public void afterAddSocializeInfo(final SocialAddRes res) {
        // Always posts, even from the main thread, so the parent method runs on a later turn of
        // the message loop.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                PublishSocialStepTwoActivity_.super.afterAddSocializeInfo(res);
            }
        });
    }

    @Override
    public void addSocializeInfo() {
        // The parent body runs on a BackgroundExecutor thread, so the network call stays off the
        // UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PublishSocialStepTwoActivity_.super.addSocializeInfo();
                } catch (Throwable e) {
                    // Anything thrown goes to the default uncaught exception handler instead of
                    // vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder targeting this class; the fragment constructor keeps the fragment so that a
     * result can be returned to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PublishSocialStepTwoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PublishSocialStepTwoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PublishSocialStepTwoActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result, an activity gets it with the stored options, and a plain
            // context can only start the activity, so requestCode is dropped there.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
