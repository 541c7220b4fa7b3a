/*
 * Subclass of PersonIndexCollectActivity that supplies the threading behind its annotated methods.
 * refreshCollectList is queued on BackgroundExecutor, and afterRefreshTopicList is posted to a
 * main-looper Handler, so the fetch runs off the UI thread and the list update runs on it. Each
 * setContentView overload notifies onViewChangedNotifier_ after the views exist. IntentBuilder_
 * starts this activity from a Context or a support Fragment.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.model.res.topic.TopicInfo;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonIndexCollectActivity_ extends PersonIndexCollectActivity implements HasViews {
    
    /**
     * Collects the view-change listeners registered while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Handler handler_ = new Handler(Looper.getMainLooper());
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed as the current one for the whole of
        // super.onCreate, so registrations made during creation go to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    private void restoreState(Bundle savedInstanceState) {
    }
    
    /**
     * The notification comes after super.setContentView so that listeners see the new views. The
     * same holds for the other two overloads.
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
     * Returns a builder for an Intent that targets this class.
     */
    public static PersonIndexCollectActivity_.IntentBuilder_ intent(Context context) {
        return new PersonIndexCollectActivity_.IntentBuilder_(context);
    }
    
    public static PersonIndexCollectActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PersonIndexCollectActivity_.IntentBuilder_(supportFragment);
    }
    
    /**
     * Posting returns at once, so the background caller does not wait for the UI update. The super
     * call runs the parent's body on the main thread.
     */
    @Override
    public void afterRefreshTopicList(final List<TopicInfo> topicList, final boolean isLoadMore, final String islast) {
        handler_.post(new Runnable() {
            
            @Override
            public void run() {
                PersonIndexCollectActivity_.super.afterRefreshTopicList(topicList, isLoadMore, islast);
            }
        });
    }
    
    @Override
    public void refreshCollectList(final String topicId, final boolean isLoadMore) {
        // The parent's fetch runs on the executor. Any Throwable is passed to the default
        // uncaught-exception handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PersonIndexCollectActivity_.super.refreshCollectList(topicId, isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
    
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonIndexCollectActivity_.IntentBuilder_>
    {
        
        private Fragment fragment_;
        
        public IntentBuilder_(Context context) {
            super(context, PersonIndexCollectActivity_.class);
        }
        
        /**
         * Uses the fragment's activity as the context and keeps the fragment so that a result is
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonIndexCollectActivity_.class);
            fragment_ = fragment;
        }
        
        /**
         * A stored fragment starts the activity itself. Otherwise an Activity context starts it
         * for a result with lastOptions. Any other context uses plain startActivity, where
         * requestCode has no effect.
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
