/*
 * AndroidAnnotations subclass of MoreItemView that inflates loading_more_view into itself, binds
 * the two child views and then runs afterViews. build is the entry for views made in code: it
 * calls onFinishInflate by hand, which inflates once and fires the notifier that calls
 * onViewChanged.
 */
package com.zaltetia.mobile.adapter.base;

import android.content.Context;

import com.zaltetia.campus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreItemView_
    extends MoreItemView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public MoreItemView_(Context context) {
        super(context);
        init_();
    }

    public static MoreItemView build(Context context) {
        MoreItemView_ instance = new MoreItemView_(context);
        // Without this call a view made in code never inflates its layout.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.loading_more_view, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register the listener on it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingView = hasViews.findViewById(R.id.loadingViews);
        loadingEndView = hasViews.findViewById(R.id.loadingEndView);
        // Called after both lookups so afterViews works on bound fields.
        afterViews();
    }

}
