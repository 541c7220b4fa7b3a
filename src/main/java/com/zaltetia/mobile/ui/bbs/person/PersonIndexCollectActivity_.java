/*
 * A PersonIndexCollectActivity subclass that runs refreshCollectList on a BackgroundExecutor
 * thread and posts afterRefreshTopicList back to the main thread through UiThreadExecutor, so the
 * superclass's load-then-display steps each run on the right thread. onCreate and the three
 * setContentView overloads drive this activity's own OnViewChangedNotifier. The nested
 * IntentBuilder_ builds the launching intent and picks how to start it from a fragment, an
 * Activity or another Context.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.model.res.bbs.TopicInfo;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonIndexCollectActivity_
    extends PersonIndexCollectActivity
    implements HasViews
{

    /**
     * Holds listeners registered while this activity is created; each setContentView overload
     * notifies it once the views exist.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this activity's own during super.onCreate, so any
        // registration with the current notifier lands here. The previous notifier is then
        // restored so later components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        prepareBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void prepareBundle(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView means listeners look up views in a hierarchy
        // that already exists; the other two overloads follow the same order.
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

    /**
     * Callers start the screen with intent(...).start() or startForResult(...); the fragment
     * overloads remember the fragment so a result is delivered to it.
     */
    public static PersonIndexCollectActivity_ .IntentBuilder_ intent(Context context) {
        return new PersonIndexCollectActivity_ .IntentBuilder_(context);
    }

    public static PersonIndexCollectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PersonIndexCollectActivity_ .IntentBuilder_(fragment);
    }

    public static PersonIndexCollectActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PersonIndexCollectActivity_ .IntentBuilder_(fragment);
    }

    @Override
    void afterRefreshTopicList(final List<TopicInfo> topicInfos, final boolean isLoadMore, final String islast) {
        // The superclass display step is posted to the main thread with zero delay; the parameters
        // are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                PersonIndexCollectActivity_ .super.afterRefreshTopicList(topicInfos, isLoadMore, islast);
            }
        }
        , 0);
    }

    @Override
    void refreshCollectList(final String lastId, final boolean isLoadMore) {
        // The superclass load runs off the main thread. Any Throwable is passed to the default
        // uncaught exception handler so it is not lost inside the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    PersonIndexCollectActivity_ .super.refreshCollectList(lastId, isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.zaltetia.mobile.ui.bbs.person.PersonIndexCollectActivity_ .IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields; when neither is set,
         * startForResult launches from the context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonIndexCollectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the builder's context, so the fragment must already
            // be attached.
            super(fragment.getActivity(), PersonIndexCollectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonIndexCollectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context.
            // Only a non-Activity context starts without a request code, so no result comes back
            // in that case. Options are passed only from Jelly Bean on, and never on the support
            // fragment path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
            // The returned PostActivityStarter wraps the same context whichever branch launched
            // the activity.
            return new PostActivityStarter(context);
        }

    }

}
