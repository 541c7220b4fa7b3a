/*
 * Subclass of CampusUserListActivity that binds views, moves the list load off the UI thread and
 * builds launch intents. onCreate makes this activity's notifier current during the parent
 * onCreate, then sets topic_common_list. That layout's notification runs onViewChanged, which
 * binds the title bar and the list and calls afterViews. loadCampusList runs the parent body on a
 * background executor, and afterLoadCampusList posts the parent body to the UI thread, so the
 * response reaches the list on the right thread.
 */
package com.zaltetia.mobile.ui.bbs.campus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampusUserListActivity_
   extends CampusUserListActivity
   implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload. Each firing rebinds titleBar and userListView and
     * calls afterViews again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Static listener registration during the parent onCreate goes to the current notifier, so
        // this one is current only for that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // titleBar and userListView stay null until this call binds them.
        setContentView(R.layout.topic_common_list);
    }

    private void registerViewListener(Bundle savedInstanceState) {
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

    public static CampusUserListActivity_.IntentBuilder_ intent(Context context) {
        return new CampusUserListActivity_.IntentBuilder_(context);
    }

    public static CampusUserListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CampusUserListActivity_.IntentBuilder_(fragment);
    }

    public static CampusUserListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CampusUserListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        // Both fields are set before afterViews, which reads the intent and starts the refresh
        // state on userListView.
        userListView = ((PullToRefreshListView) hasViews.findViewById(R.id.userListView));
        afterViews();
    }

    @Override
    protected void afterLoadCampusList(final CampusUserListRes respond, final boolean isAddList) {
        // Posts the parent handling to the UI thread with no delay, because loadCampusList calls
        // this from an executor thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CampusUserListActivity_.super.afterLoadCampusList(respond, isAddList);
            }
        }
        , 0);
    }

    @Override
    protected void loadCampusList(final String firstId, final String lastId, final String schoolIdPara, final boolean isAddList) {
        // Callers return at once, and the parent body, which calls the user service, runs on an
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    CampusUserListActivity_.super.loadCampusList(firstId, lastId, schoolIdPara, isAddList);
                } catch (Throwable e) {
                    // Uncaught load errors reach the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fragment constructors take their context from fragment.getActivity(), so the fragment must
     * be attached.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CampusUserListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CampusUserListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CampusUserListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CampusUserListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice is the support fragment, then the framework fragment, then an
            // Activity context, and last a plain startActivity. The last path cannot return a
            // result, so the request code is unused. lastOptions are passed on API 16 and above,
            // except on the support fragment path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
