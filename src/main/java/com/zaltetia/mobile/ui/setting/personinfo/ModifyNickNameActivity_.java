/*
 * Subclass of ModifyNickNameActivity that sets the modify_nike_name layout after the parent's
 * onCreate and binds the title bar and nickname input whenever a content view is set, then calls
 * afterInflat. modifyNickName is overridden to run the parent's body on a background executor, and
 * processModifyNickName to run it on the UI thread. Static intent methods return an IntentBuilder_
 * tied to a context, a platform fragment or a support fragment, and startForResult chooses how to
 * launch based on which one it holds.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifyNickNameRes;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyNickNameActivity_
    extends ModifyNickNameActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only while the parent's onCreate runs, so registerListener
        // attaches this listener to the instance's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent has created its services, so the binding it triggers can safely
        // call afterInflat.
        setContentView(R.layout.modify_nike_name);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the notifier, so every way of setting content binds the views and
        // reruns afterInflat.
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

    public static ModifyNickNameActivity_.IntentBuilder_ intent(Context context) {
        return new ModifyNickNameActivity_.IntentBuilder_(context);
    }

    public static ModifyNickNameActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ModifyNickNameActivity_.IntentBuilder_(fragment);
    }

    public static ModifyNickNameActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ModifyNickNameActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the current layout leave these fields null.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.person_modify_nick_name));
        nickNameInput = ((InputEditText) hasViews.findViewById(R.id.nick_name));
        afterInflat();
    }

    @Override
    protected void processModifyNickName(final ModifyNickNameRes res) {
        // Hands the parent's body to the main thread with zero delay, so the background request
        // can report its result directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModifyNickNameActivity_.super.processModifyNickName(res);
            }

        }
            , 0L);
    }

    @Override
    protected void modifyNickName() {
        // Runs the superclass body on the background executor. A Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ModifyNickNameActivity_.super.modifyNickName();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyNickNameActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; both stay null for the
         * context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyNickNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result is delivered to it.
            super(fragment.getActivity(), ModifyNickNameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyNickNameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order of preference: support fragment, then platform fragment, then the
            // context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    // A non-Activity context cannot receive a result, so it starts the activity
                    // plainly and requestCode goes unused.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // The options bundle is passed only on API 16 and above, where
                        // startActivity accepts one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                }
            }
            // The activity has already been launched; the returned starter only wraps the context
            // for follow-up calls.
            return new PostActivityStarter(context);
        }

    }
}
