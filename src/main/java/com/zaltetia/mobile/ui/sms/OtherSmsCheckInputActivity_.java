/*
 * Wraps OtherSmsCheckInputActivity so its views are bound automatically and its work runs on the
 * right threads. Request methods (SMS validation, sending, content generation, registration) are
 * moved onto BackgroundExecutor worker threads. The matching after-callbacks are posted back to
 * the main looper before the superclass handles them. Views are looked up once a content view is
 * set, and then afterViews runs. A nested builder creates the Intent that opens this screen from a
 * Context or a Fragment.
 */
package com.zaltetia.mobile.ui.sms;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.InputMethodResizeLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Overrides the superclass methods so each one runs on the right thread. It also listens for
 * content-view changes so it can assign the superclass view fields.
 */
public final class OtherSmsCheckInputActivity_
        extends OtherSmsCheckInputActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view-changed listener, which is registered during onCreate. Each
     * setContentView overload notifies through it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted after-callback runs on the UI thread whichever
     * worker thread posts it.
     */
    private Handler mainHandler_ = new Handler(Looper.getMainLooper());

    /**
     * Entry point for opening this screen from any Context; the call chain ends in start or
     * startForResult.
     */
    public static OtherSmsCheckInputActivity_.IntentBuilder_ intent(Context context) {
        return new OtherSmsCheckInputActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant, so startForResult delivers the result to that fragment rather than to its
     * host activity.
     */
    public static OtherSmsCheckInputActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OtherSmsCheckInputActivity_.IntentBuilder_(fragment);
    }

    /**
     * Called from background work with the check result; the superclass handling is posted to the
     * UI thread because it may touch views.
     */
    @Override
    public void afterValidateSmsCode(final CheckSMSCodeRes checkRes) {
        mainHandler_.post(new Runnable() {


            @Override
            public void run() {
                OtherSmsCheckInputActivity_.super.afterValidateSmsCode(checkRes);
            }

        }
        );
    }

    /**
     * Posts the generated SMS content to the UI thread before the superclass handles it.
     */
    @Override
    public void afterGenerateSms(final GetRandomCodeRes generateRes) {
        mainHandler_.post(new Runnable() {


            @Override
            public void run() {
                OtherSmsCheckInputActivity_.super.afterGenerateSms(generateRes);
            }

        }
        );
    }

    /**
     * Posts the send outcome and its callback to the main thread unchanged, so the callback is
     * invoked from the UI thread.
     */
    @Override
    public void afterSmsSend(final BaseResModel res, final SendResultCallback callback) {
        mainHandler_.post(new Runnable() {


            @Override
            public void run() {
                OtherSmsCheckInputActivity_.super.afterSmsSend(res, callback);
            }

        }
        );
    }

    /**
     * Posts the registration response to the UI thread for the superclass to handle.
     */
    @Override
    public void afterRegisOtherUser(final RegistRes res) {
        mainHandler_.post(new Runnable() {


            @Override
            public void run() {
                OtherSmsCheckInputActivity_.super.afterRegisOtherUser(res);
            }

        }
        );
    }

    /**
     * Order matters here. The notifier is swapped in before init_ so that init_ registers this
     * activity on its own notifier, then the previous notifier is restored once super.onCreate
     * returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but viewChangedNotifier_ still holds this listener,
        // so onViewChanged fires and binds the views.
        setContentView(R.layout.input_smscode_layout);
    }

    /**
     * Registers on whichever notifier is current; this is only correct while onCreate has
     * viewChangedNotifier_ swapped in.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload calls the superclass first, so the views exist before the
     * notifier triggers the findViewById lookups.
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

    /**
     * Assigns each superclass field by id from the current layout. Only after all of them are set
     * does afterViews run, so it can rely on every field. A view that is missing from the layout
     * leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.findViewById(R.id.container));
        submitBtn = ((Button) hasViews.findViewById(R.id.submitBtn));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        resizeLayout = ((InputMethodResizeLayout) hasViews.findViewById(R.id.resizeLayout));
        descText = ((TextView) hasViews.findViewById(R.id.desc));
        upSmsCodeTx = ((TextView) hasViews.findViewById(R.id.upSmsCodeTx));
        phoneNoInput = ((InputEditText) hasViews.findViewById(R.id.phoneNoInput));
        smsCodeInput = ((SmsCheckCodeSendView) hasViews.findViewById(R.id.smsCodeInput));
        afterViews();
    }

    /**
     * The superclass validation runs off the UI thread; its result is expected to come back
     * through afterValidateSmsCode.
     */
    @Override
    public void validateSmsCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                       @Override
                                       public void execute() {
                                           try {
                                               BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                                                              @Override
                                                                              public void execute() {
                                                                                  try {
                                                                                      OtherSmsCheckInputActivity_.super.validateSmsCode();
                                                                                  } catch (Throwable e) {
                                                                                      // Throwables are not swallowed: they go to the
                                                                                      // default uncaught exception handler as if they had
                                                                                      // been thrown on the worker thread.
                                                                                      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                                                                  }
                                                                              }
                                                                          }
                                               );
                                           } catch (Throwable e) {
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }
                                   }
        );
    }

    /**
     * Sends on a worker thread; sendCallback is later passed to afterSmsSend, which posts it to
     * the main thread.
     */
    @Override
    public void sendSmsInBackground(final SendResultCallback sendCallback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                       @Override
                                       public void execute() {
                                           try {
                                               OtherSmsCheckInputActivity_.super.sendSmsInBackground(sendCallback);
                                           } catch (Throwable e) {
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }
                                   }
        );
    }

    /**
     * Generates the content in the background; the result is expected to arrive through
     * afterGenerateSms on the UI thread.
     */
    @Override
    public void generateSmsContent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                       @Override
                                       public void execute() {
                                           try {

                                               OtherSmsCheckInputActivity_.super.generateSmsContent();
                                           } catch (Throwable e) {
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }
                                   }
        );
    }

    /**
     * The three arguments are captured as final values and passed unchanged to the superclass
     * registration, which runs on a worker thread.
     */
    @Override
    public void registOtherNewUser(final String selectGender, final String password, final String smsCode) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                       @Override
                                       public void execute() {
                                           try {
                                               OtherSmsCheckInputActivity_.super.registOtherNewUser(selectGender, password, smsCode);
                                           } catch (Throwable e) {
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }
                                   }
        );
    }

    /**
     * Builds the Intent for this activity. For the fragment form, it keeps the fragment so results
     * can be routed to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<OtherSmsCheckInputActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OtherSmsCheckInputActivity_.class);
        }

        /**
         * fragment.getActivity() serves as the Context here, so the fragment has to be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OtherSmsCheckInputActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Picks how to launch. A fragment gets the result directly; an Activity context uses
         * ActivityCompat with any stored options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so this starts the activity
                    // plainly; requestCode and lastOptions are not used on this path.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a transition call on the same context after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
