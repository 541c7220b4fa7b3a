/*
 * Subclass that wires SuggestActivity at run time. After the layout is set it binds titleBar and
 * contentInput and calls afterInflat. It moves submitSuggest onto a background executor and
 * processResutl onto the UI thread, and it supplies an intent builder that starts the screen from
 * a context or from either kind of fragment. The two thread overrides are what let submitSuggest
 * call processResutl directly from its worker thread.
 */
package com.zaltetia.mobile.ui.setting.appinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.NLineInputView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuggestActivity_
    extends SuggestActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to the current notifier. That is why this instance's
        // notifier is swapped in for init_ and super.onCreate, and the previous one is restored
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call reaches the overridden setContentView below, whose notification binds the
        // views and runs afterInflat.
        setContentView(R.layout.suggest_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify. Each later call to any of them rebinds the fields and runs
        // afterInflat again, which creates a new PersonSettingService and sets the listeners once
        // more.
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

    public static SuggestActivity_ .IntentBuilder_ intent(Context context) {
        return new SuggestActivity_ .IntentBuilder_(context);
    }

    public static SuggestActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SuggestActivity_ .IntentBuilder_(fragment);
    }

    public static SuggestActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SuggestActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding must come before afterInflat, because afterInflat reads
        // contentInput.inputEditText and titleBar immediately.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        contentInput = ((NLineInputView) hasViews.findViewById(R.id.suggest_content));
        afterInflat();
    }

    @Override
    protected void processResutl(final BaseResModel result) {
        // Queued to the UI thread with no delay, since the Toast and finish in the body need that
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                    SuggestActivity_.super.processResutl(result);
            }
        }
        , 0);
    }

    @Override
    protected void submitSuggest() {
        // Every tap on the send button queues its own task. A Throwable from the body is handed to
        // the default uncaught-exception handler together with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                    try {
                        SuggestActivity_.super.submitSuggest();
                    } catch (Throwable throwable) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
            }
        }
        );
    }

    /**
     * Holds at most one fragment reference, set by the matching fragment constructor; the Context
     * constructor leaves both fields null.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SuggestActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, (SuggestActivity_.class));
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), (SuggestActivity_.class));
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), (SuggestActivity_.class));
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
            // Wraps the same context that started the screen, so the caller can chain follow-up
            // steps on it.
            return new PostActivityStarter(context);
        }

    }

}
