/*
 * Wraps OtherUserImplementActivity so that its view fields get bound and several of its calls run
 * on a chosen thread. onCreate makes a per-instance OnViewChangedNotifier current while it
 * registers this activity, puts the old notifier back, and then inflates other_userinfo_implement.
 * Each setContentView variant fires that notifier, and onViewChanged then looks up nine views by
 * id before it calls afterViews. Three result methods are queued to the main thread through
 * UiThreadExecutor, and three other calls are handed to BackgroundExecutor, so their callers
 * return at once. IntentBuilder_ starts this activity from a Context, a platform Fragment or a
 * support Fragment.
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
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherUserImplementActivity_ extends OtherUserImplementActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance. Listeners that register while it is the current notifier
     * are told each time the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this instance's notifier in as the static current one, so the registration in
        // init_ (and any made during super.onCreate) attaches here and not to another activity's
        // notifier. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated after the notifier is restored. setContentView still fires
        // onViewChangedNotifier_ directly, so onViewChanged and afterViews run here, after
        // super.onCreate.
        setContentView(R.layout.other_userinfo_implement);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_. Called outside that window, onViewChanged would never fire and
        // every view field would stay null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies again, so replacing the layout rebinds all view
        // fields and runs afterViews once more.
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
     * Entry point for starting this activity: get a builder here, then start it or call
     * startForResult.
     */
    public static OtherUserImplementActivity_.IntentBuilder_ intent(Context context) {
        return new OtherUserImplementActivity_.IntentBuilder_(context);
    }

    public static OtherUserImplementActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OtherUserImplementActivity_.IntentBuilder_(fragment);
    }

    public static OtherUserImplementActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OtherUserImplementActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's type, so a view with this id but another class throws
        // ClassCastException, while an id absent from the layout leaves the field null.
        nickInput = ((InputEditText) hasViews.findViewById(R.id.userNickInput));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titleView));
        headView = ((SimpleDraweeView) hasViews.findViewById(R.id.headSelector));
        sexSelector = ((ImageView) hasViews.findViewById(R.id.userSexSelector));
        registButton = ((Button) hasViews.findViewById(R.id.registNewUser));
        loadingView = ((ImageView) hasViews.findViewById(R.id.loadingImage));
        resizeView = ((InputMethodResizeLinearLayout) hasViews.findViewById(R.id.resizeView));
        scrollContainer = ((ScrollView) hasViews.findViewById(R.id.container));
        schoolRow = ((TableView) hasViews.findViewById(R.id.school_row));
        // Runs only after all nine fields are assigned, so afterViews may use any of them,
        // schoolRow included.
        afterViews();
    }

    @Override
    protected void afterRegistUser(final RegistRes res) {
        final Runnable runnable_ = new Runnable() {
            @Override
            public void run() {
                OtherUserImplementActivity_.super.afterRegistUser(res);
            }
        }
        ;
        // Queues the superclass call on the main thread with zero delay, so a background task may
        // call this. The body runs later, never before this method returns.
        UiThreadExecutor.runTask("", runnable_, 0L);
    }

    @Override
    protected void judgeNickName(final BaseResModel baseResModel, final String nickname) {
        final Runnable runnable_ = new Runnable() {
            @Override
            public void run() {
                OtherUserImplementActivity_.super.judgeNickName(baseResModel, nickname);
            }
        }
        ;
        // Both arguments reach the main-thread runnable through final captures. As with
        // afterRegistUser, the caller does not wait for the superclass call.
        UiThreadExecutor.runTask("", runnable_, 0L);
    }

    @Override
    protected void afterRegisOtherUser(final RegistRes res) {
        final Runnable runnable_ = new Runnable() {
            @Override
            public void run() {
                OtherUserImplementActivity_.super.afterRegisOtherUser(res);
            }
        }
        ;
        // Same main-thread queuing as the other two result methods.
        UiThreadExecutor.runTask("", runnable_, 0L);
    }

    @Override
    protected void postUserIcon(final String iconPath) {
        // The superclass call runs on a BackgroundExecutor thread, and this method returns before
        // that call starts.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OtherUserImplementActivity_.super.postUserIcon(iconPath);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler. The caller has
                    // already returned and never sees it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        // Submits the task. Nothing is returned to the caller, so any result has to come back
        // through the superclass's own code.
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void getVerificationNickname(final String nick) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same background dispatch and uncaught-exception routing as postUserIcon.
                    OtherUserImplementActivity_.super.getVerificationNickname(nick);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void registOtherNewUser(final String schoolId, final String sign, final String smscode) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The three registration arguments are captured as finals and passed through
                    // unchanged on the background thread.
                    OtherUserImplementActivity_.super.registOtherNewUser(schoolId, sign, smscode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OtherUserImplementActivity_.IntentBuilder_> {

        /**
         * The matching constructor sets at most one of these two fields, and startForResult checks
         * the support fragment first.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, OtherUserImplementActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, which is also the context the
            // returned PostActivityStarter gets.
            super(fragment.getActivity(), OtherUserImplementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherUserImplementActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context, then any other Context. A fragment start sends the result to that
            // fragment's onActivityResult. The support-fragment path does not pass lastOptions.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment.startActivityForResult with an options Bundle exists only from API
                    // 16 (JELLY_BEAN), so older devices start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity Context, such as the Application, cannot receive a result, so
                    // requestCode is dropped and the activity is started plainly.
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
            // The starter wraps the builder's context and is returned on every branch, even when
            // no result will come back.
            return new PostActivityStarter(context);
        }
    }

}
