/*
 * Subclass the activity is launched as, adding the threading and view wiring that the base class's
 * annotations ask for. executeReadImageUrl is queued on a background executor and
 * preGridViewDataAdapter is posted to the UI thread, so the grid load started in onCreate does not
 * block the main thread. Its own view-change notifier is installed for the span of onCreate and
 * fired after every setContentView. The static intent methods return a builder that starts the
 * activity from a context or from either kind of fragment.
 */
package com.zaltetia.mobile.ui.bbs.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiPictureSelectorActivity_
    extends MultiPictureSelectorActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and the previous one is restored
        // afterwards, so views set up during creation report to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectExtras_() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the base call, once the views exist.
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

    public static MultiPictureSelectorActivity_ .IntentBuilder_ intent(Context context) {
        return new MultiPictureSelectorActivity_ .IntentBuilder_(context);
    }

    public static MultiPictureSelectorActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MultiPictureSelectorActivity_ .IntentBuilder_(fragment);
    }

    public static MultiPictureSelectorActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MultiPictureSelectorActivity_ .IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MultiPictureSelectorActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MultiPictureSelectorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MultiPictureSelectorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    protected void preGridViewDataAdapter(final java.util.List<java.lang.String> list) {
        // Posts the base method to the main thread with no delay under an empty id.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MultiPictureSelectorActivity_.super.preGridViewDataAdapter(list);
            }

        }
        , 0L);
    }

    @Override
    protected void executeReadImageUrl(final String bucketId) {
        // Runs the base method on the background executor with no delay, an empty id and an empty
        // serial. Any throwable goes to the default uncaught exception handler with the current
        // thread, so it is not lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MultiPictureSelectorActivity_.super.executeReadImageUrl(bucketId);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
        );
    }

}
