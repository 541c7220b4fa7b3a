/*
 * Subclass of ScopeSettingActivity that provides the runtime wiring its annotations declare. It
 * sets the layout, binds the rows, the container and the title bar by resource id, and then calls
 * afterViews. queryDisConfig and setNearbyDis run the superclass bodies on a background executor,
 * while afterQueryDis and afterSetDis post theirs to the UI thread. A nested builder makes intents
 * that start this screen from a context, a platform fragment or a support fragment.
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

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.NearbyDisConfigRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScopeSettingActivity_
    extends ScopeSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Tells this activity, each time a content view is set, to bind its fields and run afterViews.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * The activity's own notifier is swapped in only for the duration of super.onCreate, and the
     * previous one is put back afterwards. Setting the layout last triggers onViewChanged, so the
     * fields are null before this line.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.scope_setting);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies after the layout is set. Replacing the content again rebinds the
     * fields and reruns afterViews, which issues a new distance query.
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
    public static ScopeSettingActivity_.IntentBuilder_ intent(Context context) {
        return new ScopeSettingActivity_.IntentBuilder_(context);
    }

    public static ScopeSettingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ScopeSettingActivity_.IntentBuilder_(supportFragment);
    }

    public static ScopeSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ScopeSettingActivity_.IntentBuilder_(fragment);
    }

    /**
     * The fields are looked up before afterViews, which reads them. distanceContainer must be
     * bound before highlightDistance walks its children.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        oneKmView = ((TableView) hasViews.findViewById(R.id.oneKiloMetre));
        twoKmView = ((TableView) hasViews.findViewById(R.id.twoKiloMetre));
        threeKmView = ((TableView) hasViews.findViewById(R.id.threeKiloMetre));
        fourKmView = ((TableView) hasViews.findViewById(R.id.fourKiloMetre));
        fiveKmView = ((TableView) hasViews.findViewById(R.id.fiveKiloMetre));
        distanceContainer = ((ViewGroup) hasViews.findViewById(R.id.viewContainer));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    /**
     * Posts the superclass body to the UI thread with no delay, so background code can call this
     * directly.
     */
    @Override
    protected void afterQueryDis(final NearbyDisConfigRes res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ScopeSettingActivity_.super.afterQueryDis(res);
            }
        }, 0L);
    }

    /**
     * Makes the same thread hop, with the result and the row index captured as finals for the
     * task.
     */
    @Override
    protected void afterSetDis(final BaseResModel res, final int tag) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ScopeSettingActivity_.super.afterSetDis(res, tag);
            }
        }, 0L);
    }

    /**
     * A Throwable from the task is passed to the default uncaught exception handler rather than
     * dropped by the executor.
     */
    @Override
    protected void queryDisConfig() {
        // The call returns at once. The query and the afterQueryDis call inside it run later on an
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ScopeSettingActivity_.super.queryDisConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void setNearbyDis(final int distance, final int tag) {
        // The distance and tag are captured as finals and passed unchanged to the superclass body
        // on the executor thread. A Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ScopeSettingActivity_.super.setNearbyDis(distance, tag);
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
        extends ActivityIntentBuilder<ScopeSettingActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is non-null, and only the matching constructor sets it.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ScopeSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ScopeSettingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ScopeSettingActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Order of preference: the support fragment, then the platform fragment, then an Activity
         * context. Options are passed only on Jelly Bean or later, or through ActivityCompat. A
         * context that is not an Activity starts the screen without the request code, so no result
         * is delivered.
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
