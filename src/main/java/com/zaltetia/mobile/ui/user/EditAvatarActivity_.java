/*
 * Subclass of EditAvatarActivity that binds its views, moves three methods onto the right thread,
 * and builds intents that start it. In onCreate the activity registers itself as a view-change
 * listener on its own notifier. After that, every setContentView call triggers onViewChanged,
 * which looks up the views and then calls initActions. afterPostFinish and showToast are posted to
 * the UI thread, and postUserIcon runs on a background executor. IntentBuilder_ starts the
 * activity from a support fragment, a framework fragment or a plain context, and the result goes
 * back to whichever one built it.
 */
package com.zaltetia.mobile.ui.user;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.carmer.UploadImageOrVideoRes;
import com.zaltetia.mobile.widget.crop.CropImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditAvatarActivity_
    extends EditAvatarActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ and the superclass onCreate run, so
        // the registration in init_ attaches to onViewChangedNotifier_ and not to another active
        // notifier. The previous notifier is put back straight afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, and the override below then
        // fires onViewChanged, so view fields are filled only once the layout exists.
        setContentView(R.layout.avatar_crop_image);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies listeners on this activity's notifier, which here is the activity itself, so
        // views are looked up again after every content change.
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

    public static EditAvatarActivity_ .IntentBuilder_ intent(Context context) {
        return new EditAvatarActivity_ .IntentBuilder_(context);
    }

    public static EditAvatarActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EditAvatarActivity_ .IntentBuilder_(fragment);
    }

    public static EditAvatarActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditAvatarActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id makes findViewById return null and leaves that field null. initActions runs
        // only after all five fields are assigned, so it can use any of them.
        avatarCropView = ((CropImageView) hasViews.findViewById(R.id.avatar_crop));
        cancelButton = ((Button) hasViews.findViewById(R.id.operations_cancel));
        confirmButton = ((Button) hasViews.findViewById(R.id.operations_confirm));
        rotateButton = ((ImageView) hasViews.findViewById(R.id.operations_rotate));
        layoutContainer = ((View) hasViews.findViewById(R.id.layoutid));
        initActions();
    }

    @Override
    protected void afterPostFinish(final UploadImageOrVideoRes res, final String iconFile) {

        // Posted to the main thread with an empty id and zero delay, so the superclass work
        // touches views on the UI thread whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditAvatarActivity_
                    .super
                    .afterPostFinish(res, iconFile);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final int id) {
        // Same as above: the superclass toast is shown from the UI thread even when this is called
        // from background work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditAvatarActivity_
                    .super
                    .showToast(id);
            }

        }
        , 0L);
    }

    @Override
    protected void postUserIcon(final Object res, final String iconFile) {
        // The superclass upload runs as a background task with an empty id, zero delay and an
        // empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditAvatarActivity_
                        .super
                        .postUserIcon(res, iconFile);
                } catch (Throwable e) {
                    // Any Throwable from the upload goes to the default uncaught-exception handler
                    // with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditAvatarActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used, and
         * startForResult checks them to decide who starts the activity.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditAvatarActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity is null for a fragment not attached to an activity, so the fragment must
            // be attached when the builder is made.
            super(fragment.getActivity(), EditAvatarActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditAvatarActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then framework fragment, then context. For
            // example, a builder made from a non-Activity context calls startActivity without the
            // request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The options bundle is passed only from API 16 on, where this overload
                    // exists.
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
            // The returned starter wraps the same context that launched the intent.
            return new PostActivityStarter(context);
        }

    }

}
