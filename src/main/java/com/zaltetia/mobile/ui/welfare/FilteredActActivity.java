/*
 * Hosts one filtered welfare list. The title bar text comes from the "title" extra, and the
 * "subCategory" extra is forwarded as an argument to a FilteredWelfareListFragment_ placed in
 * containerView.
 */
package com.zaltetia.mobile.ui.welfare;

import android.os.Bundle;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

/**
 * 分类活动显示界面
 *
 */
public class FilteredActActivity extends BaseFragmentActivity {

    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filtered_act_list_layout);
        String title= getIntent().getStringExtra("title");
        titleBar = (TitleBar) this.findViewById(R.id.titlebar);
        titleBar.setTitleText(title);
        FilteredWelfareListFragment_ mainListPageFragment = new FilteredWelfareListFragment_();
        Bundle args = new Bundle();
        // The fragment reads this key in afterViews, so it must be in the arguments before the
        // fragment is added.
        args.putString("subCategory",getIntent().getStringExtra("subCategory"));
        mainListPageFragment.setArguments(args);

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a duplicate. In that case the instance built above is simply not used.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.containerView, mainListPageFragment).commitAllowingStateLoss();
        }
        // The left navigation view closes this screen.
        titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
