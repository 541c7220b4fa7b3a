/*
 * Vertical header view that inflates the life-circle head layout into itself, holds a banner
 * carousel and four category tabs, and opens the store list screen when a tab is tapped. Both
 * constructors run init, which inflates the layout, looks up the children by id and then registers
 * this view as the click listener of every tab. onClick maps the tapped view's id to a fixed type
 * number and label and hands them to openStoreList. updateHeadView passes banner data to the
 * carousel.
 */
package com.zaltetia.mobile.life;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.banner.BannerHeadView;
import com.zaltetia.mobile.biz.life.res.CategoryItem;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.activity.ActStoreListActivity_;
import com.zaltetia.mobile.widget.view.TabButton;

import java.util.List;

public class ActListHeadView extends LinearLayout implements View.OnClickListener {
    public BannerHeadView bannerHeadView;
    public TabButton foodTab;
    public TabButton entertainmentTab;
    public TabButton otherTab;
    public TabButton beautyTab;

    public ActListHeadView(Context context) {
        super(context);
        init(context, null);
    }

    public ActListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        // attachToRoot is true, so the layout's children become children of this LinearLayout,
        // which is why the findViewById calls below can find them on this view.
        LayoutInflater.from(context).inflate(R.layout.act_life_circle_head_layout, this, true);

        bannerHeadView = (BannerHeadView) findViewById(R.id.bannerHeadView);//加入轮播
        foodTab = (TabButton)findViewById(R.id.meishi);
        entertainmentTab = (TabButton)findViewById(R.id.yule);
        otherTab = (TabButton)findViewById(R.id.qita);
        beautyTab = (TabButton)findViewById(R.id.mei);
        // Must run after the lookups: if the layout lacked one of the tab ids, its field would be
        // null and setting its listener would throw here.
        bindClickListeners();
    }

    private void bindClickListeners() {
        foodTab.setOnClickListener(this);
        entertainmentTab.setOnClickListener(this);
        otherTab.setOnClickListener(this);
        beautyTab.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Ids map to types as meishi 1, yule 2, mei 3, qita 4; for example, tapping the yule tab
        // opens the list with type 2 and label 娱乐.
        switch (v.getId()) {
            case R.id.meishi:
                openStoreList(1,"美食");
                break;
            case R.id.yule:
                openStoreList(2,"娱乐");
                break;
            case R.id.mei:
                openStoreList(3,"丽人");
                break;
            case R.id.qita:
                openStoreList(4,"其他");
                break;
            default:
                break;
        }
    }

    /**
     * The type goes in the extra StoreType and the label in StoreCategory, and the intent is
     * started from the view's own context.
     */
    private void openStoreList(int type,String category){
        Intent intent = new Intent(getContext(), ActStoreListActivity_.class);
        intent.putExtra("StoreType", type);
        intent.putExtra("StoreCategory",category);
        getContext().startActivity(intent);
    }

    /**
     * Only the banner carousel is refreshed from here.
     */
    public void updateHeadView(List<BannerItem> bannerDatas,List<CategoryItem>categoryItems) {
        bannerHeadView.updateBannerData(bannerDatas);
    }
}
