/*
 * Footer view for loading more: AndroidAnnotations inflates loading_more_view into it and binds
 * loadingView and loadingEndView, after which afterViews makes it full width and as tall as its
 * content.
 */
package com.zaltetia.mobile.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.loading_more_view)
public class MoreItemView extends LinearLayout{
    // 加载更多
    @ViewById(R.id.loadingViews)
    public View loadingView;
    @ViewById(R.id.loadingEndView)
    public View loadingEndView;

    private LayoutParams layoutParams = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public MoreItemView(Context context) {
        super(context);
    }

    @AfterViews
    protected void afterViews() {
        // Runs only after the child views are bound, through MoreItemView_.
        setLayoutParams(layoutParams);
    }
}
