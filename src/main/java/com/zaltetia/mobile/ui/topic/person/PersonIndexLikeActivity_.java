/*
 * Extends PersonIndexLikeActivity so that two inherited calls run on the right thread and view
 * listeners learn when the content view is set. afterRefreshTopicList is posted to the main
 * thread, while refreshLikeList runs on BackgroundExecutor, so a like-list refresh started on the
 * UI thread loads off it and hands its results back through the main-thread path. Each
 * setContentView overload calls the superclass first, then notifies the notifier installed during
 * onCreate. The nested builder makes an Intent that targets this subclass and starts it from a
 * context or a fragment.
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

public final class PersonIndexLikeActivity_
  extends PersonIndexLikeActivity
  implements HasViews
{
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_;

  public PersonIndexLikeActivity_()
  {
    // Bound to the main looper, so every runnable posted through it runs on the UI thread whatever
    // thread calls afterRefreshTopicList.
    this.handler_ = new Handler(Looper.getMainLooper());
  }

  private void init_(Bundle savedInstanceState)
  {
  }

  public void afterRefreshTopicList(final List<TopicInfo> topicList, final boolean isLoadMore, final String islast)
  {
    // Returns at once; the superclass method runs later on the main thread with the same three
    // arguments, so its effects are not visible when this call returns.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        PersonIndexLikeActivity_.super.afterRefreshTopicList(topicList, isLoadMore, islast);
      }
    });
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // This instance's notifier is current only while init_ and super.onCreate run, then the
    // previous one is restored, so nothing created after onCreate registers with it by accident.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public void refreshLikeList(final String topicId, final boolean isLoadMore)
  {
    // The superclass refresh runs off the calling thread, and this method returns before it
    // finishes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
      {
        public void execute()
        {
          try
          {
            PersonIndexLikeActivity_.super.refreshLikeList(topicId, isLoadMore);
          }
          catch (Throwable throwable)
          {
            // Any Throwable from the refresh goes to the default uncaught exception handler with
            // the worker thread, instead of ending inside the task.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
          }
        }
      }
    );
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Runs after super.setContentView, so listeners on this notifier see the inflated views.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;

    public IntentBuilder_(Context context)
    {
      super(context, PersonIndexLikeActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), PersonIndexLikeActivity_.class);
      // Kept so startForResult can deliver the result to the fragment; the fragment's activity
      // serves as the builder's context.
      this.fragment_ = fragment;
    }

    public PostActivityStarter startForResult(int requestCode)
    {
      // Fragment first, so the result returns to it; else an Activity context, with the stored
      // options; else a plain startActivity, where requestCode is not used.
      if (this.fragment_ != null)
        this.fragment_.startActivityForResult(this.intent, requestCode);
      else if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
        return new PostActivityStarter(context);
    }
  }
}
