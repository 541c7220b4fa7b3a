/*
 * A two-tab screen for the users someone follows and the users who follow them, held in a
 * NoScrollViewPager with matching title views. afterViews reads userId and pageFrom from the
 * intent. When pageFrom is given, it disables swiping and adds a view-less fragment tagged
 * "userinfo" that holds userId, which the list fragments read. Pager selection and the two titles
 * are kept in step both ways. pageFrom "guanzhu" or "fensi" opens tab 0 or 1 with the tab row
 * hidden and a fixed title.
 */
package com.zaltetia.mobile.ui.attention;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.attention.AttentionPagerAdapter;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.manuelpeinado.quickreturnheader.NoScrollViewPager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "attention_page_layout")
public class MyAttentionListActivity extends BaseFragmentActivity implements View.OnClickListener{

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "myAttentionTitle")
    protected View myAttentionTitle;
    @ViewById(resName = "attentionMeTitle")
    protected View attentionMeTitle;
    private MyAttentionListFragment myAttentionFragment;
    @ViewById(resName = "attentionViewPager")
    protected NoScrollViewPager viewPager;
    @ViewById(resName = "pageTitle")
    protected LinearLayout pageTitle;

    private String userId;
    private String pageFrom;

    @AfterViews
    protected void afterViews() {

        // userId stays null when the extra is absent.
        if(getIntent().getStringExtra("userId")!=null){
            userId  = getIntent().getStringExtra("userId");

        }
        if(getIntent().getStringExtra("pageFrom")!=null){
            pageFrom  = getIntent().getStringExtra("pageFrom");
            // Swiping is turned off only when pageFrom is supplied. Pages then change only through
            // setCurrentItem.
            viewPager.setNoScroll(true);
            myAttentionFragment = new MyAttentionListFragment();
            Bundle args = new Bundle();
            // The list fragments read the key "userId" from this bundle, so the key must match.
            args.putString("userId",userId);
            myAttentionFragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(pageFrom.equals("guanzhu")){
                // The fragment is added without a container, so it has no view. The tag "userinfo"
                // is what the list fragments look up.
                fragmentManager.beginTransaction().add(myAttentionFragment, "userinfo").commit();
            }else{
                fragmentManager.beginTransaction().add(myAttentionFragment, "userinfo").commit();
            }

        }

        viewPager.setAdapter(new AttentionPagerAdapter(this,pageFrom));

        // Tab 0 shows first, so its title starts selected.
        myAttentionTitle.setSelected(true);

        titleBar.getLeftNaviView().setOnClickListener(this);
        attentionMeTitle.setOnClickListener(this);
        myAttentionTitle.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave both titles unchanged.
                if (position == 0) {
                    myAttentionTitle.setSelected(true);
                    attentionMeTitle.setSelected(false);
                } else if (position == 1) {
                    myAttentionTitle.setSelected(false);
                    attentionMeTitle.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // "guanzhu" jumps to tab 0 and "fensi" to tab 1, each hiding the tab row and setting a
        // fixed title. Any other value keeps both tabs visible.
        if(pageFrom.equals("guanzhu")){
            viewPager.setCurrentItem(0,true);
            pageTitle.setVisibility(View.GONE);
            titleBar.setTitleText("关注");
        }else if(pageFrom.equals("fensi")){
            pageTitle.setVisibility(View.GONE);
            viewPager.setCurrentItem(1,true);
            titleBar.setTitleText("粉丝");
        }
    }

    @Override
    public void onClick(View v) {

        // A title click moves the pager with a smooth scroll, and the page listener then updates
        // the title selection. left_navi_img closes the screen.
        switch (v.getId()) {
            case R.id.myAttentionTitle:
                viewPager.setCurrentItem(0,true);
                break;
            case R.id.attentionMeTitle:
                viewPager.setCurrentItem(1,true);
                break;
            case R.id.left_navi_img:
                finish();
                break;
            default:
                break;
        }

    }
}
