/*
 * Subclass of TopicListFragment that inflates its layout, binds its view fields and runs its
 * threaded methods. onCreate registers this fragment with its own notifier, and onViewCreated
 * fires it, so onViewChanged binds the fields by id and calls afterViews each time a view is
 * created. getVerifyStatus runs the parent's code on a background executor, and
 * afterGetVerifyStatus posts the parent's code to the main thread. onDestroyView clears the view
 * references, and TopicListFragmentBuilder creates instances with an arguments Bundle.
 */
package com.zaltetia.mobile.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.viewpager.TouchViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicListFragment_
    extends TopicListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of this fragment between onCreateView and onDestroyView. It is null outside that
     * span, and findViewById relies on this.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Ids are looked up in the fragment's own view. Before the view exists or after it is
        // destroyed, null is returned instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise main_topic_list is inflated
        // without attaching to container, because the fragment manager adds the returned view
        // itself.
        contentView_  = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_topic_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // All view fields are cleared along with the view so the destroyed hierarchy is not kept
        // alive. They stay null until the next onViewCreated binds them again, so code that reads
        // them in between gets null.
        super.onDestroyView();
        contentView_ = null;
        topicPager = null;
        selectScopeLayout = null;
        searchSubjectView = null;
        tabSelectorLayout = null;
        titleBar = null;
        hotTopicTab = null;
        newTopicTab = null;
        subjectTopicTab = null;
        nearByTopicTab = null;
        selectScopeContainer = null;
        listHeader = null;
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so the lookups in onViewChanged reach contentView_ through
        // findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopicListFragmentBuilder builder() {
        return new TopicListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        topicPager = ((TouchViewPager) hasViews.findViewById(R.id.topic_list_pager));
        selectScopeLayout = ((ViewGroup) hasViews.findViewById(R.id.select_scope_layout));
        searchSubjectView = ((ViewGroup) hasViews.findViewById(R.id.searchSubjectView));
        tabSelectorLayout = ((ViewGroup) hasViews.findViewById(R.id.tabViewSelector));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        hotTopicTab = hasViews.findViewById(R.id.hotTopicTab);
        newTopicTab = hasViews.findViewById(R.id.newTopicTab);
        subjectTopicTab = hasViews.findViewById(R.id.subjectTopicTab);
        nearByTopicTab = hasViews.findViewById(R.id.nearByTopicTab);
        listHeader = hasViews.findViewById(R.id.list_header);
        // select_scope_layout is looked up once and shared by both fields that are bound to it.
        selectScopeContainer = selectScopeLayout;
        afterViews();
    }

    @Override
    protected void afterGetVerifyStatus(final AuthenticateStatusRes res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicListFragment_.super.afterGetVerifyStatus(res);
            }
        }, 0L);
    }

    @Override
    protected void getVerifyStatus(final String requestFrom) {
        // Runs off the main thread. A Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicListFragment_.super.getVerifyStatus(requestFrom);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class TopicListFragmentBuilder
        extends FragmentBuilder<TopicListFragmentBuilder, TopicListFragment>
    {


        @Override
        public TopicListFragment build() {
            TopicListFragment_ fragment_ = new TopicListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
