/*
 * Replaces the spinner's list popup with a two-column grid of job categories and places that popup
 * below the spinner's parent container. initPopViews builds the RecyclerView, its
 * PartJobCategoryAdapter and the PopupWindow that showDropDown, setPopSize, onMeasure and
 * setOnItemClickListener then use, so it must run before any of them. Click listeners passed in
 * are wrapped in a GridSpinnerItemClickListener together with this spinner before they reach the
 * adapter.
 */
package com.zaltetia.mobile.ui.partjob.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaltetia.mobile.ui.partjob.adapter.PartJobCategoryAdapter;

import org.angmarch.views.NiceSpinner;

/**
 * 修复SP菜单PopupWindow在父容器滚动以后位置没有跟随主菜单滚动而移动
 */
public class NiceGridSpinner extends NiceSpinner {

    private RecyclerView recyclerView;
    private PartJobCategoryAdapter adapter;
    public NiceGridSpinner(Context context) {
        super(context);
    }

    public NiceGridSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initPopViews(Context context) {
        recyclerView = new RecyclerView(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PartJobCategoryAdapter(context);

        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(Color.WHITE);

        recyclerView.addItemDecoration(new GridSpinnerItemDecoration(this));

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(recyclerView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    @Override
    public void showDropDown() {
        if (!isArrowHidden) {
            animateArrow(true);
        }
        int[] anchorPos = new int[2];
        ViewGroup root = (ViewGroup) getParent();
        root.getLocationInWindow(anchorPos);
        // The y offset is the parent's top in the window minus its own scroll, plus its height and
        // 5 pixels; e.g. top 300, scrollY 0 and height 100 give y 405, and x is always 0.
        int parentTop = anchorPos[1] - root.getScrollY();
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, parentTop + root.getHeight() + 5);
    }

    @Override
    protected void setPopSize(int screenHeight, int maxHeight) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置popview的高度是内容的高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The popup width follows the width given to the spinner in this measure pass and replaces
        // any width set earlier by setPopSize.
        popupWindow.setWidth(MeasureSpec.getSize(widthMeasureSpec));
        // ignore setting max height
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClickListener(PartJobCategoryAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(new GridSpinnerItemClickListener(this, onItemClickListener));
    }
}
