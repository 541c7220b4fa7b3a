/*
 * Runs MyAttentionListActivity under AndroidAnnotations. After onCreate it sets
 * attention_page_layout. onViewChanged then binds the title bar, the two tab titles, the pager and
 * the tab row, and runs afterViews. Every setContentView overload notifies the listener, so
 * setting content again rebinds the views and reruns afterViews. IntentBuilder_ launches the
 * screen from a Context, a platform Fragment or a support Fragment, falling back from
 * result-returning starts to a plain start.
 */
package com.zaltetia.mobile.ui.attention;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.manuelpeinado.quickreturnheader.NoScrollViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAttentionListActivity_ extends MyAttentionListActivity implements HasViews, OnViewChangedListener {

    /**
     * This notifier dispatches view changes for this activity. It is filled during onCreate and
     * fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so this
        // activity registers with its own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content here fires onViewChanged, so afterViews runs at the end of onCreate with
        // the views bound.
        setContentView(R.layout.attention_page_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifying after the content is set lets onViewChanged find the new views.
     */
    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyAttentionListActivity_.IntentBuilder_ intent(Context context) {
        return new MyAttentionListActivity_.IntentBuilder_(context);
    }

    public static MyAttentionListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyAttentionListActivity_.IntentBuilder_(fragment);
    }

    public static MyAttentionListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyAttentionListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Every field is assigned before afterViews, which uses them without null checks.
     */
    @Override public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        myAttentionTitle = hasViews.findViewById(R.id.myAttentionTitle);
        attentionMeTitle = hasViews.findViewById(R.id.attentionMeTitle);
        viewPager = ((NoScrollViewPager) hasViews.findViewById(R.id.attentionViewPager));
        pageTitle = ((LinearLayout) hasViews.findViewById(R.id.pageTitle));
        afterViews();
    }

    /**
     * At most one of the two fragment fields is set, by the constructor used. If both are null,
     * the launch goes through the Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyAttentionListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MyAttentionListActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment must be attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyAttentionListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), MyAttentionListActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * The launch path goes in order: support fragment, platform fragment, Activity context,
         * plain context. A plain context starts the screen without a result, so requestCode is not
         * used there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                // The support fragment path passes no options bundle.
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Fragment.startActivityForResult accepts options only from API 16 (Jelly
                    // Bean), so older devices drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat handles the options argument across API levels.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Context.startActivity with options also needs API 16. Below that,
                            // the options are not passed.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter is bound to the same context.
            return new PostActivityStarter(context);
        }

    }

}
