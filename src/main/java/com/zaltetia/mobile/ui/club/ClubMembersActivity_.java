/*
 * Subclass that carries out ClubMembersActivity's AndroidAnnotations declarations. During onCreate
 * it registers itself with its own notifier and then sets the topic_common_list layout. That fires
 * onViewChanged, which binds userListView and titleBar before calling afterViews. loadMemberList
 * runs on the BackgroundExecutor, and afterLoadMemberList is posted to the main looper.
 * IntentBuilder_ starts this class from a Context or a support Fragment.
 */
package com.zaltetia.mobile.ui.club;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.club.MemberListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubMembersActivity_
    extends ClubMembersActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration in onCreate and is notified after each setContentView.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
    /**
     * Posts member-list results to the UI thread, where the list and title views can be changed.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // notifier_ is the current notifier only while super.onCreate runs, so only registrations
        // made in that window join it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored. notifier_ still holds this activity, so
        // view binding and afterViews follow.
        setContentView(R.layout.topic_common_list);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Every overload notifies, so any further setContentView binds the views again and repeats
        // afterViews.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    public static ClubMembersActivity_.IntentBuilder_ intent(Context context) {
        return new ClubMembersActivity_.IntentBuilder_(context);
    }

    public static ClubMembersActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ClubMembersActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are bound before afterViews runs, because afterViews uses titleBar and
        // userListView straight away.
        userListView = ((PullToRefreshListView) hasViews.findViewById(R.id.userListView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    @Override
    public void afterLoadMemberList(final MemberListRes res, final boolean append) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Calls the superclass body directly. The override would otherwise post itself
                // again.
                ClubMembersActivity_.super.afterLoadMemberList(res, append);
            }

        }
        );
    }

    @Override
    public void loadMemberList(final String keyword, final String lastUserId, final boolean append) {
        // Zero delay. Each call, whether refresh or next page, becomes its own task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMembersActivity_.super.loadMemberList(keyword, lastUserId, append);
                } catch (Throwable e) {
                    // ServiceException is caught inside loadMemberList, so only other errors reach
                    // the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMembersActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            // The intent names ClubMembersActivity_, the class that binds the views.
            super(context, ClubMembersActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so that
            // results return to it.
            super(fragment.getActivity(), ClubMembersActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: the fragment if set, then an Activity context with lastOptions. A plain
            // context falls back to startActivity, which delivers no result.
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
