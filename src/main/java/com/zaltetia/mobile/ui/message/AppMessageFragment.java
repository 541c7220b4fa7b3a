/*
 * Shows a two-page message screen whose pages come from MessagePageAdapter, with two tab views
 * kept in step with the pager. Clicking a tab moves the pager, and the pager's page-selected
 * callback then sets which tab looks selected, so the highlight always follows the pager rather
 * than the click. The arguments can open the second page at start when a "path" of "pmsg" is
 * given, either directly or inside the "bizparam" bundle. Touch events go to the fragment of the
 * current page when the adapter returns one.
 */
package com.zaltetia.mobile.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.message.page.MessagePageAdapter;
import com.zaltetia.mobile.widget.notify.NotifyTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 消息
 */
@EFragment(resName = "message_layout")
public class AppMessageFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @ViewById(resName = "message_tab")
    protected NotifyTextView messageTab;
    @ViewById(resName = "secret_message_tab")
    protected NotifyTextView secretMessageTab;
    @ViewById(resName = "notify_message_pager")
    protected ViewPager messagePager;

    private MessagePageAdapter pageAdapter;

    @AfterViews
    protected void afterViews() {
        // The page listener is only registered further down, so the starting page 0 never reaches
        // onPageSelected; the first tab is marked selected here instead.
        messageTab.setSelected(true);
        bindTabListeners();

        pageAdapter = new MessagePageAdapter(attachedActivity);
        messagePager.setAdapter(pageAdapter);

        // Registered after the adapter is set but before the setCurrentItem(1) calls below, so
        // those calls do reach onPageSelected and move the highlight to the second tab.
        messagePager.setOnPageChangeListener(this);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Either source of "pmsg" selects page 1, and both may match; anything else, or a
            // missing key, leaves the pager on page 0.
            if ("pmsg".equals(bundle.getString("path"))) {
                messagePager.setCurrentItem(1);
            }
            Bundle bizparam = bundle.getBundle("bizparam");
            if (null != bizparam) {
                String path = bizparam.getString("path");
                if (!TextUtils.isEmpty(path) && "pmsg".equals(path)) {
                    messagePager.setCurrentItem(1);
                }
            }
        }
    }

    private void bindTabListeners() {
        messageTab.setOnClickListener(this);
        secretMessageTab.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page 0 highlights the message tab and any other index highlights the second tab, which fits
     * the two pages this screen switches between.
     */
    @Override
    public void onPageSelected(int tab) {
        if (tab == 0) {
            messageTab.setSelected(true);
            secretMessageTab.setSelected(false);
        } else {
            messageTab.setSelected(false);
            secretMessageTab.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The current page's fragment is fetched from the adapter and cast to BaseTabFragment, so
        // every page the adapter returns must be one. If the adapter or pager is still null
        // (before afterViews) or the item is null, the base class handles the event.
        boolean res = false;
        if (null != pageAdapter && null != messagePager) {
            Fragment item = pageAdapter.getItem(messagePager.getCurrentItem());
            if (null != item) {
                res = ((BaseTabFragment) item).dispatchTouchEvent(event);
            } else {
                res = super.dispatchTouchEvent(event);
            }
        } else {
            res = super.dispatchTouchEvent(event);
        }

        return res;
    }

    @Override
    public void onClick(View view) {
        // Clicks scroll the pager with animation; the tab highlight changes afterwards through
        // onPageSelected, not here.
        switch (view.getId()) {
            case R.id.message_tab:
                messagePager.setCurrentItem(0, true);
                break;
            case R.id.secret_message_tab:
                messagePager.setCurrentItem(1, true);
                break;
        }
    }
}
