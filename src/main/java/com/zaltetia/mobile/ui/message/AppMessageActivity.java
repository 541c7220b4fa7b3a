/*
 * Shows a two-tab message screen: a ViewPager filled by MessagePageAdapter, two tab views kept in
 * step with the current page, and a back button. A tap on a tab moves the pager, and every page
 * change goes through onPageSelected, which sets the tab highlight, so both paths end in the same
 * highlighting.
 */
package com.zaltetia.mobile.ui.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.message.page.MessagePageAdapter;
import com.zaltetia.mobile.widget.notify.NotifyTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息界面
 *
 */
@EActivity(resName="message_layout")
public class AppMessageActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    //普通消息
    @ViewById(resName = "message_tab")
    protected NotifyTextView messageTab;

    //悄悄话
    @ViewById(resName = "secret_message_tab")
    protected NotifyTextView secretMessageTab;

    //消息内容
    @ViewById(resName = "notify_message_pager")
    protected ViewPager messagePager;

    //返回按钮
    @ViewById(resName = "backView")
    protected ImageView backView;

    private MessagePageAdapter pageAdapter;

    /**
     * Runs once the annotated views are bound. The first tab is selected by hand because ViewPager
     * does not report its initial page 0 through onPageSelected.
     */
    @AfterViews
    protected void afterViews() {
        //默认选中普通消息tab
        messageTab.setSelected(true);
        //初始化tab点击事件
        bindClickListeners();
        //初始化pager
        pageAdapter = new MessagePageAdapter(this);
        messagePager.setAdapter(pageAdapter);
        messagePager.setOnPageChangeListener(this);
    }

    /**
     * 初始化各个tab点击事件
     */
    private void bindClickListeners() {
        // One listener serves all three views, and onClick tells them apart by id.
        messageTab.setOnClickListener(this);
        secretMessageTab.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * These two callbacks are empty; they exist only because the page-change interface requires
     * them.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Any position other than 0 highlights the second tab, so this mapping matches an adapter
        // with exactly two pages.
        if(position == 0){
            messageTab.setSelected(true);
            secretMessageTab.setSelected(false);
        }else {
            messageTab.setSelected(false);
            secretMessageTab.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem with true scrolls smoothly, and the resulting onPageSelected moves the
        // highlight. Tapping the tab that is already current leaves everything unchanged.
        switch (v.getId()) {
            case R.id.message_tab: {
                messagePager.setCurrentItem(0, true);
                break;
            }
            case R.id.secret_message_tab: {
                messagePager.setCurrentItem(1, true);
                break;
            }
            case R.id.backView: {
                //返回上一个activity
                finish();
                break;
            }
            default:
                break;
        }
    }
}
