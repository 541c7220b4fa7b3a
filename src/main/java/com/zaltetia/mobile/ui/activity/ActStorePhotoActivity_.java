/*
 * Subclass of ActStorePhotoActivity that carries out its view annotations and supplies an Intent
 * builder. onCreate makes this object the listener for view changes, restores the prior static
 * notifier and sets the photo layout. Each setContentView overload then triggers onViewChanged,
 * which binds the three views and runs afterView. IntentBuilder_ starts this class from a context,
 * a framework fragment or a support fragment.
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
import com.zaltetia.mobile.widget.grid.NoScrollGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActStorePhotoActivity_
    extends ActStorePhotoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration below go into viewChangedNotifier_;
        // the old notifier returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the restore; the overrides below notify the instance field, so the views are
        // still bound.
        setContentView(R.layout.act_store_photo_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because each overload notifies, any later setContentView re-binds the views and calls
        // afterView again, re-reading the Intent and rebuilding the adapter.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActStorePhotoActivity_.IntentBuilder_ intent(Context context) {
        return new ActStorePhotoActivity_.IntentBuilder_(context);
    }

    public static ActStorePhotoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActStorePhotoActivity_.IntentBuilder_(fragment);
    }

    public static ActStorePhotoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActStorePhotoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        photoGridView = ((NoScrollGridView) hasViews.findViewById(R.id.storePhotoGridView));
        emptyView = hasViews.findViewById(R.id.emptyView);
        // Runs only after all three fields are assigned, since afterView uses every one of them.
        afterView();
    }

    /**
     * Each constructor sets at most one fragment field, and that field decides the launch path in
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActStorePhotoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActStorePhotoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ActStorePhotoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActStorePhotoActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, framework fragment, Activity context, then any
            // other context; a start from a non-Activity context cannot return a result, so
            // requestCode is unused there.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Options go only to the overload available from Jelly Bean on.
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
            // Returned on every path, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
