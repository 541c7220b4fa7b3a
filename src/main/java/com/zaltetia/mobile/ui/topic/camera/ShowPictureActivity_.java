/*
 * Subclass used in place of ShowPictureActivity that sets its layout and binds its view. onCreate
 * registers this activity as a view-change listener in init_, runs the parent's creation and
 * restores the previous notifier. It then sets scan_pic_layout, which triggers onViewChanged; that
 * method looks up R.id.image and calls initView. The static intent methods return a builder that
 * starts it from a context or a fragment.
 */
package com.zaltetia.mobile.ui.topic.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers while this instance's notifier is current, so the listener attaches to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so initView runs inside this call, once
        // creation has finished.
        this.setContentView(R.layout.scan_pic_layout);
    }

    private void init_(Bundle savedInstanceState) {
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // imageView is assigned before initView because showPic and bindLongClick both dereference
        // it.
        imageView = ((ZoomableDraweeView) hasViews.findViewById(R.id.image));
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShowPictureActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ShowPictureActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShowPictureActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself. A non-Activity context falls back to
            // startActivity, where the request code is dropped.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
