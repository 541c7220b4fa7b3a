/*
 * Subclass of PublishSocialStepOneActivity that sets its layout, looks up each view the parent
 * declares into its fields and then runs the parent's afterViews. onCreate swaps in this
 * instance's notifier, registers itself as listener, runs the parent's onCreate, puts back the
 * previous notifier and finally sets the content view. Each setContentView overload then notifies,
 * which triggers onViewChanged. IntentBuilder_ starts this class from a context or a fragment and
 * decides how a request code is honoured.
 */
package com.zaltetia.mobile.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.friends.view.SocialPicHeadView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.angmarch.views.NiceSpinner;

public final class PublishSocialStepOneActivity_
    extends PublishSocialStepOneActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration below attaches to whichever notifier is current, so swapping
        // first ties this activity to its own notifier; restoring it afterwards leaves the earlier
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate, so views bind and afterViews runs once the parent has
        // been created.
        setContentView(R.layout.publish_socail_stepone_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the parent sets the view, so lookups in onViewChanged find the
     * new hierarchy; afterViews runs again on every call.
     */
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

    /**
     * Static entry points; the fragment form keeps the fragment so a result goes back to it.
     */
    public static PublishSocialStepOneActivity_ .IntentBuilder_ intent(Context context) {
        return new PublishSocialStepOneActivity_ .IntentBuilder_(context);
    }

    public static PublishSocialStepOneActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PublishSocialStepOneActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are filled before afterViews, which uses the spinners, picture list, title
        // bar and text views; an id missing from the current layout leaves its field null.
        nextStepButton = ((Button) hasViews.findViewById(R.id.nextStep));
        picHeadView = ((SocialPicHeadView) hasViews.findViewById(R.id.socialPicHeadView));
        titleEdit = ((EditText) hasViews.findViewById(R.id.profileTitle));
        heightSpinner = ((NiceSpinner) hasViews.findViewById(R.id.profileHeight));
        ageSpinner = ((NiceSpinner) hasViews.findViewById(R.id.profileAge));
        descEdit = ((EditText) hasViews.findViewById(R.id.profileDescView));
        phoneEdit = ((EditText) hasViews.findViewById(R.id.phoneNumberView));
        schoolNameView = ((TextView) hasViews.findViewById(R.id.schoolName));
        picList = ((RecyclerView) hasViews.findViewById(R.id.profilePicList));
        wechatEdit = ((EditText) hasViews.findViewById(R.id.wechatNumberView));
        weightSpinner = ((NiceSpinner) hasViews.findViewById(R.id.profileWeight));
        starSignSpinner = ((NiceSpinner) hasViews.findViewById(R.id.profileStarsign));
        majorEdit = ((EditText) hasViews.findViewById(R.id.profileMajor));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        qqEdit = ((EditText) hasViews.findViewById(R.id.qqNumberView));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PublishSocialStepOneActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PublishSocialStepOneActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment has to be attached when
            // the builder is made.
            super(fragment.getActivity(), PublishSocialStepOneActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an activity context with any options set; any other context
            // gets a plain start, so the request code is dropped and no result returns.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned in every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
