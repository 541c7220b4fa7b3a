/*
 * Subclass of SubscribeListActivity that binds its views and moves the two loading methods onto
 * the right threads. In onCreate it registers itself with its own notifier, runs the base
 * onCreate, restores the previous notifier and then sets the layout. Each setContentView overload
 * fires the notifier, which runs onViewChanged: that looks up the title bar and list and calls
 * afterViews. loadSubscribeListData runs the base method on BackgroundExecutor, and
 * afterLoadSubscribeListData posts the base method to the main looper. IntentBuilder_ starts the
 * activity from a context or a support fragment.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscribeListActivity_
        extends SubscribeListActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate has finished, so afterViews runs on an
        // already-created activity.
        setContentView(R.layout.subscribe_list_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads fire the notifier, so each later call rebinds the views
     * and reruns afterViews, which builds a new adapter and new listeners.
     */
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

    public static SubscribeListActivity_.IntentBuilder_ intent(Context context) {
        return new SubscribeListActivity_.IntentBuilder_(context);
    }

    public static SubscribeListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SubscribeListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are looked up before afterViews, because setListeners uses titleBar and the
        // list setup uses listView.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        listView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.subscribeListView));
        afterViews();
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void afterLoadSubscribeListData(final NetDramaListRes res, final boolean refresh) {
        // Posting through the main-looper handler means the base method always runs later on the
        // UI thread, even when called from it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SubscribeListActivity_.super.afterLoadSubscribeListData(res, refresh);
            }
        }
        );
    }

    @Override
    public void loadSubscribeListData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    // The super call bypasses this override, so the base load runs inside this
                    // task instead of queueing a new one.
                    SubscribeListActivity_.super.loadSubscribeListData();
                } catch (Throwable e) {
                    // Every throwable goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SubscribeListActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SubscribeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() is used as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SubscribeListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when present, starts the activity itself so that its own
            // onActivityResult receives the result; otherwise an Activity context starts it
            // through ActivityCompat with lastOptions.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the activity
                    // is started normally and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
