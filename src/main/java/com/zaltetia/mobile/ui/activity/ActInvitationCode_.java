/*
 * Subclass of ActInvitationCode that binds the layout and views, sends the bind request through a
 * background executor and handles the result on the UI thread. onCreate registers this instance
 * with its own notifier while super.onCreate runs, restores the previous notifier and then sets
 * the layout. Each setContentView variant notifies, and onViewChanged looks up titleBar, inputCode
 * and submitButton before calling afterViews. The static intent methods return an IntentBuilder_
 * that launches this class from a context or from either kind of fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActInvitationCode_
    extends ActInvitationCode
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so the swap directs it
        // to this instance's notifier, and restoring the previous one leaves any outer notifier
        // unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate so that the notifier fires and afterViews runs on views that
        // have already been looked up.
        setContentView(R.layout.act_invitation_code_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call would repeat the view lookup and run afterViews again.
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

    public static ActInvitationCode_.IntentBuilder_ intent(Context context) {
        return new ActInvitationCode_.IntentBuilder_(context);
    }

    public static ActInvitationCode_.IntentBuilder_ intent(Fragment fragment) {
        return new ActInvitationCode_.IntentBuilder_(fragment);
    }

    public static ActInvitationCode_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActInvitationCode_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are assigned before afterViews, which dereferences each of them.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        inputCode = ((InputEditText) hasViews.findViewById(R.id.inputCode));
        submitButton = ((Button) hasViews.findViewById(R.id.btn_Submit));
        afterViews();
    }

    @Override
    protected void afterPostBindIcode(final BaseResModel res) {
        // Moves the base handling to the UI thread with zero delay, because the base postBindIcode
        // calls this method from the background thread it runs on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActInvitationCode_.super.afterPostBindIcode(res);
            }
        }, 0L);
    }

    @Override
    protected void postBindIcode() {
        // The base postBindIcode, which makes the CodeService request, runs on a background
        // executor thread so onClick returns immediately. Any Throwable escaping it is handed to
        // the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActInvitationCode_.super.postBindIcode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActInvitationCode_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActInvitationCode_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActInvitationCode_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActInvitationCode_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context; lastOptions is passed only on the platform-fragment path at API 16 and
            // above, and on the Activity path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
            return new PostActivityStarter(context);
        }

    }

}
