/*
 * Adds the view binding and threading that PartJobListFragment relies on, using the
 * androidannotations runtime. During onCreate the fragment registers itself as a listener on its
 * own notifier. When onViewCreated fires, onViewChanged binds refreshList from the inflated layout
 * and then calls afterViews. loadPartJobData is moved onto BackgroundExecutor and
 * afterLoadPartJobData is posted to the main thread, so the parent's loading and its result
 * handling run on different threads. Instances come from builder(), which attaches the builder's
 * arguments.
 */
package com.zaltetia.mobile.ui.partjob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.partjob.res.PartJobListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartJobListFragment_ extends PartJobListFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Set only between onCreateView and onDestroyView, so findViewById can resolve ids only during
   * that window.
   */
  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Returns null instead of throwing before the view exists or after it is destroyed, so lookups
   * only succeed once onCreateView has run.
   */
  public View findViewById(int id)
  {
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The parent's view is preferred; partjob_list_fragment_layout is inflated only when the
    // parent returns null, unattached (false) because the fragment manager adds it to the
    // container.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null)
      this.rootView = inflater.inflate(R.layout.partjob_list_fragment_layout, container, false);
    return this.rootView;
  }

  public void onDestroyView()
  {
    // Cleared before super so later lookups return null rather than reach a detached hierarchy.
    this.rootView = null;
    super.onDestroyView();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The static notifier is swapped only around init_ and super.onCreate, so the registration in
    // init_ lands on this fragment's own notifier; the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the parent's handling, so the hierarchy exists when onViewChanged looks up
    // R.id.partJobList.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static Builder builder()
  {
    return new Builder();
  }

  public void afterLoadPartJobData(final PartJobListRes res, final boolean loadMore)
  {
    // The handler is bound to the main looper, so the parent method runs later on the UI thread
    // whatever thread called this, and this call returns at once.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        PartJobListFragment_.super.afterLoadPartJobData(res, loadMore);
      }
    });
  }

  public void loadPartJobData(final int page)
  {
    // The parent's load runs off the main thread; this method returns before it finishes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          PartJobListFragment_.super.loadPartJobData(page);
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void onViewChanged(HasViews hasViews)
  {
    // Bound before afterViews so refreshList is already set when afterViews uses it.
    this.refreshList = ((PullToRefreshRecyclerView)hasViews.findViewById(R.id.partJobList));
    afterViews();
  }

  public static class Builder extends FragmentBuilder<Builder, PartJobListFragment>
  {
    public PartJobListFragment build()
    {
      // Builds this subclass rather than the parent so the threading overrides apply, carrying the
      // arguments collected by FragmentBuilder.
      PartJobListFragment_ fragment = new PartJobListFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
