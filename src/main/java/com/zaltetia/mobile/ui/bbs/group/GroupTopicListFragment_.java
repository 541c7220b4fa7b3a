/*
 * Subclass that adds view binding and threading to GroupTopicListFragment. onCreate registers this
 * object with its own view notifier, and onViewCreated fires it. onViewChanged then binds
 * titleBar, topicListView and guideView before calling afterViews. The base class's background
 * methods are overridden to run on BackgroundExecutor, its UI callbacks to run via
 * UiThreadExecutor, and Builder creates instances that carry the arguments.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.authenticate.res.FaceAuthenticateRes;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupTopicListFragment_
    extends GroupTopicListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active; it is restored after
        // super.onCreate, so the registration in registerViewListener lands on this fragment's
        // notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is only set
        // in between.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout itself only when the base class returns no view; attachToRoot is
        // false because the fragment's container adds the returned view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ptr_group_list_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound view so no references to a destroyed hierarchy are kept;
        // onViewChanged binds them again the next time a view is created.
        super.onDestroyView();
        rootView = null;
        titleBar = null;
        topicListView = null;
        guideView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified after super.onViewCreated, so onViewChanged and afterViews run once for each
        // new view.
        viewNotifier.notifyViewChanged(this);
    }

    public static GroupTopicListFragment_.Builder builder() {
        return new GroupTopicListFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before afterViews because it immediately uses topicListView and
        // guideView.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        topicListView = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        guideView = ((View) hasViews.findViewById(R.id.guideView));
        afterViews();
    }

    @Override
    protected void afterRefreshTopicList(final TopicListRes res, final boolean append) {
        // Hands the base call to the main thread with no delay, whatever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GroupTopicListFragment_.super.afterRefreshTopicList(res, append);
            }

        }
        , 0);
    }

    @Override
    protected void afterPostFaceAuthenticate(final FaceAuthenticateRes res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GroupTopicListFragment_.super.afterPostFaceAuthenticate(res);
            }

        }
        , 0);
    }

    @Override
    protected void afterGetVerifyStatus(final AuthenticateStatusRes res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GroupTopicListFragment_.super.afterGetVerifyStatus(res);
            }

        }
        , 0);
    }

    @Override
    protected void refreshMessageList(final String pageToken, final String paramAddition, final boolean append) {
        // Anything thrown on the worker thread goes to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GroupTopicListFragment_.super.refreshMessageList(pageToken, paramAddition, append);
                } catch (Throwable e) {
                    // Reaches the default handler only for throwables that escape the base method;
                    // the base postFaceAuthenticate and getVerifyStatus already catch
                    // ServiceException themselves.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void postFaceAuthenticate() {
        // Runs the base face check on a worker thread, and its result reaches
        // afterPostFaceAuthenticate, which is sent back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GroupTopicListFragment_.super.postFaceAuthenticate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void getVerifyStatus(final String scope) {
        // Like postFaceAuthenticate, it forwards scope to the base method on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GroupTopicListFragment_.super.getVerifyStatus(scope);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class Builder
        extends FragmentBuilder<GroupTopicListFragment_.Builder, GroupTopicListFragment>
    {


        @Override
        public GroupTopicListFragment build() {
            GroupTopicListFragment_ fragment_ = new GroupTopicListFragment_();
            // The builder's args become the fragment arguments, which afterViews reads under
            // TAB_ITEM_KEY and "tabItemId".
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
