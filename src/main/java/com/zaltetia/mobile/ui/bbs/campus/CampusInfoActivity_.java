/*
 * Subclass of CampusInfoActivity that adds view binding, thread switching and a launch helper.
 * onCreate makes this activity's notifier current during the parent onCreate, then sets
 * ptr_list_layout, which fires onViewChanged to bind topicList and run afterViews.
 * refreshMessageList and the two after-load methods are overridden so the load runs on background
 * executors and its results pass through the UI-thread executor, while the parent bodies do the
 * actual work. IntentBuilder_ starts this activity from a Context, a framework Fragment or a
 * support Fragment.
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
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.school.CampusTopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampusInfoActivity_
   extends CampusInfoActivity
   implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. Each setContentView overload notifies it, so any later layout
     * change binds topicList and runs afterViews again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered statically during the parent onCreate land on the current notifier.
        // This one is made current for that span, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding starts only with this call, so topicList stays null until the parent onCreate
        // has returned.
        setContentView(R.layout.ptr_list_layout);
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

    public static CampusInfoActivity_.IntentBuilder_ intent(Context context) {
        return new CampusInfoActivity_.IntentBuilder_(context);
    }

    public static CampusInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CampusInfoActivity_.IntentBuilder_(fragment);
    }

    public static CampusInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CampusInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews(), which relies on topicList.
        topicList = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        afterViews();
    }

    @Override
    protected void afterRefreshTopicList(final TopicListRes res, final boolean isNext) {
        // Posts the parent handling to the UI thread with no delay, so a caller on a background
        // thread can hand over its results.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CampusInfoActivity_.super.afterRefreshTopicList(res, isNext);
            }
        }
        , 0);
    }

    @Override
    protected void afterGetTopicList(final CampusTopicListRes respond, final boolean isNext) {
        // Lets the background load in refreshMessageList pass its result here. The parent body
        // then works on views from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CampusInfoActivity_.super.afterGetTopicList(respond, isNext);
            }
        }
        , 0);
    }

    @Override
    protected void refreshMessageList(final String firstId, final String lastId, final boolean isNext) {
        // The outer task only queues the inner one. Callers return at once, and the parent body,
        // with its network call, runs on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    // Dispatches the load as a second background task
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                        @Override
                        public void execute() {
                            try {
                                CampusInfoActivity_.super.refreshMessageList(firstId, lastId, isNext);
                            } catch (Throwable innerException) {
                                // Errors from the load go to the default uncaught-exception
                                // handler instead of being swallowed.
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), innerException);
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Failures while queuing the inner task go to the same default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CampusInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CampusInfoActivity_.class);
        }

        /**
         * Takes its context from fragment.getActivity(), so the fragment must be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CampusInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CampusInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * A plain Context cannot receive a result, so startActivity is used and the request code
         * is lost. Options go along only on API 16 and above, and not on the support fragment
         * path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
