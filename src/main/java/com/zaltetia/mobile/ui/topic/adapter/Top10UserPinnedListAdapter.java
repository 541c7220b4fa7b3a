/*
 * Fills a pinned-header sectioned list with two groups of topics, a beauty list and a flower list.
 * updateTopList replaces both lists. The number of sections follows from which lists have items.
 * getItemView, getItem and getSectionHeaderView all choose their list through isBeautySection, so
 * a section index always maps to the same list and the same header style. Item rows reuse a
 * TopicItemView that is placed with margins inside a FrameLayout, or padded through the parent on
 * older platforms.
 */
package com.zaltetia.mobile.ui.topic.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.listview.pinned.SectionedBaseAdapter;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.bbs.view.TopicItemView;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Top10 用户帖子的分组列表适配器
 * 
 */
public class Top10UserPinnedListAdapter extends SectionedBaseAdapter {

    /**
     * Used to build item views and to read dimensions and colors.
     */
    private Context context;
    /**
     * Both lists belong to the adapter and are filled only by copying in updateTopList.
     */
    private List<TopicInfo> beautyList = new ArrayList<TopicInfo>();
    private List<TopicInfo> flowerList = new ArrayList<TopicInfo>();

    public Top10UserPinnedListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With both lists filled, section 0 is beauty and section 1 is flower. If beauty is empty and
     * flower has 5 items, there is one section, and this returns false for section 0, so that
     * section reads the flower list.
     */
    private boolean isBeautySection(int section) {
        return section == 0 && beautyList.size() > 0;
    }

    /**
     * A null argument leaves that group empty rather than keeping its old items.
     */
    public void updateTopList(List<TopicInfo> beautyData,
            List<TopicInfo> flowerData) {
        beautyList.clear();
        flowerList.clear();
        if (beautyData != null) {
            this.beautyList.addAll(beautyData);
        }
        if (flowerData != null) {
            this.flowerList.addAll(flowerData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        // Both empty gives 0 sections, both filled gives 2, and exactly one filled gives 1.
        if (beautyList.size() == 0 && flowerList.size() == 0) {
            return 0;
        }
        if (beautyList.size() > 0 && flowerList.size() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getCountForSection(int section) {
        // Section 0 is the beauty list when it has items. Every other section reads the flower list.
        if (isBeautySection(section)) {
            return beautyList.size();
        } else {
            return flowerList.size();
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
        TopicItemView itemView;
        // The margin is read from resources on every bind, new or recycled.
        int padding = (int) context.getResources().getDimension(
                R.dimen.topic_item_horizontal_margin);
        if (convertView == null) {
            itemView = new TopicItemView(context);
            // Above API level 10 the row is a FrameLayout with left, top and right margins around
            // the item. On older levels the item itself is the row, and horizontal padding goes on
            // the parent list instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                FrameLayout frameLayout = new FrameLayout(context);
                convertView = frameLayout;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = padding;
                params.topMargin = padding;
                params.rightMargin = padding;
                frameLayout.addView(itemView, params);
            } else {
                convertView = itemView;
                parent.setPadding(padding, 0, padding, 0);
            }
        } else {
            // The same version test tells which shape the recycled view has, so the cast matches
            // the view that was created.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                FrameLayout frameLayout = (FrameLayout) convertView;
                itemView = (TopicItemView) frameLayout.getChildAt(0);
            } else {
                itemView = (TopicItemView) convertView;
            }
        }
        TopicInfo topic;
        if (isBeautySection(section)) {
            topic = beautyList.get(position);
        } else {
            topic = flowerList.get(position);
        }
        itemView.refreshUI(topic);
        // Shows the time since posting, as formatted by TimeUtil.
        itemView.timeFlagView
                .setText(TimeUtil.getPassedPostTime(topic.time));
        // The flag keeps its space because it is INVISIBLE, while the location button is removed
        // from layout because it is GONE.
        itemView.flagView.setVisibility(View.INVISIBLE);
        itemView.locationButton.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public TopicInfo getItem(int section, int position) {
        if (isBeautySection(section)) {
            return beautyList.get(position);
        } else {
            return flowerList.get(position);
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        final SectionHeaderHolder holder;
        if (convertView == null) {
            // The header's child views are looked up once and then kept in the view's tag for
            // reuse.
            holder = new SectionHeaderHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.top_photouser_head_layout, null);
            holder.titleLayout = (LinearLayout) convertView
                    .findViewById(R.id.title_layout);
            holder.itemText = (TextView) convertView.findViewById(R.id.textItem);
            holder.numberText = (TextView) convertView
                    .findViewById(R.id.textNumber);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }
        // The header style follows the same rule as the items. A list with only flower topics
        // therefore gets the flower background, label, icon and colors on section 0.
        if (isBeautySection(section)) {
            holder.titleLayout
                    .setBackgroundResource(R.drawable.background_maomei);
            holder.itemText.setText("貌美");
            holder.iconView.setImageResource(R.drawable.icon_maomei_avata);
            holder.itemText.setTextColor(context.getResources().getColor(
                    R.color.top_f66bda));
            holder.numberText.setTextColor(context.getResources().getColor(
                    R.color.top_f66bda));
        } else {
            holder.titleLayout
                    .setBackgroundResource(R.drawable.background_ruhua);
            holder.itemText.setText("如花");
            holder.iconView.setImageResource(R.drawable.icon_ruhua_avata);
            holder.itemText.setTextColor(context.getResources().getColor(
                    R.color.top_f7d78d4));
            holder.numberText.setTextColor(context.getResources().getColor(
                    R.color.top_f7d78d4));
        }
        return convertView;
    }

    /**
     * Holds the header views that were found when the header was inflated, so a recycled header
     * can be rebound without lookups.
     */
    final class SectionHeaderHolder {
        public TextView itemText;
        public TextView numberText;
        public ImageView iconView;
        public LinearLayout titleLayout;
    }

}
