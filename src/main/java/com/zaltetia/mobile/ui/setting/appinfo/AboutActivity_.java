/*
 * Subclass that makes AboutActivity work at run time. It binds the annotated view fields after the
 * layout is set, runs checkUpdateApp on a background executor, posts processCheckUpdateResult to
 * the UI thread, and offers an intent builder for starting the screen. onCreate registers this
 * activity with its own notifier. Each setContentView then calls onViewChanged, which fills the
 * fields and only after that calls afterInflat.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.update.CheckVersionRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in around init_ and super.onCreate, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the fields are bound and afterInflat
        // has run by the time onCreate returns.
        setContentView(R.layout.about_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any later setContentView call binds the fields again and
        // reruns afterInflat.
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

    public static AboutActivity_ .IntentBuilder_ intent(Context context) {
        return new AboutActivity_ .IntentBuilder_(context);
    }

    public static AboutActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AboutActivity_ .IntentBuilder_(fragment);
    }

    public static AboutActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new AboutActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be assigned before afterInflat, which dereferences them at once; an id
        // absent from the layout leaves its field null.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        versionText = ((TextView) hasViews.findViewById(R.id.version));
        checkUpdateRow = ((TableView) hasViews.findViewById(R.id.check_update_row));
        goScoreRow = ((TableView) hasViews.findViewById(R.id.go_score));
        logoImage = ((ImageView) hasViews.findViewById(R.id.aboutLogo));
        weiboAccountRow = ((TableView) hasViews.findViewById(R.id.weibo_account));
        weixinAccountRow = ((TableView) hasViews.findViewById(R.id.weixin_account));
        userAgreementRow = ((TableView) hasViews.findViewById(R.id.user_agreement));
        errorTableRow = ((TableView) hasViews.findViewById(R.id.errorTable));
        afterInflat();
    }

    @Override
    protected void processCheckUpdateResult(final CheckVersionRes res) {
        // Posts the call to the UI thread with no delay, so the background task can call this
        // method directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                    AboutActivity_.super.processCheckUpdateResult(res);
            }
        }
        , 0);
    }

    @Override
    protected void checkUpdateApp() {
        // Each call queues a new task. A Throwable thrown by the body is handed to the default
        // uncaught-exception handler together with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                    try {
                        AboutActivity_.super.checkUpdateApp();
                    } catch (Throwable throwable) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    }
            }
        }
        );
    }

    /**
     * Builds the intent for this class; which constructor was used decides what object starts it
     * in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, (AboutActivity_.class));
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), (AboutActivity_.class));
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), (AboutActivity_.class));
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
            return new PostActivityStarter(context);
        }

    }

}
