/*
 * Extends ShowPictureActivity with view binding and a launch helper. onCreate makes this
 * activity's notifier current while the parent onCreate runs, then sets scan_pic_layout. Each
 * setContentView override fires the notifier, which calls onViewChanged to bind the zoomable image
 * view and run initView. The static intent methods return an IntentBuilder_ that starts the
 * activity from a Context, a framework Fragment or a support Fragment, and picks the start call by
 * which of these it was given.
 */
package com.zaltetia.mobile.ui.bbs.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.drawee.zoomable.ZoomableDraweeView;
import com.zaltetia.campus.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowPictureActivity_
   extends ShowPictureActivity
   implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Every setContentView overload notifies it, so views are bound again
     * on each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Static listener registration goes to whichever notifier is current. This one is made
        // current around the parent onCreate, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only from this call on, so imageView is still null during the parent
        // onCreate.
        setContentView(R.layout.scan_pic_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ShowPictureActivity_.IntentBuilder_ intent(Context context) {
        return new ShowPictureActivity_.IntentBuilder_(context);
    }

    public static ShowPictureActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShowPictureActivity_.IntentBuilder_(fragment);
    }

    public static ShowPictureActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShowPictureActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before initView, so initView can use imageView.
        imageView = ((ZoomableDraweeView) hasViews.findViewById(R.id.image));
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShowPictureActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShowPictureActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), so the fragment must already be attached
         * to an activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShowPictureActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShowPictureActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * A plain Context cannot get a result back, so it falls back to startActivity and the
         * request code is dropped. Options are passed only on API 16 and above, and never on the
         * support fragment path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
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
