/*
 * Extends PrivateMessageFragment so the AndroidAnnotations runtime can drive it: it inflates
 * private_message_layout when the parent returns no view, binds the pull-to-refresh list, and then
 * calls afterViews. onCreate registers the fragment with its own notifier, and onViewCreated fires
 * that notifier, which leads to onViewChanged. getPrivateMsgList and delChatItem run their parent
 * bodies on a background executor. afterGetPrivteMsgList and afterDelChatItem are reposted to the
 * main thread.
 */
package com.zaltetia.mobile.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.GetBuddyListRes;
import com.zaltetia.mobile.model.res.msg.MsgInfo;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateMessageFragment_
    extends PrivateMessageFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-instance notifier. It collects this fragment as a listener in onCreate and fires in
     * onViewCreated to bind messageListView.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Non-null only between onCreateView and onDestroyView, which bounds when findViewById can
     * find anything.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must precede registration because registerOnViewChangedListener targets the
        // notifier currently installed.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier limits the swap to the span of this onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            // Before onCreateView or after onDestroyView this yields null, so a lookup made then
            // gets no view.
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the parent supplies no view. attachToRoot is false since the fragment
            // manager attaches the result.
            rootView = inflater.inflate(R.layout.private_message_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Drops the list reference with the view, so messageListView is null until the next view
        // is bound.
        messageListView = null;
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so messageListView and afterViews follow super.onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PrivateMessageFragmentBuilder builder() {
        return new PrivateMessageFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Resolved through rootView. A missing id leaves messageListView null when afterViews
        // runs.
        messageListView = ((PullToRefreshListView) hasViews.findViewById(R.id.private_message_list));
        afterViews();
    }

    @Override
    protected void afterGetPrivteMsgList(final GetBuddyListRes res, final boolean isAppend) {
        // Posts the parent body to the main thread with no delay, letting it update the list even
        // when called from getPrivateMsgList's background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivateMessageFragment_.super.afterGetPrivteMsgList(res, isAppend);
            }
        }, 0L);
    }

    @Override
    protected void afterDelChatItem(final BaseResModel model, final MsgInfo info) {
        // Reposted like afterGetPrivteMsgList, so the parent can touch views regardless of the
        // calling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivateMessageFragment_.super.afterDelChatItem(model, info);
            }
        }, 0L);
    }

    @Override
    protected void getPrivateMsgList(final String lastGid, final boolean isAppend) {
        // Runs off the main thread. Any Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PrivateMessageFragment_.super.getPrivateMsgList(lastGid, isAppend);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Returns immediately; the deletion runs later off the main thread, and its result reaches the
     * caller only through whatever the parent body calls afterward.
     */
    @Override
    protected void delChatItem(final MsgInfo info) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PrivateMessageFragment_.super.delChatItem(info);
                } catch (Throwable e) {
                    // Errors thrown by the parent body are passed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class PrivateMessageFragmentBuilder
        extends FragmentBuilder<PrivateMessageFragmentBuilder, PrivateMessageFragment>
    {


        @Override
        public PrivateMessageFragment build() {
            // Builds the subclass, not PrivateMessageFragment itself, so the view binding and
            // thread routing apply. The arguments set on the builder become the fragment's
            // arguments.
            PrivateMessageFragment_ fragment_ = new PrivateMessageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
