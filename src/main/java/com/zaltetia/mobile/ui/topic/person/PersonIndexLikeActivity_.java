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

/**
 * Overrides selected parent methods to move them onto the right thread, and tells the view
 * notifier once content is set.
 */
public final class PersonIndexLikeActivity_
  extends PersonIndexLikeActivity
  implements HasViews
{
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_;

  public PersonIndexLikeActivity_()
  {
    this.handler_ = new Handler(Looper.getMainLooper());
  }

  private void init_(Bundle paramBundle)
  {
  }

  public void afterRefreshTopicList(final List<TopicInfo> paramList, final boolean paramBoolean, final String paramString)
  {
    // Runs the parent on the main thread via the main-looper handler, so callers on any thread may
    // use it; the update happens later, not before this returns.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        PersonIndexLikeActivity_.super.afterRefreshTopicList(paramList, paramBoolean, paramString);
      }
    });
  }

  public void onCreate(Bundle paramBundle)
  {
    // This activity's notifier is installed only while super.onCreate runs, so registrations made
    // then attach here; the previous one is put back afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  public void refreshLikeList(final String paramString, final boolean paramBoolean)
  {
    // Returns at once; the parent's refresh runs on a background thread and must not touch views
    // directly.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
      {
        public void execute()
        {
          try
          {
            PersonIndexLikeActivity_.super.refreshLikeList(paramString, paramBoolean);
          }
          catch (Throwable localThrowable)
          {
            // Errors go to the default uncaught handler instead of being dropped inside the
            // executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
          }
        }
      }
    );
  }

  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notifies after super.setContentView, so view lookups see the newly inflated layout.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context paramContext)
  {
    return new IntentBuilder_(paramContext);
  }

  public static IntentBuilder_ intent(Fragment paramFragment)
  {
    return new IntentBuilder_(paramFragment);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;

    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, PersonIndexLikeActivity_.class);
    }

    public IntentBuilder_(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), PersonIndexLikeActivity_.class);
      this.fragment_ = paramFragment;
    }

    public PostActivityStarter startForResult(int paramInt)
    {
      // A fragment gets the result in its own onActivityResult; a context that is not an Activity
      // cannot receive results, so it starts normally and the request code is lost.
      if (this.fragment_ != null)
        this.fragment_.startActivityForResult(this.intent, paramInt);
      else if ((this.context instanceof Activity))
      {
        Activity localActivity = (Activity)this.context;
        ActivityCompat.startActivityForResult(localActivity, this.intent, paramInt, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
        return new PostActivityStarter(context);
    }
  }
}
