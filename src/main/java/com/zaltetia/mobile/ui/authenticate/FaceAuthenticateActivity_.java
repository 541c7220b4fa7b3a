/*
 * Subclass of FaceAuthenticateActivity that injects views, runs the after-views hook, and moves
 * the annotated methods onto the right thread. onCreate installs this instance's
 * OnViewChangedNotifier while the superclass runs. setContentView then inflates the layout and
 * fires onViewChanged, which looks up the three views and calls afterViews. psotFaceAttestation is
 * wrapped so the parent body runs on BackgroundExecutor, and afterPsotFaceAttestation so the
 * parent body runs through UiThreadExecutor. IntentBuilder_ builds the launch Intent from a
 * Context or from either kind of Fragment.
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
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaceAuthenticateActivity_
    extends FaceAuthenticateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView overload below fires it so onViewChanged can
     * bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes through a static current notifier, so this instance's notifier is
        // installed around super.onCreate and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the injected view fields stay null until
        // this call triggers onViewChanged.
        setContentView(R.layout.face_authenticate_layout);
    }

    /**
     * Each overload notifies, so views are re-bound and afterViews runs again whenever content is
     * replaced.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building the launch Intent from an Activity or other Context, a support
     * Fragment, or a platform Fragment.
     */
    public static FaceAuthenticateActivity_ .IntentBuilder_ intent(Context context) {
        return new FaceAuthenticateActivity_ .IntentBuilder_(context);
    }

    public static FaceAuthenticateActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FaceAuthenticateActivity_ .IntentBuilder_(supportFragment);
    }

    public static FaceAuthenticateActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new FaceAuthenticateActivity_ .IntentBuilder_(fragment);
    }

    @Override
    protected void afterPsotFaceAttestation(final BaseResModel result) {
        // Posts the parent body with no delay so that dialog and toast work happens through the
        // UI-thread executor, whichever thread the call came from.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FaceAuthenticateActivity_.super.afterPsotFaceAttestation(result);
            }

        }
        , 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and afterViews would then
        // fail on its first listener call.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        faceView = ((SimpleDraweeView) hasViews.findViewById(R.id.faceView));
        submitButton = ((Button) hasViews.findViewById(R.id.submitBtn));
        this.afterViews();
    }

    @Override
    protected void psotFaceAttestation() {
        // Queues the parent body on the background executor with no delay and returns at once to
        // the caller, here the confirm dialog's click handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // ServiceException is already handled inside the parent body, so only other
                    // failures reach this catch.
                    FaceAuthenticateActivity_.super.psotFaceAttestation();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }


    /**
     * Keeps the fragment it was created from so startForResult can deliver the result to that
     * fragment instead of its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FaceAuthenticateActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FaceAuthenticateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FaceAuthenticateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FaceAuthenticateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then Activity context; a plain
            // Context can only start the activity, so requestCode is dropped there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The Fragment overload that takes an options bundle exists from Jelly Bean
                    // on; older versions launch without lastOptions.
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
            // The returned starter wraps the builder's context for any step after launch.
            return new PostActivityStarter(context);
        }

    }

}
