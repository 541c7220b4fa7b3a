/*
 * Subclass of Top10MovieListActivity that binds its views and moves the annotated methods onto the
 * right threads. onCreate swaps in its own OnViewChangedNotifier around super.onCreate and then
 * inflates the layout. Every setContentView overload fires onViewChanged, which looks up topicList
 * and then runs afterViews. afterGetTop10List and afterRefreshTopicList are posted to the main
 * thread, and refreshMessageList is pushed to BackgroundExecutor, each delegating to the parent's
 * body. IntentBuilder_ builds launch intents from a Context or from either fragment type.
 */
package com.zaltetia.mobile.ui.movie;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.bbs.movie.MovieListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Top10MovieListActivity_
    extends Top10MovieListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static Top10MovieListActivity_.IntentBuilder_ intent(Context context) {
        return new Top10MovieListActivity_.IntentBuilder_(context);
    }

    public static Top10MovieListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new Top10MovieListActivity_.IntentBuilder_(fragment);
    }

    public static Top10MovieListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new Top10MovieListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes init_ register this activity with onViewChangedNotifier_. The previous notifier is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged, so afterViews runs here, after the parent's onCreate.
        setContentView(R.layout.my_topiclist_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds topicList and runs afterViews again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // topicList must be set before afterViews, because the parent's setup and initListeners
        // use it.
        topicList = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Top10MovieListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, Top10MovieListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), Top10MovieListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), Top10MovieListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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

    @Override
    protected void afterGetTop10List(final MovieListRes res, final boolean isLoadMore) {
        // Posts the parent's body to the main thread with zero delay; the arguments are captured
        // through the final parameters.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Top10MovieListActivity_
                    .super
                    .afterGetTop10List(res, isLoadMore);
            }
        }
        , 0);
    }

    @Override
    protected void afterRefreshTopicList(final TopicListRes resListMsgList, final boolean isLoadMore) {
        // The ServiceException path of refreshMessageList reaches the UI through this override,
        // posted to the main thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Top10MovieListActivity_
                    .super
                    .afterRefreshTopicList(resListMsgList, isLoadMore);
            }
        }
        , 0);
    }

    @Override
    protected void refreshMessageList(final String tabKey, final String tabUrl, final boolean isLoadMore) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            // The outer task's only work is to queue the inner task, so the parent's body runs in
            // a second background task. Each level sends any Throwable to the default uncaught
            // exception handler.
            public void execute() {
                try {
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        public void execute() {
                            try {
                                // Calls the parent's body directly, skipping this override, so the
                                // fetch runs once instead of queuing again.
                                Top10MovieListActivity_.super.refreshMessageList(tabKey, tabUrl, isLoadMore);
                            }
                            catch (Throwable e) {
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }
                    }
                    );
                }
                catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
