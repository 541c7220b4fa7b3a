/*
 * Wraps UserImplementActivity so that its view fields get bound and two of its calls run on the
 * intended threads. onCreate makes a per-instance OnViewChangedNotifier current while it registers
 * this activity, restores the old notifier, then inflates userinfo_implement. Each setContentView
 * variant fires that notifier, and onViewChanged looks up eight views by id before it calls
 * afterViews. afterRegistUser is queued to the main thread and postUserIcon runs through
 * BackgroundExecutor, which lets the upload and the registration happen off the main thread and
 * the result reach the views on it. IntentBuilder_ starts the activity from a Context or from
 * either kind of Fragment.
 */
package com.zaltetia.mobile.ui.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserImplementActivity_ extends UserImplementActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. It only reaches this activity because init_ registers while this
     * notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current only for init_ and super.onCreate, then restores
        // the previous one, so registrations from other activities are not mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged, which binds the fields and runs afterViews after
        // super.onCreate has finished.
        setContentView(R.layout.userinfo_implement);
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to the notifier current at call time; without the swap in onCreate,
        // onViewChanged would never run.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later layout replacement rebinds the views and calls afterViews again.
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

    public static UserImplementActivity_.IntentBuilder_ intent(Context context) {
        return new UserImplementActivity_.IntentBuilder_(context);
    }

    public static UserImplementActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserImplementActivity_.IntentBuilder_(fragment);
    }

    public static UserImplementActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserImplementActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and a view of another class throws
        // ClassCastException at the cast.
        nickInput = ((InputEditText) hasViews.findViewById(R.id.userNickInput));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titleView));
        headView = ((SimpleDraweeView) hasViews.findViewById(R.id.headSelector));
        sexSelector = ((ImageView) hasViews.findViewById(R.id.userSexSelector));
        registButton = ((Button) hasViews.findViewById(R.id.registNewUser));
        loadingView = ((ImageView) hasViews.findViewById(R.id.loadingImage));
        resizeView = ((InputMethodResizeLinearLayout) hasViews.findViewById(R.id.resizeView));
        scrollContainer = ((ScrollView) hasViews.findViewById(R.id.container));
        // All eight fields are set before afterViews reads them.
        afterViews();
    }

    @Override
    protected void afterRegistUser(final RegistRes res) {
        final Runnable runnable_ = new Runnable() {
            @Override
            public void run() {
                UserImplementActivity_.super.afterRegistUser(res);
            }
        }
        ;
        // Queued on the main thread even when the caller is already on it, so the dialog and
        // toasts in the superclass body run after this method returns.
        UiThreadExecutor.runTask("", runnable_, 0L);
    }

    @Override
    protected void postUserIcon(final String iconPath) {
        // Moves the upload and the following registration off the calling thread, so onClick
        // returns right after showing the progress dialog.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserImplementActivity_.super.postUserIcon(iconPath);
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler, not to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        // Fire and forget: the outcome reaches the user only through afterRegistUser or the
        // dismissed dialog.
        BackgroundExecutor.execute(task_);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UserImplementActivity_.IntentBuilder_> {

        /**
         * The constructor used decides which of these is set; the Context constructor leaves both
         * null.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, UserImplementActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserImplementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserImplementActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to that fragment, and an Activity start sends it
            // to the activity.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists only from API 16 (JELLY_BEAN).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A plain Context has no result channel, so requestCode is ignored here.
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

}
