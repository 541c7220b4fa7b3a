/*
 * Concrete version of ChooseSchoolRegistActivity that inflates the choose_school_login layout,
 * binds the school row, next-step button and title bar into the parent's fields, and then hands
 * control to the parent's afterViews. View binding goes through an OnViewChangedNotifier. onCreate
 * registers this activity with it, and every setContentView overload fires it, which lands in
 * onViewChanged. The static intent methods return an IntentBuilder_ that launches this activity
 * from a Context, a platform fragment or a support fragment.
 */
package com.zaltetia.mobile.regist.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseSchoolRegistActivity_ extends ChooseSchoolRegistActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that this activity registers with in onCreate; each notifyViewChanged
     * on it runs onViewChanged again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that registerListener attaches to it.
        // The previous notifier is put back right after super.onCreate, so later registrations
        // don't land on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the whole super.onCreate chain has returned, so
        // onViewChanged and the parent's afterViews run on a fully created activity.
        setContentView(R.layout.choose_school_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the content is in place, so the findViewById lookups
        // in onViewChanged see the new hierarchy. Setting content again binds the fields again and
        // runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ChooseSchoolRegistActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseSchoolRegistActivity_.IntentBuilder_(context);
    }

    public static ChooseSchoolRegistActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChooseSchoolRegistActivity_.IntentBuilder_(fragment);
    }

    public static ChooseSchoolRegistActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChooseSchoolRegistActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout gives these ids the matching widget types; a mismatch throws
        // ClassCastException here.
        schoolRow = ((TableView) hasViews.findViewById(R.id.school_row));
        nextStepButton = ((Button) hasViews.findViewById(R.id.nextStep));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        // afterViews runs only after all three fields are assigned, so the parent may use any of
        // them.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseSchoolRegistActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ChooseSchoolRegistActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseSchoolRegistActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseSchoolRegistActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch targets are tried in this order: support fragment, then platform fragment,
            // then the context. The result goes back to whichever of them started the activity.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // Launch options reach the platform fragment only from Jelly Bean on; the
                    // support-fragment branch above never passes them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and the activity is simply started.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
