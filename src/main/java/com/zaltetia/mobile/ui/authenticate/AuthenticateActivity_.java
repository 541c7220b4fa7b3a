/*
 * Binds the verification screen's views and threading through the annotation runtime. onCreate
 * registers this activity with its own notifier, then sets the layout. Every setContentView
 * overload fires the notifier, whose onViewChanged assigns the view fields and calls afterViews.
 * authenticateStudent is pushed to a background task and afterAuthenticate back to the UI thread.
 * IntentBuilder_ builds intents for this class from a context, a platform fragment or a support
 * fragment, and picks the matching start call.
 */
package com.zaltetia.mobile.ui.authenticate;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.view.TableInputView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticateActivity_ extends AuthenticateActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around the registration and super.onCreate, then restored
        // so other components keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged here; the later
        // onRestoreInstanceState call in the base class can then rely on bound fields.
        this.setContentView(R.layout.authenticate_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int viewId) {
        super.setContentView(viewId);
        // Notifying in each overload means the fields are rebound and afterViews runs again
        // whichever way the content is set.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field comes from the id in the current layout; an id absent from it leaves that
        // field null.
        this.campusInputView = (TableInputView)hasViews.findViewById(R.id.campusInputView);
        this.enterYearView = (TableView)hasViews.findViewById(R.id.enterYearView);
        this.majorInputView = (TableInputView)hasViews.findViewById(R.id.majorInputView);
        this.numberInputView = (TableInputView)hasViews.findViewById(R.id.numberInputView);
        this.titleBar = (TitleBar)hasViews.findViewById(R.id.titlebar);
        this.photo1View = (SimpleDraweeView)hasViews.findViewById(R.id.authen_photo1);
        this.photo2View = (SimpleDraweeView)hasViews.findViewById(R.id.authen_photo2);
        this.authenticateButton = (Button)hasViews.findViewById(R.id.authenticateBtn);
        // afterViews is called only after all eight fields are assigned, because it reads several
        // of them directly.
        this.afterViews();
    }

    @Override
    protected void afterAuthenticate(final AuthenticateRes res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Called through super so the base UI logic runs without posting a second time.
                AuthenticateActivity_.super.afterAuthenticate(res);
            }
        }, 0L);
    }

    @Override
    protected void authenticateStudent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthenticateActivity_.super.authenticateStudent();
                } catch (Throwable e) {
                    // Throwables, including unchecked ones from the service call, are passed to
                    // the default uncaught-exception handler instead of vanishing inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, AuthenticateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), AuthenticateActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthenticateActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results are delivered to the most specific caller: support fragment first, then
            // platform fragment, then an activity context.
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if(this.fragment != null) {
                // The overload taking an options Bundle exists only from API 16, so older devices
                // drop lastOptions.
                if(Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else if(Build.VERSION.SDK_INT >= 16) {
                // A context that is not an activity cannot receive results, so the activity is
                // started without a request code.
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }

            return new PostActivityStarter(this.context);
        }
    }
}
