/*
 * Row of four function entries; each opens FilteredActActivity with a title and a subCategory
 * extra chosen from the clicked view's id. AndroidAnnotations binds the four TextViews from
 * amazing_welfare_func_layout, and afterViews then sets a full-width layout and registers this
 * view as their click listener.
 */
package com.zaltetia.mobile.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.welfare.FilteredActActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.amazing_welfare_func_layout)
public class AmazingWelfareFuncView extends LinearLayout implements View.OnClickListener{
    // 会员活动
    @ViewById(R.id.func1)
    public TextView memberActivityView;
    // 黑卡大事件
    @ViewById(R.id.func2)
    public TextView blackCardEventView;
    // 周末玩乐推荐
    @ViewById(R.id.func3)
    public TextView weekendFunView;
    // 会员周刊
    @ViewById(R.id.func4)
    public TextView memberWeeklyView;

    private LayoutParams layoutParams = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public AmazingWelfareFuncView(Context context) {
        super(context);
    }

    @AfterViews
    protected void afterViews() {
        setLayoutParams(layoutParams);

        // Listeners can only be attached here, once AmazingWelfareFuncView_ has bound the fields.
        bindClickListeners();
    }

    private void bindClickListeners() {
        memberActivityView.setOnClickListener(this);
        blackCardEventView.setOnClickListener(this);
        weekendFunView.setOnClickListener(this);
        memberWeeklyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), FilteredActActivity.class);
        // The subCategory values do not follow view order: func3 sends "4" and func4 sends "3".
        // The title extra repeats the label of the clicked entry.
        switch (v.getId()) {
            case R.id.func1: // 会员活动
                intent.putExtra("title", "会员活动");
                intent.putExtra("subCategory", "1");
                break;
            case R.id.func2: // 黑卡大事件
                intent.putExtra("title", "黑卡大事件");
                intent.putExtra("subCategory", "2");
                break;
            case R.id.func3: // 周末玩乐推荐
                intent.putExtra("title", "周末玩乐推荐");
                intent.putExtra("subCategory", "4");
                break;
            case R.id.func4: // 会员周刊
                intent.putExtra("title", "会员周刊");
                intent.putExtra("subCategory", "3");
                break;
        }
        // Started after the switch, so each of the four registered views leads here.
        getContext().startActivity(intent);
    }
}
