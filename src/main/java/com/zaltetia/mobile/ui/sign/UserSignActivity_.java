/*
 * Wires UserSignActivity to AndroidAnnotations at runtime. Once the layout is set, it binds the
 * annotated views and calls afterViews. getUserSignCalendar and openClientSign run the parent
 * bodies on BackgroundExecutor. The callbacks those bodies invoke are posted to the main thread
 * before the parent code runs. IntentBuilder_ starts the screen from a context or from either kind
 * of fragment.
 */
package com.zaltetia.mobile.ui.sign;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.sign.res.SignActionRes;
import com.zaltetia.mobile.biz.sign.res.SignCalendarRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSignActivity_
    extends UserSignActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The activity's own notifier is installed only while init_ and super.onCreate run, so init_
     * registers this activity on it. The previous notifier is restored before setContentView,
     * which then triggers view binding through onViewChangedNotifier_.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.user_sign_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the content is set, so any later call rebinds
     * all views and runs afterViews again.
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

    public static UserSignActivity_.IntentBuilder_ intent(Context context) {
        return new UserSignActivity_.IntentBuilder_(context);
    }

    public static UserSignActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserSignActivity_.IntentBuilder_(fragment);
    }

    public static UserSignActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserSignActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Every view field is assigned before afterViews is called, because afterViews attaches
     * adapters and listeners to them.
     */
    public void onViewChanged(HasViews hasViews) {
        signListView = ((RecyclerView) hasViews.findViewById(R.id.signListRecyclerView));
        signActionButton = ((TextView) hasViews.findViewById(R.id.signActionView));
        signDaysView = ((TextView) hasViews.findViewById(R.id.signDaysView));
        signTipView = ((TextView) hasViews.findViewById(R.id.signTipView));
        signRecListWebView = ((WebView) hasViews.findViewById(R.id.signRecListWebView));
        pageCloseButton = ((ImageView) hasViews.findViewById(R.id.pageCloseView));
        afterViews();
    }

    /**
     * The result is captured as final and run on the main thread with zero delay, so the parent
     * can touch views even though it was called from a background task.
     */
    protected void afterGetUserSignCalendar(final SignCalendarRes result) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                UserSignActivity_ .super .afterGetUserSignCalendar(result);
            }

        }
        , 0);
    }

    protected void afterOpenClientSign(final SignActionRes result) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                UserSignActivity_ .super .afterOpenClientSign(result);
            }

        }
        , 0);
    }

    /**
     * Any Throwable from the parent body is passed to the default uncaught-exception handler, so
     * failures other than ServiceException still reach the process-wide handler.
     */
    protected void getUserSignCalendar() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    UserSignActivity_.super.getUserSignCalendar();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    protected void openClientSign() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    UserSignActivity_.super.openClientSign();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Remembers which kind of fragment started the builder, so startForResult can deliver the
     * result to that fragment rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserSignActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, UserSignActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), UserSignActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserSignActivity_ .class);
            supportFragment = fragment;
        }

        /**
         * Precedence: a support fragment wins, then a platform fragment, then an Activity context.
         * Launch options are passed only where the API level allows them; ActivityCompat handles
         * the version check itself.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and the screen is started with a plain startActivity.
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
