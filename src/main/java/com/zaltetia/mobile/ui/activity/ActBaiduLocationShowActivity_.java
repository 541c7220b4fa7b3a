/*
 * Binds the map screen's views and provides ways to launch it. onCreate registers this object for
 * view-change notification and then loads the act_jw_map layout. Each setContentView overload
 * reports the new content, which makes onViewChanged look up mapView and titleBar by id and then
 * call afterViews. Static intent methods return a builder that starts this class from a Context, a
 * platform Fragment or a support Fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActBaiduLocationShowActivity_
  extends ActBaiduLocationShowActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier; only listeners registered while it was the current notifier are told
   * about content changes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is made current while init_ and the parent onCreate run, so the
    // registration in init_ goes into it. The previous notifier is restored before the layout is
    // set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, so the views exist only after the parent onCreate has finished. The
    // notification then runs onViewChanged.
    setContentView(R.layout.act_jw_map);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change notifies again, so replacing the content rebinds the fields and runs
    // afterViews once more.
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

  public static ActBaiduLocationShowActivity_.IntentBuilder_ intent(Context context) {
    return new ActBaiduLocationShowActivity_.IntentBuilder_(context);
  }

  public static ActBaiduLocationShowActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ActBaiduLocationShowActivity_.IntentBuilder_(fragment);
  }

  public static ActBaiduLocationShowActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ActBaiduLocationShowActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both lookups come from the current content; afterViews dereferences both, so the layout must
    // contain these ids.
    mapView = ((MapView) hasViews.findViewById(R.id.bmapView));
    titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
    afterViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActBaiduLocationShowActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, ActBaiduLocationShowActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the context and keeps the fragment, so a result
      // started from here is delivered to the fragment.
      super(fragment.getActivity(), ActBaiduLocationShowActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ActBaiduLocationShowActivity_.class);
      supportFragment_ = fragment;
    }

    /**
     * Picks the starter in this order: support fragment, platform fragment, Activity context, and
     * finally any other context.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          // lastOptions is passed only from JELLY_BEAN on, where the Bundle-taking overload is
          // used; earlier levels drop the options.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          // A context that is not an Activity cannot receive a result, so the request code is
          // dropped and the screen is simply started.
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
      // Returns a starter bound to the same context for follow-up calls after launch.
      return new PostActivityStarter(context);
    }

  }

}
