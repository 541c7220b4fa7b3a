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

/**
 * Subclass that binds the search views, runs searchListByKW on a background executor and delivers
 * both result callbacks on the main thread.
 */
public final class PartJobSearchActivity_ extends PartJobSearchActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler = new Handler(Looper.getMainLooper());

  public void onCreate(Bundle paramBundle)
  {
    // Makes this activity's notifier current while init_ registers the listener, then restores the
    // previous one.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Runs after the restore, but notifyViewChanged uses the field notifier, so views are still
    // bound and afterViews runs here.
    setContentView(R.layout.search_result_layout);
  }

  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int paramInt)
  {
    // Every setContentView overload binds the views again and calls afterViews again.
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context paramContext)
  {
    return new IntentBuilder_(paramContext);
  }

  public static IntentBuilder_ intent(Fragment paramFragment)
  {
    return new IntentBuilder_(paramFragment);
  }

  public void afterSearchList(final NetDramaSearchRes paramNetDramaSearchRes)
  {
    this.handler.post(new Runnable()
    {
      public void run()
      {
        // Posted to the main looper, so it runs after the current main-thread work finishes.
        PartJobSearchActivity_.super.afterSearchList(paramNetDramaSearchRes);
      }
    });
  }

  public void afterSearchJobList(final PartJobListRes paramPartJobListRes, final boolean paramBoolean)
  {
    this.handler.post(new Runnable()
    {
      public void run()
      {
        PartJobSearchActivity_.super.afterSearchJobList(paramPartJobListRes, paramBoolean);
      }
    });
  }

  public void onViewChanged(HasViews paramHasViews)
  {
    this.searchEditText = ((InputEditText)paramHasViews.findViewById(R.id.searchEdit));
    this.searchResultList = ((RecyclerView)paramHasViews.findViewById(R.id.searchResultList));
    this.emptyContainer = ((ViewGroup)paramHasViews.findViewById(R.id.searchEmptyViews));
    this.cancelView = ((TextView)paramHasViews.findViewById(R.id.cancelButton));
    // Views are assigned first because afterViews uses them.
    afterViews();
  }

  public void searchListByKW(final int paramInt)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          // Runs off the main thread, so the isSearching check and set also happen there.
          PartJobSearchActivity_.super.searchListByKW(paramInt);
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable from searchListByKW ends up here, in the default uncaught exception
          // handler.
          Thread localThread = Thread.currentThread();
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(localThread, localThrowable);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;

    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, PartJobSearchActivity_.class);
    }

    public IntentBuilder_(Fragment paramFragment)
    {
      // Takes the fragment's activity as the context, so the fragment must be attached.
      super(paramFragment.getActivity(), PartJobSearchActivity_.class);
      this.fragment_ = paramFragment;
    }

    public PostActivityStarter startForResult(int paramInt)
    {
      // A fragment takes precedence, so the result goes to the fragment.
      if (this.fragment_ != null)
      {
        this.fragment_.startActivityForResult(this.intent, paramInt);
        return new PostActivityStarter(context);
      }
      if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
        return new PostActivityStarter(context);
      }
      // With a context that is not an Activity, the activity starts without a result, and the
      // request code and lastOptions are ignored.
      this.context.startActivity(this.intent);
        return new PostActivityStarter(context);
    }
  }
}
