/*
 * Subclass of FriendsListActivity that binds its annotated views and starts the screen. onCreate
 * swaps in this instance's OnViewChangedNotifier so init_ registers the activity on it, then calls
 * setContentView with the layout. Each setContentView overload notifies listeners, which runs
 * onViewChanged to look up every field by id and then call afterViews. IntentBuilder_ starts the
 * screen from either a Context or a Fragment.
 */
package com.zaltetia.mobile.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.viewgroup.ScrollSwitchViewVisibleLinearLayout;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsListActivity_
  extends FriendsListActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored after super.onCreate, so only registrations made in
    // between land on this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the swap is undone; the listener registered in init_ is already held by
    // onViewChangedNotifier_, so the notification still reaches onViewChanged.
    setContentView(R.layout.friends_list_layout);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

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

  public static FriendsListActivity_.IntentBuilder_ intent(Context context) {
    return new FriendsListActivity_.IntentBuilder_(context);
  }

  public static FriendsListActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new FriendsListActivity_.IntentBuilder_(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only below SDK level 5 is a first, non-repeated back press mapped to onBackPressed; the
    // event goes to the superclass in every case.
    if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    indicatorContainer = ((LinearLayout) hasViews.findViewById(R.id.indicatorContainer));
    switchContainer = ((ScrollSwitchViewVisibleLinearLayout) hasViews.findViewById(R.id.viewContainer));
    bannerPager = ((ViewPager) hasViews.findViewById(R.id.bannerPager));
    titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
    tabIndicator = ((TabPageIndicator) hasViews.findViewById(R.id.indicator));
    friendsPager = ((ViewPager) hasViews.findViewById(R.id.friendsListPager));
    publishButton = ((ImageView) hasViews.findViewById(R.id.publishSocial));
    // Every field is assigned before afterViews, which dereferences them; an id absent from the
    // layout leaves its field null.
    afterViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<FriendsListActivity_.IntentBuilder_> {

    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, FriendsListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Takes the fragment's activity as context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), FriendsListActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment-based builder delivers the result to the fragment; otherwise an Activity
      // context starts for result with lastOptions, and any other context starts without a result,
      // ignoring requestCode.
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
