/*
 * Runs ActLikeListActivity under AndroidAnnotations. After onCreate it sets the topic_common_list
 * layout, binds the title bar and the list view, and then calls afterViews. getLikeList is moved
 * onto background executor threads and afterGetLikeList onto the main thread, so the parent's
 * service call stays off the UI thread while list updates happen on it. IntentBuilder_ starts this
 * screen from a Context, a platform Fragment or a support Fragment.
 */
package com.zaltetia.mobile.ui.activity.like;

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
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActLikeListActivity_ extends ActLikeListActivity implements HasViews, OnViewChangedListener {

    /**
     * This per-instance notifier collects this activity as a listener during onCreate. It fires
     * onViewChanged whenever any setContentView variant runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so listeners
        // registered in that window attach to this instance. The previous notifier is then
        // restored so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the notifier is restored. The overridden setContentView still
        // notifies this instance's notifier, which binds the views and runs afterViews at the end
        // of onCreate.
        setContentView(R.layout.topic_common_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies again, so setting content a second time rebinds the
     * views and reruns afterViews.
     */
    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActLikeListActivity_.IntentBuilder_ intent(Context context) {
        return new ActLikeListActivity_.IntentBuilder_(context);
    }

    public static ActLikeListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActLikeListActivity_.IntentBuilder_(fragment);
    }

    public static ActLikeListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActLikeListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The fields are assigned before afterViews so the parent's setup sees them. An id missing
     * from the layout leaves its field null.
     */
    @Override public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        userListView = ((PullToRefreshListView) hasViews.findViewById(R.id.userListView));
        afterViews();
    }

    @Override
    protected void afterGetLikeList(final GetLikeListRes likeListRes, final boolean hasNext) {
        // This posts the parent's handling to the main thread with no delay. It can therefore be
        // called from the background fetch, and the list is updated on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActLikeListActivity_.super.afterGetLikeList(likeListRes, hasNext);
            }
        }, 0L);
    }

    @Override
    protected void getLikeList(final String objId, final String lastId, final boolean hasNext) {
        // This makes two background hops: the outer task only queues the inner one, which runs the
        // superclass fetch. Any Throwable thrown there ends up at the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
                        public void execute() {
                            try {
                                ActLikeListActivity_.super.getLikeList(objId, lastId, hasNext);
                            } catch (Throwable e) {
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }

                    });
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Records at most one launch source, the fragment of whichever constructor was used. If both
     * fields are null, the launch goes through the Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActLikeListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ActLikeListActivity_.class);
        }

        /**
         * The fragment's current activity becomes the context, so the fragment must be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActLikeListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ActLikeListActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Chooses the launch path in priority order: support fragment, then platform fragment,
         * then the context as an Activity, then a plain context. Only the first three can deliver
         * a result. On the last path requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Fragment.startActivityForResult takes an options bundle only from API 16
                    // (Jelly Bean), so on older devices lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat handles the options argument across API levels.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Context.startActivity with options also needs API 16. Below that, the
                        // options are not passed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter is bound to the same context.
            return new PostActivityStarter(context);
        }

    }

}
