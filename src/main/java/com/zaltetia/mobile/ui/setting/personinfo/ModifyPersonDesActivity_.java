/*
 * Subclass that wires the description screen at runtime. It looks up the title bar and input view
 * by id and calls afterInflat once content is set. It also reroutes modifyPersonDes onto a
 * background executor and processModifyPersonDesRes onto the main thread. onCreate installs its
 * own view-change notifier while the parent's onCreate runs, restores the previous one, and only
 * then sets the layout, whose inflation notifies this activity. Static intent methods return a
 * builder that starts the screen from a context or from either kind of fragment.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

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

public final class ModifyPersonDesActivity_ extends ModifyPersonDesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; each setContentView call fires it, which
     * leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, so it can be put back after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent's onCreate, so userDataService already exists when onViewChanged
        // calls afterInflat.
        setContentView(com.zaltetia.campus.R.layout.modify_person_des_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the view fields and runs afterInflat again.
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

    public static ModifyPersonDesActivity_.IntentBuilder_ intent(Context context) {
        return new ModifyPersonDesActivity_.IntentBuilder_(context);
    }

    public static ModifyPersonDesActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ModifyPersonDesActivity_.IntentBuilder_(fragment);
    }

    public static ModifyPersonDesActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ModifyPersonDesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before afterInflat, because bindTitleBarListeners and loadDesc
        // dereference them.
        titleBar = ((TitleBar) hasViews.findViewById(com.zaltetia.campus.R.id.titlebar));
        personDesInput = ((NLineInputView) hasViews.findViewById(com.zaltetia.campus.R.id.person_des));
        afterInflat();
    }

    @Override
    protected void processModifyPersonDesRes(final BaseResModel resModel) {
        // Posts the parent handler to the main thread with zero delay, so its toasts and finish
        // run on the UI thread even when called from the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ModifyPersonDesActivity_ . super .processModifyPersonDesRes(resModel);
            }

        }
        , 0);
    }

    @Override
    protected void modifyPersonDes() {
        // Queues the parent request with no delay and returns at once. The progress dialog shown
        // by onClick stays up until the response handler or the ServiceException path dismisses
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ModifyPersonDesActivity_ . super .modifyPersonDes();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler instead of
                    // ending silently in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyPersonDesActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ModifyPersonDesActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so that
            // startForResult can launch from it.
            super(fragment.getActivity(), ModifyPersonDesActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyPersonDesActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, platform fragment, an
            // Activity context, then any other context. Options are passed for platform fragments
            // and plain contexts only from Jelly Bean up, and never on the support fragment path.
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
                    // A context that is not an Activity cannot take a result, so this branch
                    // starts the activity plainly and requestCode goes unused.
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
            // The starter wraps the builder's context, whichever branch above was taken.
            return new PostActivityStarter(context);
        }

    }

}
