/*
 * Subclass of PrivateMsgSettingActivity that supplies the threading and view binding its
 * annotations ask for. onCreate registers it as a view-change listener, so the setContentView call
 * that follows triggers onViewChanged, which looks up the three views and then calls afterViews.
 * The sync, set and report methods are overridden to run their superclass bodies on a background
 * executor. The after- and result methods run theirs on the main thread, so each network call
 * happens off the main thread and its UI update back on it. IntentBuilder_ builds the Intent that
 * starts this class from a context or a fragment.
 */
package com.zaltetia.mobile.ui.message;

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
import com.zaltetia.mobile.model.res.notice.UserPmsgConfigRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateMsgSettingActivity_
    extends PrivateMsgSettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's own notifier while init_ runs makes the
        // registerOnViewChangedListener call land on onViewChangedNotifier_. The previous notifier
        // is restored right after, so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here, after super.onCreate, fires notifyViewChanged and so
        // afterViews. The view fields stay null until then.
        setContentView(R.layout.pmsg_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so whichever one is called rebinds the view
        // fields and runs afterViews again.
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

    public static PrivateMsgSettingActivity_.IntentBuilder_ intent(Context context) {
        return new PrivateMsgSettingActivity_.IntentBuilder_(context);
    }

    public static PrivateMsgSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PrivateMsgSettingActivity_.IntentBuilder_(fragment);
    }

    public static PrivateMsgSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PrivateMsgSettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.pmsgSettingTitle));
        denyOther = ((TableView) hasViews.findViewById(R.id.denyOther));
        reportOther = ((TableView) hasViews.findViewById(R.id.reportOther));
        // afterViews comes last because it reads the views through the fields set just above.
        afterViews();
    }

    @Override
    protected void afterSyncStatus(final UserPmsgConfigRes res) {
        // Posts the superclass body to the main thread with no delay, so the view changes made
        // after a background call happen on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivateMsgSettingActivity_.super.afterSyncStatus(res);
            }
        }
        , 0);
    }

    @Override
    protected void afterSetStatus(final CompoundButton v, final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivateMsgSettingActivity_.super.afterSetStatus(v, res);
            }
        }
        , 0);
    }

    @Override
    protected void processResult(final BaseResModel messageRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivateMsgSettingActivity_.super.processResult(messageRes);
            }
        }
        , 0);
    }

    @Override
    protected void syncStatus() {
        // Runs the superclass body on the background executor. The caller, afterViews on the main
        // thread, does not wait for the network call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PrivateMsgSettingActivity_.super.syncStatus();
                } catch (Throwable e) {
                    // Anything thrown goes to the process-wide handler rather than being
                    // swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void setStatus(final CompoundButton v) {
        // Same pattern as syncStatus. v is final so the task can hand the clicked toggle to the
        // superclass body.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PrivateMsgSettingActivity_.super.setStatus(v);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void reportTopic(final String rsnText) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PrivateMsgSettingActivity_.super.reportTopic(rsnText);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrivateMsgSettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrivateMsgSettingActivity_.class);
        }

        /**
         * A platform fragment supplies its host activity as the starting context. The fragment is
         * kept so startForResult can route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrivateMsgSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PrivateMsgSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle exists only from Jelly Bean on;
                    // older devices start without lastOptions.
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
