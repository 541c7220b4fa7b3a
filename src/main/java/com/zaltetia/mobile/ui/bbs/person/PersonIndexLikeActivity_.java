/*
 * A PersonIndexLikeActivity subclass that runs refreshLikeList on a BackgroundExecutor thread and
 * posts afterRefreshTopicList to the main thread through UiThreadExecutor, so a fetch of likes and
 * the display of its topics happen on separate threads in that order. onCreate installs this
 * activity's OnViewChangedNotifier while the superclass creates the screen, and each
 * setContentView overload fires it. IntentBuilder_ builds the intent and picks how to launch it
 * from a fragment, an Activity or another Context.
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

public final class PersonIndexLikeActivity_
    extends PersonIndexLikeActivity
    implements HasViews
{

    /**
     * Listeners registered during creation are kept here until a content view is set.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one only for the span of super.onCreate, then
        // puts the earlier notifier back.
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
        // Notifying after the superclass call lets listeners find the views just set; the other
        // overloads do the same.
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
     * Usage is intent(context).start() or startForResult(code); a fragment passed to an overload
     * receives any result.
     */
    public static PersonIndexLikeActivity_ .IntentBuilder_ intent(Context context) {
        return new PersonIndexLikeActivity_ .IntentBuilder_(context);
    }

    public static PersonIndexLikeActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PersonIndexLikeActivity_ .IntentBuilder_(fragment);
    }

    public static PersonIndexLikeActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PersonIndexLikeActivity_ .IntentBuilder_(fragment);
    }

    @Override
    void afterRefreshTopicList(final List<TopicInfo> infos, final boolean isLoadMore, final String islast) {
        // Runs the superclass display step on the main thread with no delay, using the captured
        // final parameters.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                PersonIndexLikeActivity_ .super.afterRefreshTopicList(infos, isLoadMore, islast);
            }
        }
        , 0);
    }

    @Override
    void refreshLikeList(final String lastId, final boolean isLoadMore) {
        // Moves the superclass fetch off the main thread; a Throwable is handed to the default
        // uncaught exception handler rather than vanishing in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    PersonIndexLikeActivity_ .super.refreshLikeList(lastId, isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.zaltetia.mobile.ui.bbs.person.PersonIndexLikeActivity_ .IntentBuilder_>
    {

        /**
         * Only one of these is set, by the matching constructor; with neither, the context itself
         * launches.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonIndexLikeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as context, so the fragment has to be attached.
            super(fragment.getActivity(), PersonIndexLikeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonIndexLikeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain Context cannot receive results, so it starts without the request
            // code. Launch options are used only from Jelly Bean on and never on the support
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
            return new PostActivityStarter(context);
        }

    }

}
