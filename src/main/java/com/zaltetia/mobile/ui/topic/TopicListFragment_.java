/*
 * Subclass of TopicListFragment that sets up its threading and its views. getVerifyStatus runs on
 * a background executor, and afterGetVerifyStatus is posted to the main thread. onCreateView keeps
 * the root view and inflates main_topic_list when the superclass returns none. After
 * onViewCreated, the notifier calls onViewChanged, which binds every view field and then
 * afterViews. TopicListBuilder creates this subclass with the builder's arguments.
 */
package com.zaltetia.mobile.ui.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.viewpager.TouchViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicListFragment_ extends TopicListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById depends on it.
     */
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public TopicListFragment_() {
        // A main-looper handler, so posted runnables always run on the UI thread.
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void afterGetVerifyStatus(final AuthenticateStatusRes res) {
        // Posted even when called on the UI thread, so the superclass body always runs later and
        // not within this call.
        handler_.post(
            new Runnable() {


                public void run() {
                    TopicListFragment_.super.afterGetVerifyStatus(res);
                }

            }
        );
    }

    @Override
    public void getVerifyStatus(final String type) {
        // Runs the request off the UI thread. Any Throwable goes to the default uncaught handler.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                public void execute() {
                    try {
                        TopicListFragment_.super.getVerifyStatus(type);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers on it, then restores the
        // previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, instead of throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets first chance to supply a view; attachToRoot is false because the
        // fragment manager attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_topic_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs so later lookups return null instead of reaching detached
        // views.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set, so onViewChanged lookups through findViewById find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopicListFragment_.TopicListBuilder builder() {
        return new TopicListFragment_.TopicListBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((TouchViewPager) hasViews.findViewById(R.id.topic_list_pager));
        selectScopeLayout = ((ViewGroup) hasViews.findViewById(R.id.select_scope_layout));
        listHeader = hasViews.findViewById(R.id.list_header);
        searchSubjectView = ((ViewGroup) hasViews.findViewById(R.id.searchSubjectView));
        newTopicTab = hasViews.findViewById(R.id.newTopicTab);
        titleBar = ((TitleBar) hasViews.findViewById(R.id.topicTitle));
        // Reuses the selectScopeLayout lookup because both fields bind the same id.
        scopeLayout = selectScopeLayout;
        hotTopicTab = hasViews.findViewById(R.id.hotTopicTab);
        tabViewSelector = ((ViewGroup) hasViews.findViewById(R.id.tabViewSelector));
        subjectTopicTab = hasViews.findViewById(R.id.subjectTopicTab);
        nearByTopicTab = hasViews.findViewById(R.id.nearByTopicTab);
        // Called only after every field is bound, because afterViews and bindListeners use them at
        // once.
        afterViews();
    }

    public static class TopicListBuilder
        extends FragmentBuilder<TopicListFragment_.TopicListBuilder, TopicListFragment>
    {


        @Override
        public TopicListFragment build() {
            // Builds this subclass so the threading and view binding apply, then attaches the
            // builder's arguments.
            TopicListFragment_ fragment_ = new TopicListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
