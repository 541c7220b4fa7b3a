/*
 * Adds the view binding and threading that PartJobSearchActivity relies on, using the
 * androidannotations runtime. onCreate registers this activity on its own notifier and then sets
 * search_result_layout. Every setContentView overload then notifies, and onViewChanged binds the
 * search field, list, empty container and cancel view before calling afterViews. searchListByKW
 * runs on BackgroundExecutor, while afterSearchList and afterSearchJobList are posted to the
 * main-thread handler, so the search runs off the UI thread and its results reach the views on it.
 * IntentBuilder_ starts this activity from a Context or a Fragment.
 */
package com.zaltetia.mobile.ui.partjob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaSearchRes;
import com.zaltetia.mobile.biz.partjob.res.PartJobListRes;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartJobSearchActivity_ extends PartJobSearchActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler = new Handler(Looper.getMainLooper());

  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped only around init_ and super.onCreate, so the registration lands on
    // this activity's own notifier before the previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Because the override notifies, views are bound and afterViews runs at the end of onCreate,
    // after the notifier is restored.
    setContentView(R.layout.search_result_layout);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Each overload notifies after super so onViewChanged sees the new content; setting content
   * again rebinds the fields and reruns afterViews.
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  public void afterSearchList(final NetDramaSearchRes res)
  {
    // Posted to the main looper, so the parent's handling runs on the UI thread and this call
    // returns at once.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        PartJobSearchActivity_.super.afterSearchList(res);
      }
    });
  }

  public void afterSearchJobList(final PartJobListRes res, final boolean loadMore)
  {
    // The parent's searchListByKW calls this from the worker thread; posting moves the flag reset
    // and view changes onto the UI thread.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        PartJobSearchActivity_.super.afterSearchJobList(res, loadMore);
      }
    });
  }

  public void onViewChanged(HasViews hasViews)
  {
    // All four fields are assigned before afterViews, so it can use any of them.
    this.searchEditText = ((InputEditText)hasViews.findViewById(R.id.searchEdit));
    this.searchResultList = ((RecyclerView)hasViews.findViewById(R.id.searchResultList));
    this.emptyContainer = ((ViewGroup)hasViews.findViewById(R.id.searchEmptyViews));
    this.cancelView = ((TextView)hasViews.findViewById(R.id.cancelButton));
    afterViews();
  }

  public void searchListByKW(final int page)
  {
    // The parent's search, including its network call, runs on a worker thread; its synchronized
    // isSearching check keeps overlapping calls from searching twice.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          PartJobSearchActivity_.super.searchListByKW(page);
        }
        catch (Throwable e)
        {
          // Any Throwable from searchListByKW ends up here, in the default uncaught exception
          // handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    /**
     * Set only by the Fragment constructor; it decides how startForResult launches.
     */
    private Fragment fragment_;

    public IntentBuilder_(Context context)
    {
      super(context, PartJobSearchActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      // The context comes from the fragment's activity, while the fragment is kept so a result can
      // be delivered to it.
      super(fragment.getActivity(), PartJobSearchActivity_.class);
      this.fragment_ = fragment;
    }

    /**
     * With a fragment, the fragment starts the activity so its onActivityResult receives the
     * result. With an Activity context, ActivityCompat passes requestCode and lastOptions.
     * Otherwise a plain startActivity is used and requestCode is ignored. Each case returns a
     * PostActivityStarter on the context.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragment_ != null)
      {
        this.fragment_.startActivityForResult(this.intent, requestCode);
        return new PostActivityStarter(context);
      }
      if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
        return new PostActivityStarter(context);
      }
      this.context.startActivity(this.intent);
        return new PostActivityStarter(context);
    }
  }
}
