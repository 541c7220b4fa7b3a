/*
 * Subclass that connects Top10PhotoUserActivity to its layout and threads. onCreate registers this
 * activity as the view listener, restores the previous notifier, then sets the layout; each
 * setContentView overload notifies, which binds listView and titleBar and calls afterViews.
 * updateTop10List runs its superclass body on BackgroundExecutor and afterGetTop10List posts its
 * body to a main-looper Handler. IntentBuilder_ builds intents that open this screen from a
 * Context or a Fragment.
 */
package com.zaltetia.mobile.ui.topic.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.topic.GetRoseTopListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Top10PhotoUserActivity_
    extends Top10PhotoUserActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so afterGetTop10List's body always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only across super.onCreate, so the listener registered next attaches to
        // viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; viewNotifier still holds this activity, so the
        // overridden setContentView binds views and runs afterViews here.
        setContentView(R.layout.top10_userlist_layout);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the content is set, so afterViews runs again whenever the
        // layout is replaced.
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

    public static Top10PhotoUserActivity_.IntentBuilder_ intent(Context context) {
        return new Top10PhotoUserActivity_.IntentBuilder_(context);
    }

    public static Top10PhotoUserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new Top10PhotoUserActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before afterViews, which uses both.
        listView = ((PullToRefreshPinnedListView) hasViews.findViewById(R.id.top10userListView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    @Override
    public void afterGetTop10List(final GetRoseTopListRes result) {
        // Posts the superclass body so a result from the background thread touches views only on
        // the UI thread.
        handler.post(new Runnable() {


            public void run() {
                Top10PhotoUserActivity_.super.afterGetTop10List(result);
            }
        });
    }

    @Override
    public void updateTop10List() {
        // Runs the fetch as an executor task; its ServiceException is already handled in the
        // superclass, so only other throwables reach the handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    Top10PhotoUserActivity_.super.updateTop10List();
                } catch (Throwable e) {
                    // Sends any failure to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Top10PhotoUserActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, Top10PhotoUserActivity_.class);
        }

        /**
         * Uses the fragment's activity as context and keeps the fragment so startForResult can
         * route the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Top10PhotoUserActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the request itself; an Activity context goes through
            // ActivityCompat with lastOptions; any other context starts the activity without a
            // result, so requestCode is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
