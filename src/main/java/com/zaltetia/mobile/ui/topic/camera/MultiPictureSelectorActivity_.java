/*
 * Subclass used in place of MultiPictureSelectorActivity that puts the parent's two thread-bound
 * methods on their threads and offers an intent builder. executeReadImageUrl is queued on the
 * AndroidAnnotations BackgroundExecutor, and preGridViewDataAdapter is posted to a main-looper
 * Handler. As a result, the album load runs off the UI thread while the grid update runs on it.
 * The setContentView overrides notify view-change listeners after each layout is set.
 */
package com.zaltetia.mobile.ui.topic.camera;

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

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiPictureSelectorActivity_
    extends MultiPictureSelectorActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made the current static one while init_ and the parent's
        // onCreate run, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The parent's setContentView call in onCreate reaches here, after which registered
        // listeners can look up views.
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

    /**
     * Returns a builder whose intent targets this subclass, so the threading overrides apply.
     */
    public static MultiPictureSelectorActivity_.IntentBuilder_ intent(Context context) {
        return new MultiPictureSelectorActivity_.IntentBuilder_(context);
    }

    public static MultiPictureSelectorActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MultiPictureSelectorActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level ECLAIR the back key is turned into onBackPressed, but the event still
        // reaches the parent's onKeyDown afterwards.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void preGridViewDataAdapter(final List<String> imagePaths) {
        // Posting to the main looper lets the call come from the background load yet touch the
        // adapter on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MultiPictureSelectorActivity_.super.preGridViewDataAdapter(imagePaths);
            }

        }
        );
    }

    @Override
    public void executeReadImageUrl(final String bucketId) {
        // The Task has an empty id, zero delay and an empty serial. Any Throwable is handed to the
        // default uncaught-exception handler so it is not lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MultiPictureSelectorActivity_.super.executeReadImageUrl(bucketId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MultiPictureSelectorActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MultiPictureSelectorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MultiPictureSelectorActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder starts from the fragment so the result returns to it. A
            // context that is not an Activity cannot receive results, so it uses plain
            // startActivity and the request code goes unused.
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
