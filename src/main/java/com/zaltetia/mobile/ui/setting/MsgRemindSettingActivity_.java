/*
 * Subclass of MsgRemindSettingActivity that provides the runtime wiring its annotations declare.
 * It sets the layout, binds the view fields by resource id and then calls afterViews. syncStatus
 * and setStatus are moved onto a background executor, and afterSyncStatus and afterSetStatus are
 * moved back to the UI thread; each does this by calling the superclass body inside a task. A
 * nested builder makes intents that start this screen from a context, a platform fragment or a
 * support fragment.
 */
package com.zaltetia.mobile.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.notice.UserNoticeConfigRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgRemindSettingActivity_
    extends MsgRemindSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Tells this activity, each time a content view is set, to bind its fields and run afterViews.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * The activity's own notifier is swapped in around super.onCreate, so the listener registered
     * just before it attaches to this activity, and the previous notifier is restored afterwards.
     * Setting the layout last triggers onViewChanged and then afterViews, so the view fields are
     * null until that call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.msg_remind_setting);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies after the layout is in place. Any later content
     * change therefore rebinds the fields and runs afterViews again, which starts another server
     * fetch.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Static entry points that return a builder for an intent to this screen.
     */
    public static MsgRemindSettingActivity_.IntentBuilder_ intent(Context context) {
        return new MsgRemindSettingActivity_.IntentBuilder_(context);
    }

    public static MsgRemindSettingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MsgRemindSettingActivity_.IntentBuilder_(supportFragment);
    }

    public static MsgRemindSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MsgRemindSettingActivity_.IntentBuilder_(fragment);
    }

    /**
     * The fields are looked up before afterViews, which reads them. An id missing from the layout
     * leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        commentMsgView = ((TableView) hasViews.findViewById(R.id.commentMsgSetting));
        agreeMsgView = ((TableView) hasViews.findViewById(R.id.agreeMsgSetting));
        newPmsgView = ((TableView) hasViews.findViewById(R.id.newPmsgSetting));
        newCommentForAgreeView = ((TableView) hasViews.findViewById(R.id.newCommentForAgreeSetting));
        nearbyMsgView = ((TableView) hasViews.findViewById(R.id.nearByMsgSetting));
        scopeView = ((TableView) hasViews.findViewById(R.id.scopeSetting));
        soundView = ((TableView) hasViews.findViewById(R.id.soundSetting));
        vibrateView = ((TableView) hasViews.findViewById(R.id.vibrateSetting));
        scopeContainer = ((ViewGroup) hasViews.findViewById(R.id.scopeView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    /**
     * Posts the superclass body to the UI thread with no delay, so the background code can call
     * this directly.
     */
    @Override
    protected void afterSyncStatus(final UserNoticeConfigRes res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MsgRemindSettingActivity_.super.afterSyncStatus(res);
            }
        }, 0L);
    }

    /**
     * Makes the same thread hop as afterSyncStatus. The button and the result are captured as
     * finals for the task.
     */
    @Override
    protected void afterSetStatus(final CompoundButton compoundButton, final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MsgRemindSettingActivity_.super.afterSetStatus(compoundButton, res);
            }
        }, 0L);
    }

    /**
     * Runs the query off the main thread. Any Throwable goes to the default uncaught exception
     * handler instead of being lost in the executor.
     */
    @Override
    protected void syncStatus() {
        // The call returns at once. The superclass body, including its network request, runs later
        // on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MsgRemindSettingActivity_.super.syncStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void setStatus(final CompoundButton compoundButton) {
        // The superclass body reads the toggles' checked states on the executor thread, after the
        // click handler has already returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MsgRemindSettingActivity_.super.setStatus(compoundButton);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The constructor that is used decides which fragment field is set, and startForResult checks
     * those fields in a fixed order.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MsgRemindSettingActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is non-null, and only the matching constructor sets it.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MsgRemindSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MsgRemindSettingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MsgRemindSettingActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Order of preference: the support fragment, then the platform fragment, then an Activity
         * context. Launch options are passed only on Jelly Bean or later, or through
         * ActivityCompat. A context that is not an Activity starts the screen without the request
         * code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
