/*
 * Adapts the shared personal-info fragment into the BC personal center: once the inherited view
 * setup has run, it turns the title bar into a header with a back arrow and a fixed title, and
 * fills the function grid with five fixed entries.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.setting.adapter.AppFuncAdapter;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "person_info_fragment")
public class BCCommonUserFragment extends CommonUserFragment {

    @Override
    protected void afterViews() {
        // The base setup runs first, so every title-bar change below takes effect over whatever it
        // configured.
        super.afterViews();
        titleBar.getRightNaviView().setVisibility(View.INVISIBLE);
        titleBar.getLeftNaviView().setImageResource(R.drawable.icon_back);
        titleBar.getLeftNaviView().setVisibility(View.VISIBLE);
        titleBar.setTitleText("个人中心");
        titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.color_3734));
        titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity rather than popping a fragment.
                attachedActivity.finish();
            }
        });
    }

    @Override
    protected void initFuncData() {
        funcList.add(new AppFuncAdapter.FuncItem("我的关注", R.drawable.bc_guanzhu));
        funcList.add(new AppFuncAdapter.FuncItem("我的帖子", R.drawable.bc_tiezi));
        funcList.add(new AppFuncAdapter.FuncItem("我的点赞", R.drawable.bc_dianzan));
        funcList.add(new AppFuncAdapter.FuncItem("我发布的交友", R.drawable.bc_jiaoyou));
        funcList.add(new AppFuncAdapter.FuncItem("微任务", R.drawable.bc_task));
    }

}
