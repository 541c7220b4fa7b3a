/*
 * Subclass of OtherIndexActivity that binds its views, builds intents to start it and moves its
 * annotated methods onto the right threads. onCreate registers it for view-change notices, runs
 * the parent's onCreate, then sets the layout. setContentView fires onViewChanged, which looks up
 * the title bar and list and calls onFinishInflate. Background methods are wrapped in
 * BackgroundExecutor tasks and UI callbacks are posted through UiThreadExecutor. A background
 * method can therefore call its after-callback directly while the view work still runs on the main
 * thread.
 */
package com.zaltetia.mobile.ui.bbs.person;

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
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherIndexActivity_
    extends OtherIndexActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the parent's onCreate, so this activity registers
        // with its own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate so userId is already read when onFinishInflate starts
        // the loads.
        setContentView(R.layout.person_index_layout);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so view lookup runs whichever overload is used.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Factories for an IntentBuilder_ that starts this activity from a context, a framework
     * fragment or a support fragment.
     */
    public static OtherIndexActivity_.IntentBuilder_ intent(Context context) {
        return new OtherIndexActivity_.IntentBuilder_(context);
    }

    public static OtherIndexActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OtherIndexActivity_.IntentBuilder_(fragment);
    }

    public static OtherIndexActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OtherIndexActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before onFinishInflate, which uses them at once.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.personIndexTitle));
        messageList = ((PullToRefreshListView) hasViews.findViewById(R.id.person_msg_list));
        onFinishInflate();
    }

    @Override
    protected void afterAddAttention(final AttentionRes attentionRes) {
        // Posts the parent's callback to the main thread with zero delay, so callers on worker
        // threads can invoke it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherIndexActivity_.super.afterAddAttention(attentionRes);
            }
        }
        , 0);
    }

    @Override
    protected void afterCancelAttention(final AttentionRes attentionRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherIndexActivity_.super.afterCancelAttention(attentionRes);
            }
        }
        , 0);
    }

    @Override
    void afterRefreshTopicList(final TopicListRes topicRes, final boolean isMore) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherIndexActivity_.super.afterRefreshTopicList(topicRes, isMore);
            }
        }
        , 0);
    }

    @Override
    protected void processPersonInfoRes(final PersonInfoRes personInfoRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherIndexActivity_.super.processPersonInfoRes(personInfoRes);
            }
        }
        , 0);
    }

    @Override
    void getPersonInfo(final String uid) {
        // Runs the parent's fetch in a BackgroundExecutor task, and this method returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // Any Throwable from the task is passed to the default uncaught exception handler.
                try {
                    OtherIndexActivity_.super.getPersonInfo(uid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void refreshMessageList(final String topicMaxId, final String topicSinceId, final boolean isMore) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // ServiceException is handled inside the parent method. Any other Throwable
                    // reaches the default handler.
                    OtherIndexActivity_.super.refreshMessageList(topicMaxId, topicSinceId, isMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addAttetion(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherIndexActivity_.super.addAttetion(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void cancelAttention(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherIndexActivity_.super.cancelAttention(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OtherIndexActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, according to the constructor used, and startForResult
         * checks them in order.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, OtherIndexActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OtherIndexActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherIndexActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
