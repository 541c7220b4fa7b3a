/*
 * Subclass that carries out ClubDesActivity's AndroidAnnotations declarations. onCreate registers
 * this instance with a private notifier and then sets the layout. The notifier then calls
 * onViewChanged, which binds descView and titleBar and runs afterViews. getClubDes runs on the
 * BackgroundExecutor, and afterGetClubDes is posted to the main looper, so loading stays off the
 * UI thread and view updates stay on it. IntentBuilder_ starts this subclass from a Context or a
 * support Fragment.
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
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.club.ClubInfoRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDesActivity_
    extends ClubDesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view listeners registered during onCreate. Every setContentView overload notifies
     * it.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted callbacks touch views on the UI thread even when called
     * from a background thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs notifier_ as the current notifier and keeps the previous one.
        // registerViewListener then adds this activity to notifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations elsewhere do not land in
        // notifier_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // notifier_ already holds this activity, so setting the layout triggers onViewChanged and
        // then afterViews.
        setContentView(R.layout.club_des_detail_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each overload notifies. Any later setContentView call binds the views again and runs
        // afterViews again.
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

    public static ClubDesActivity_.IntentBuilder_ intent(Context context) {
        return new ClubDesActivity_.IntentBuilder_(context);
    }

    public static ClubDesActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ClubDesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is missing from the current layout.
        descView = ((TextView) hasViews.findViewById(R.id.clubDesView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    @Override
    public void afterGetClubDes(final ClubInfoRes res) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Calls the superclass method directly. Calling the override instead would post
                // again endlessly.
                ClubDesActivity_.super.afterGetClubDes(res);
            }

        }
        );
    }

    @Override
    public void getClubDes(final String clubId) {
        // A task with zero delay. The body calls the superclass method so that it does not
        // re-enter this override.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable goes to the default uncaught exception handler. A ServiceException
                // is caught and logged in getClubDes, after the null result is posted.
                try {
                    ClubDesActivity_.super.getClubDes(clubId);
                } catch (Throwable e) {
                    // A ServiceException never reaches here. Only other errors are passed to the
                    // default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubDesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            // The intent targets ClubDesActivity_, the class that binds views, rather than
            // ClubDesActivity.
            super(context, ClubDesActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity supplies the context. The fragment is kept so that
            // results return to it.
            super(fragment.getActivity(), ClubDesActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is used first if one was given, then an Activity context with
            // lastOptions. A plain context gets startActivity, and no result is delivered.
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
