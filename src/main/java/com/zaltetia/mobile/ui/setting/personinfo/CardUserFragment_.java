/*
 * Subclass of CardUserFragment that inflates card_user_fragment when the parent returns no view,
 * binds titleBar and headView once the view exists, and then calls afterViews. During onCreate it
 * makes its own notifier the current one, so registerListener attaches this fragment to it.
 * onViewCreated later fires that notifier, which calls onViewChanged with this fragment as the
 * view source. findViewById searches the stored content view, and onDestroyView clears that view
 * and the bound fields.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardUserFragment_
    extends CardUserFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are called
     * once the view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only for the span of onCreate, and the previous one
        // is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null
        // rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins, and the layout is inflated only when it returns null;
        // attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.card_user_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed views be collected; onViewChanged sets them
        // again if the view is recreated.
        contentView_ = null;
        titleBar = null;
        headView = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and afterViews run only after the superclass has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CardUserFragment_.CardUserFragmentBuilder builder() {
        return new CardUserFragment_.CardUserFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        headView = ((CardUserHeadView) hasViews.findViewById(R.id.cardUserHeadView));
        afterViews();
    }

    public static class CardUserFragmentBuilder
        extends FragmentBuilder<CardUserFragment_.CardUserFragmentBuilder, CardUserFragment>
    {


        @Override
        public CardUserFragment build() {
            // Returning this subclass makes the view binding above run, with whatever arguments
            // were put on the builder.
            CardUserFragment_ fragment_ = new CardUserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
