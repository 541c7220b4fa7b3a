/*
 * Subclass of PostTopicActivity that binds its views and offers intent builders for starting it.
 * onCreate swaps in this instance's notifier while the parent's onCreate runs, then calls
 * setContentView. Each setContentView overload fires the notifier, which calls onViewChanged to
 * look up every view field and then initView. So initView runs after the parent's onCreate has
 * settled the channel and subject, and after the layout exists.
 */
package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.ImgTextView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostTopicActivity_
    extends PostTopicActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: this activity registers on it during onCreate, and it fires after
     * each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registrations made during onCreate land
        // here; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set only after the parent's onCreate, so pickers started there launch
        // before any view is bound.
        setContentView(R.layout.post_topic_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is this instance's after the swap; the
        // bundle goes unused.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation lets findViewById in onViewChanged see the new layout.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is looked up by id before initView, which uses them all.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        postContent = ((EditText) hasViews.findViewById(R.id.post_content));
        inputNumTip = ((TextView) hasViews.findViewById(R.id.inputNumTip));
        insertSubjectButton = ((ImageView) hasViews.findViewById(R.id.insertSubject));
        insertTopicButton = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        actImageList = ((RecyclerView) hasViews.findViewById(R.id.actImageList));
        addImageButton = ((ImgTextView) hasViews.findViewById(R.id.addListImg));
        selectedImageContainer = hasViews.findViewById(R.id.selectedImageContainer);
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        postAct = hasViews.findViewById(R.id.post_act);
        faceSwitchButton = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        // initView runs once for each setContentView call.
        initView();
    }

    /**
     * Builds the start intent from a Context or from either kind of Fragment, keeping the fragment
     * so that results return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostTopicActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostTopicActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PostTopicActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PostTopicActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (((fragment_!= null)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN))) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (fragment_!= null) {
                        fragment_.startActivityForResult(intent, requestCode);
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
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
