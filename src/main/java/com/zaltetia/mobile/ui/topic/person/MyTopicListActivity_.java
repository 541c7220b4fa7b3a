/*
 * Concrete subclass that binds the layout and routes the threaded calls. onCreate registers it
 * with a fresh view-change notifier, and setContentView then fires notifyViewChanged, whose
 * onViewChanged looks up the list and runs afterViews. refreshMessageList runs on
 * BackgroundExecutor, and afterRefreshTopicList is posted to a main-looper handler; each delegates
 * to the superclass body. IntentBuilder_ builds intents that start this activity from a context or
 * a fragment.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.topic.TopicListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyTopicListActivity_ extends MyTopicListActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  private Handler handler = new Handler(Looper.getMainLooper());

  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped in only around init_ and super.onCreate, so the registration in
    // init_ lands on this instance's notifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the restore; this fires onViewChanged and so runs afterViews.
    setContentView(R.layout.my_topiclist_layout);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.notifier.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.notifier.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.notifier.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  public void onViewChanged(HasViews hasViews)
  {
    // Only the list is bound here; the title bar is looked up later, in initViews.
    this.topicList = ((PullToRefreshListView)hasViews.findViewById(R.id.topic_list));
    afterViews();
  }

  public void afterRefreshTopicList(final TopicListRes res, final boolean isAppend)
  {
    // Posting to the main looper lets the background load call this from its worker thread.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        MyTopicListActivity_.super.afterRefreshTopicList(res, isAppend);
      }
    });
  }

  public void refreshMessageList(final String fromId, final String toId, final boolean isAppend)
  {
    // The task has an empty id, zero delay and an empty serial.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          MyTopicListActivity_.super.refreshMessageList(fromId, toId, isAppend);
          return;
        }
        catch (Throwable throwable)
        {
          // Any throwable from the background load goes to the default uncaught exception handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<MyTopicListActivity_.IntentBuilder_>
  {
    private Fragment fragment;

    public IntentBuilder_(Context context)
    {
      super(context, MyTopicListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), MyTopicListActivity_.class);
      this.fragment = fragment;
    }

    /**
     * A fragment starts the activity for a result. Otherwise an Activity context does so, passing
     * lastOptions. Any other context just starts it, and the request code goes unused.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragment != null)
        this.fragment.startActivityForResult(this.intent, requestCode);
      else if (this.context instanceof Activity)
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else
        this.context.startActivity(this.intent);
        return new PostActivityStarter(context);
    }
  }
}
