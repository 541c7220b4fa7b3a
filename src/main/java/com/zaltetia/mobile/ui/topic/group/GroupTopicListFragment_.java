/*
 * Subclass that supplies the wiring GroupTopicListFragment relies on: it inflates the layout when
 * the base class gives no view, binds titleBar and topicList once the view exists, then calls
 * afterViews. Background methods are rerouted onto BackgroundExecutor and UI methods are posted to
 * a main-looper Handler, each calling the superclass body. Builder creates instances with their
 * arguments set, which is where afterViews finds the TabItem. onCreate registers this fragment as
 * the view listener and onViewCreated fires it.
 */
package com.zaltetia.mobile.ui.topic.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupTopicListFragment_
    extends GroupTopicListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById returns null outside that
     * span.
     */
    private View rootView;
    private final OnViewChangedNotifier rootNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public GroupTopicListFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and the previous one restored, so
        // the listener registered by registerNotifier attaches to rootNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(rootNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating ptr_group_list_layout, not attached to the container, when the
        // base class returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ptr_group_list_layout, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        // Cleared before super so later findViewById calls return null rather than views of a
        // destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the fields and runs afterViews.
        rootNotifier_.notifyViewChanged(this);
    }

    public static GroupTopicListFragment_.Builder builder() {
        return new GroupTopicListFragment_.Builder();
    }

    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before afterViews so it and the base setup can use titleBar and
        // topicList.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        topicList = ((PullToRefreshListView) hasViews.findViewById(R.id.topic_list));
        afterViews();
    }

    public static class Builder
        extends FragmentBuilder<GroupTopicListFragment_.Builder, GroupTopicListFragment>
    {

        public GroupTopicListFragment build() {
            GroupTopicListFragment_ fragment_ = new GroupTopicListFragment_();
            // Arguments gathered by the builder are attached here, and afterViews later reads the
            // TabItem from them.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

	@Override
	public void afterRefreshTopicList(final TopicListRes topicListRes, final boolean isLoadMore) {
	        // Posts the superclass body to the main thread; the call returns at once, so the
	        // update runs later even when called from the UI thread.
	        handler_.post(new Runnable() {


	            public void run() {
	                GroupTopicListFragment_.super.afterRefreshTopicList(topicListRes, isLoadMore);
	            }
	        });
	}

	@Override
	public void afterGetVerifyStatus(final AuthenticateStatusRes result) {
        // Lets getVerifyStatus deliver its result, or null, from the background thread to the UI
        // thread.
        handler_.post(new Runnable() {

            public void run() {
                GroupTopicListFragment_.super.afterGetVerifyStatus(result);
            }
        });
	}

	@Override
	public void refreshMessageList(final String postTopicRefreshTime, final String loadMoreRefreshTime, final boolean isLoadMore) {
        // Runs the superclass load as an executor task with empty id, no delay and empty serial,
        // off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    GroupTopicListFragment_.super.refreshMessageList(postTopicRefreshTime, loadMoreRefreshTime, isLoadMore);
                } catch (Throwable e) {
                    // Hands any failure to the default uncaught-exception handler instead of
                    // dropping it inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
	}

	@Override
	public void getVerifyStatus(final String verify_type) {
        // Same executor pattern; the superclass body already catches ServiceException, so only
        // other throwables reach the handler below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    GroupTopicListFragment_.super.getVerifyStatus(verify_type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
	}

}
