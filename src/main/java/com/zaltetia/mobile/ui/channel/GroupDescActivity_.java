/*
 * Subclass that wires GroupDescActivity's annotations. It looks up the four views once the layout
 * is set and then calls afterViews. It runs updateGroupDesc on a background executor and posts
 * afterUpdateGroupDesc to the UI thread. onCreate installs this activity's own
 * OnViewChangedNotifier while init_ registers the listener, restores the previous notifier, and
 * only then sets the layout, so notifyViewChanged reaches onViewChanged. IntentBuilder_ builds the
 * launch intent from a Context or from either kind of Fragment, and starts the activity for a
 * result where the caller can receive one.
 */
package com.zaltetia.mobile.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.GetAttrDetailRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupDescActivity_
    extends GroupDescActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this activity's listener. Every setContentView overload notifies it, so views are
     * bound again, and afterViews runs again, whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so
        // swapping ours in first makes the registration land on it. The previous notifier is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so afterViews runs after super.onCreate
        // with every view already bound.
        setContentView(R.layout.group_desc_layout);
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

    public static GroupDescActivity_.IntentBuilder_ intent(Context context) {
        return new GroupDescActivity_.IntentBuilder_(context);
    }

    public static GroupDescActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GroupDescActivity_.IntentBuilder_(supportFragment);
    }

    public static GroupDescActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new GroupDescActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain all four ids, because afterViews uses titleBar and the list view
        // straight away.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        groupTitle = ((TextView) hasViews.findViewById(R.id.groupTitle));
        groupDesc = ((TextView) hasViews.findViewById(R.id.groupDesc));
        userListView = ((ListView) hasViews.findViewById(R.id.userListView));
        // afterViews runs only after every @ViewById field has been assigned.
        afterViews();
    }

    @Override
    protected void afterUpdateGroupDesc(final GetAttrDetailRes res) {
        // The parent method is queued to the main thread with no delay, so a call made from the
        // background fetch never touches views off the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GroupDescActivity_.super.afterUpdateGroupDesc(res);
            }

        }
        , 0L);
    }

    @Override
    protected void updateGroupDesc() {
        // The parent's fetch runs as a BackgroundExecutor task instead of on the calling thread,
        // which is the UI thread when called from afterViews.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GroupDescActivity_.super.updateGroupDesc();
                } catch (Throwable e) {
                    // Anything thrown goes to the default uncaught-exception handler instead of
                    // being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupDescActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GroupDescActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the intent's context, and the fragment is kept
            // so that a result returns to the fragment.
            super(fragment.getActivity(), GroupDescActivity_.class);
            supportFragment_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), GroupDescActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context. Only these three paths start the activity with requestCode.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions is passed only on API 16 and above, where the overload that
                    // takes options exists.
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
                            // A context that is not an Activity cannot receive a result, so
                            // requestCode is dropped and the activity is simply started.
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
