/*
 * AndroidAnnotations subclass of AmazingWelfareFuncView: build creates the view and calls
 * onFinishInflate, which inflates amazing_welfare_func_layout once and notifies onViewChanged.
 * That callback looks up the four TextViews by id and then calls afterViews to set the layout and
 * the click listeners.
 */
package com.zaltetia.mobile.adapter.main;

import android.content.Context;
import android.widget.TextView;

import com.zaltetia.campus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AmazingWelfareFuncView_
    extends AmazingWelfareFuncView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public AmazingWelfareFuncView_(Context context) {
        super(context);
        init_();
    }

    public static AmazingWelfareFuncView build(Context context) {
        AmazingWelfareFuncView_ instance = new AmazingWelfareFuncView_(context);
        // Needed for views made in code, which otherwise never inflate their layout.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflation must come before the notification so findViewById finds the children.
            inflate(getContext(), R.layout.amazing_welfare_func_layout, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registration happens on this instance's notifier, so only its own notifyViewChanged
        // triggers onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        memberActivityView = ((TextView) hasViews.findViewById(R.id.func1));
        blackCardEventView = ((TextView) hasViews.findViewById(R.id.func2));
        weekendFunView = ((TextView) hasViews.findViewById(R.id.func3));
        memberWeeklyView = ((TextView) hasViews.findViewById(R.id.func4));
        // Called last so bindClickListeners sees non-null fields.
        afterViews();
    }

}
