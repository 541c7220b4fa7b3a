/*
 * Concrete form of PhoneValidateActivity that the app actually launches. It looks up the layout
 * views by id, runs validateSms on BackgroundExecutor and afterValidateSms on the main thread, and
 * adds an IntentBuilder_ for starting it. onCreate makes the per-instance notifier current and
 * registers this class as its listener. After super.onCreate it puts the previous notifier back.
 * Only the final setContentView call fires onViewChanged, which fills the @ViewById fields and
 * then calls afterViews. Each setContentView overload notifies, so a later layout change rebinds
 * the fields and reruns afterViews.
 */
package com.zaltetia.mobile.ui.sms;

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
import com.zaltetia.mobile.biz.reg.res.RequestVerifyRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneValidateActivity_
    extends PhoneValidateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. Each setContentView overload fires it after the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so this one is current while
        // init_ and super.onCreate register listeners. The old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the base onCreate and finishOnLoginSuccess. As a result,
        // binding and afterViews see a fully created activity.
        setContentView(R.layout.phone_validate_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Entry points for launching this screen from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static PhoneValidateActivity_ .IntentBuilder_ intent(Context context) {
        return new PhoneValidateActivity_ .IntentBuilder_(context);
    }

    public static PhoneValidateActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PhoneValidateActivity_ .IntentBuilder_(fragment);
    }

    public static PhoneValidateActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PhoneValidateActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in phone_validate_layout, or a ClassCastException is
        // thrown here. An id that is not in the layout leaves its field null.
        sendSmsButton = ((Button) hasViews.findViewById(R.id.sendSms));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        phoneNoView = ((TextView) hasViews.findViewById(R.id.phoneNo));
        smsContentView = ((TextView) hasViews.findViewById(R.id.smsContent));
        sendAddrView = ((TextView) hasViews.findViewById(R.id.sendAddr));
        // afterViews runs only after all five fields are assigned, because it writes to three
        // labels and sets listeners on the other two.
        afterViews();
    }

    @Override
    protected void afterValidateSms(final RequestVerifyRes res) {
        // Hands the parent's afterValidateSms body to the main thread with no delay. Its dialog
        // and toast calls then touch views from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PhoneValidateActivity_.super.afterValidateSms(res);
            }

        }
        , 0);
    }

    @Override
    protected void validateSms() {
        // The parent's body runs on the background executor. Any Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // ServiceException is already caught in the parent body. Only other throwables
                    // reach the catch below.
                    PhoneValidateActivity_.super.validateSms();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for PhoneValidateActivity_. It also remembers a fragment, so the result
     * can return to the fragment instead of the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhoneValidateActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhoneValidateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context. Keeping the fragment makes
            // startForResult call the fragment, so the fragment gets onActivityResult.
            super(fragment.getActivity(), PhoneValidateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhoneValidateActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence runs from support fragment, to platform fragment, to Activity context, to any
         * other Context. Only the last case drops requestCode, because a plain Context cannot
         * receive a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // JELLY_BEAN (API 16) is the first level where the overloads taking
                    // lastOptions exist. Older devices lose the options.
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
            // Returned in every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
