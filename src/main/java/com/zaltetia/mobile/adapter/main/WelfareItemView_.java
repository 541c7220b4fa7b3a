/*
 * AndroidAnnotations subclass of WelfareItemView: build creates the row and calls onFinishInflate,
 * which inflates welfare_item_layout once and triggers onViewChanged. That callback looks up the
 * six child views by id and then runs afterViews, which sets the user data service and the click
 * listener, so a row from build is ready for updateViews.
 */
package com.zaltetia.mobile.adapter.main;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelfareItemView_
    extends WelfareItemView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public WelfareItemView_(Context context) {
        super(context);
        init_();
    }

    public static WelfareItemView build(Context context) {
        WelfareItemView_ instance = new WelfareItemView_(context);
        // Needed for rows made in code, which would otherwise never inflate their layout.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating welfare_item_layout twice if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.welfare_item_layout, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registers on this instance's notifier only, restoring the previous one afterwards.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameText = ((TextView) hasViews.findViewById(R.id.welfareNameTx));
        priceText = ((TextView) hasViews.findViewById(R.id.welfarePriceTx));
        statusText = ((TextView) hasViews.findViewById(R.id.welfareStatusTx));
        coverImage = ((SimpleDraweeView) hasViews.findViewById(R.id.welfareItemBg));
        readCountText = ((TextView) hasViews.findViewById(R.id.amountForRead));
        flagText = ((TextView) hasViews.findViewById(R.id.flagText));
        // Must stay after the lookups: afterViews and later updateViews use these fields.
        afterViews();
    }

}
