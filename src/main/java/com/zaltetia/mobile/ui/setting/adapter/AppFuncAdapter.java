/*
 * Shows a grid of shortcut tiles, each with a title and icon taken from a FuncItem, and opens a
 * screen when a tile is tapped. The tap handler picks the destination by the item's icon resource
 * id, so the icon also serves as the action key. The adapter copies the given items into its own
 * list when it is built, so later changes to the caller's list are not shown.
 * DividerGridItemDecoration draws a bottom line and a right line for each visible tile, and it
 * needs the RecyclerView to use a GridLayoutManager because onDraw casts to it.
 */
package com.zaltetia.mobile.ui.setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.ui.activity.ActMyOrderActivity_;
import com.zaltetia.mobile.ui.activity.ActMyTaskList_;
import com.zaltetia.mobile.ui.activity.CreditActivity;
import com.zaltetia.mobile.ui.attention.MyAttentionListActivity_;
import com.zaltetia.mobile.ui.bbs.person.MyBBSListActivity_;
import com.zaltetia.mobile.ui.bbs.person.PersonIndexLikeActivity_;
import com.zaltetia.mobile.ui.friends.MySocializeListActivity_;
import com.zaltetia.mobile.widget.view.TabButton;

import java.util.ArrayList;
import java.util.List;

public class AppFuncAdapter extends RecyclerView.Adapter {

    /**
     * One tile's data. Besides being drawn, iconRes is the key that onClick switches on to choose
     * which screen to open.
     */
    public static final class FuncItem {
        public int iconRes;
        public String title;

        public FuncItem(String title, int icon) {
            this.title = title;
            this.iconRes = icon;
        }
    }

    private Context context;
    /**
     * The adapter's own list. The constructor fills it once, and no method here changes it
     * afterwards.
     */
    private List<FuncItem> items = new ArrayList<FuncItem>();

    public AppFuncAdapter(Context context, List<FuncItem> items) {
        this.context = context;
        // The list's element references are copied in here, and a null list makes addAll throw a
        // NullPointerException.
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false uses the parent's layout params without attaching the
        // view, because RecyclerView attaches item views itself.
        return new FuncViewHolder(
                inflater.inflate(R.layout.app_func_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FuncViewHolder viewHolder = (FuncViewHolder) holder;
        TabButton tabButton = viewHolder.tabButton;
        // The adapter position indexes items directly, because this adapter has no header or
        // footer rows.
        tabButton.getTabTV().setText(items.get(position).title);
        tabButton.getTabImage().setImageResource(items.get(position).iconRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private final class FuncViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TabButton tabButton;
        public FuncViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a ViewGroup whose first child is a TabButton,
            // otherwise these casts throw.
            tabButton = (TabButton) ((ViewGroup) itemView).getChildAt(0);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            FuncItem item = items.get(getAdapterPosition());
            Intent intent = null;
            // Icons with no matching case leave intent null, so tapping them does nothing.
            switch(item.iconRes) {
                // The wallet tile passes its URL and its share and refresh flags inside a Bundle
                // under "bizparam". It then starts the activity itself and returns early, skipping
                // the shared start call at the end.
                case R.drawable.bc_wallet:{
                    Bundle b = new Bundle();
                    intent = new Intent(context, HtmlWebActivity.class);
                    b.putString("url", HBCardLinks.getTaelUrl());
                    b.putBoolean("canShare",false);
                    b.putBoolean("canRefresh",false);
                    intent.putExtra("bizparam", b);
                    context.startActivity(intent);
                    return;
                }

                case R.drawable.bc_tiezi:{
                    intent = new Intent(context, MyBBSListActivity_.class);
                }
                break;

                case R.drawable.bc_guanzhu:{
                    intent = new Intent(context, MyAttentionListActivity_.class);
                    intent.putExtra("pageFrom", "");
                }
                break;

                case R.drawable.bc_order:{
                    intent = new Intent(context, ActMyOrderActivity_.class);
                }
                break;

                case R.drawable.bc_task:{
                    intent = new Intent(context, ActMyTaskList_.class);
                }

                break;

                case R.drawable.bc_jiaoyou:{
                    intent = new Intent(context, MySocializeListActivity_.class);
                }
                break;

                case R.drawable.bc_dianzan:{
                    intent = new Intent(context, PersonIndexLikeActivity_.class);
                }
                break;

                case R.drawable.bc_market:{
                    // setClass gives the same target as the two-argument constructor. The market
                    // URL is put directly on the intent, not in a Bundle.
                    intent = new Intent();
                    intent.setClass(context, CreditActivity.class);
                    intent.putExtra("url", HBCardLinks.getMarket());
                }
                break;
            }

            if(intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Draws thin divider lines between grid tiles on the canvas, below the item views.
     */
    public static final class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public DividerGridItemDecoration(Context context) {
            // The colour is read from resources once, when the decoration is built.
            paint.setColor(context.getResources().getColor(R.color.color_ddd));
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

            // Only attached children are visited, so lines are drawn only for the visible tiles.
            // Both lines start at 0 rather than at the child's left or top. For example, a child
            // with right 360, bottom 200 and paddingBottom 8 gets a horizontal line from (0,208)
            // to (360,208) and a vertical line from (360,0) to (360,208). With the default stroke
            // width of 0 each line is a one-pixel hairline.
            for (int i = 0; i < parent.getChildCount(); i++){
                View child = parent.getChildAt(i);
                c.drawLine(0, child.getBottom() + child.getPaddingBottom(), child.getRight(), child.getBottom() + child.getPaddingBottom(), paint);
                c.drawLine(child.getRight(), 0, child.getRight(), child.getBottom() + child.getPaddingBottom(), paint);
            }
        }
    }
}
