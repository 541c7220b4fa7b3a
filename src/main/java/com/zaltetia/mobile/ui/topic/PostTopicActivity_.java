/*
 * Subclass that is launched in place of PostTopicActivity. It sets the post_topic_layout content,
 * binds every @ViewById field by id, and then runs initView. onCreate installs its own
 * OnViewChangedNotifier while the parent's onCreate runs, so this activity is registered as the
 * listener. Each setContentView overload then notifies it, which leads to onViewChanged and the
 * view binding. IntentBuilder_ starts the screen from a context or a support Fragment, with or
 * without a request code.
 */
package com.zaltetia.mobile.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.ImgTextView;
import com.zaltetia.mobile.widget.InputMethodResizeLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;

import it.sephiroth.android.library.widget.HListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostTopicActivity_
    extends PostTopicActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap scopes listener registration to this instance; the previous notifier is put
        // back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here comes after the parent's onCreate. Any work done there, such as
        // starting the channel picker, therefore runs before the views are bound.
        setContentView(R.layout.post_topic_layout);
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

    public static PostTopicActivity_.IntentBuilder_ intent(Context context) {
        return new PostTopicActivity_.IntentBuilder_(context);
    }

    public static PostTopicActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PostTopicActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the platform did not route the back key to onBackPressed, so an unrepeated
        // back press calls it here. On later versions this branch never fires.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Assigns each view field from the bound layout, and calls initView only after all of them are
     * set, because initView uses them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        addListImg = ((ImgTextView) hasViews.findViewById(R.id.addListImg));
        actImageList = ((HListView) hasViews.findViewById(R.id.actImageList));
        inputLayout = ((InputMethodResizeLayout) hasViews.findViewById(R.id.input_layout));
        selectedImageContainer = (hasViews.findViewById(R.id.selectedImageContainer));
        inputNumTip = ((TextView) hasViews.findViewById(R.id.inputNumTip));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        postContent = ((EditText) hasViews.findViewById(R.id.post_content));
        postAct = (hasViews.findViewById(R.id.post_act));
        insertSubject = ((ImageView) hasViews.findViewById(R.id.insertSubject));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        insertTopicImg = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostTopicActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PostTopicActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PostTopicActivity_.class);
            fragment_ = fragment;
        }

        /**
         * With a fragment, the fragment starts the screen so the result goes to it. With an
         * Activity context, ActivityCompat passes the last options along. Any other context can
         * only start the screen without a result, and the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
