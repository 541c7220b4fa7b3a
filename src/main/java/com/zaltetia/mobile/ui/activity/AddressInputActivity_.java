/*
 * AndroidAnnotations subclass of AddressInputActivity. It binds titleBar and addressInputView
 * after each setContentView and then calls afterViews. Its static intent methods return a builder
 * that starts the screen from a Context, a framework Fragment or a support Fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.WNLineInputView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressInputActivity_ extends AddressInputActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Fired by all three setContentView overrides; its only listener is this activity.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is current; the previous notifier comes
        // back after super.onCreate so it is not left pointing at this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Coming after super.onCreate, this is the first point where the view fields are filled
        // and afterViews runs.
        setContentView(R.layout.address_input_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call binds the fields again and re-runs afterViews, which adds
        // the click listeners again and reloads the extra into the field.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static AddressInputActivity_.IntentBuilder_ intent(Context context) {
        return new AddressInputActivity_.IntentBuilder_(context);
    }

    public static AddressInputActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddressInputActivity_.IntentBuilder_(supportFragment);
    }

    public static AddressInputActivity_.IntentBuilder_ intent(
            android.support.v4.app.Fragment fragment) {
        return new AddressInputActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // afterViews dereferences both fields at once, so both ids must exist in
        // address_input_layout.
        titleBar = (TitleBar) hasViews.findViewById(R.id.titlebar);
        addressInputView = (WNLineInputView) hasViews.findViewById(R.id.addressInputView);
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AddressInputActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        /**
         * Starting from a Context gets a result back only if the Context is an Activity; see
         * startForResult.
         */
        public IntentBuilder_(Context context) {
            super(context, AddressInputActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddressInputActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddressInputActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
