/*
 * Subclass of AppMessageFragment that inflates the message layout, finds the tab and pager views
 * and then runs afterViews. onCreate registers this fragment with its own OnViewChangedNotifier,
 * and onViewCreated fires that notifier, which calls onViewChanged to fill the view fields before
 * afterViews runs. findViewById reads from the root view kept between onCreateView and
 * onDestroyView. FragmentBuilder_ creates instances with the builder's arguments attached.
 */
package com.zaltetia.mobile.ui.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.notify.NotifyTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppMessageFragment_
    extends AppMessageFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate so registerListener attaches this
        // fragment to viewChangedNotifier_, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root from the superclass is used when present; only when it is null is message_layout
        // inflated, not attached to the container.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.message_layout, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root before calling super makes findViewById return null once the view is
        // gone.
        rootView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so onViewChanged can look the views up through findViewById
        // and then call afterViews.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static AppMessageFragment_ .FragmentBuilder_ builder() {
        return new AppMessageFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails at runtime if the layout id points at a view of another type.
        messageTab = ((NotifyTextView) hasViews.findViewById(R.id.message_tab));
        secretMessageTab = ((NotifyTextView) hasViews.findViewById(R.id.secret_message_tab));
        messagePager = ((ViewPager) hasViews.findViewById(R.id.notify_message_pager));
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AppMessageFragment_ .FragmentBuilder_, AppMessageFragment> {


        @Override
        public AppMessageFragment build() {
            AppMessageFragment_ fragment_ = new AppMessageFragment_();
            // The builder's args become the fragment arguments that afterViews reads, for example
            // a "path" of "pmsg".
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
