/*
 * Backs a list of task money items shown as ActMoneyView rows. updateActMoney either replaces or
 * appends the data and refreshes the list. getView fills each row, and it shows a time header only
 * where an item's time differs from the item before it. Tap listeners are rebuilt on every bind.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;
import com.zaltetia.mobile.ui.activity.ActMoneyView;
import com.zaltetia.mobile.ui.activity.listener.ActMoneyItemListener;

import java.util.ArrayList;
import java.util.List;

public class ActMoneyAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Row data, indexed by list position; getItemId returns that position.
   */
  private List<TaskMoneyListItem> items = new ArrayList();
  /**
   * Can stay null when the one-argument constructor is used.
   */
  ActMoneyItemListener callback;
  
  public ActMoneyAdapter(Context context)
  {
    this.context = context;
  }
  
  public ActMoneyAdapter(Context context, ActMoneyItemListener callback)
  {
    this.context = context;
    this.callback = callback;
  }
  
  /**
   * Pads a single digit to two characters, for example 7 gives "07" and 12 gives "12".
   */
  public static String addZeroPrefix(int value)
  {
    String str;
    if (value < 10) {
      str = "0" + value;
    } else {
      str = "" + value;
    }
    return str;
  }
  
  /**
   * For 3725 seconds: 3725/3600 = 1 hour, 3725%3600 = 125, and 125/60 = 2 minutes, giving
   * "1小时2分钟"; the remaining seconds are not part of the text.
   */
  public static String getDuration(int totalSeconds)
  {
    int hours = totalSeconds / 3600;
    int minutes = totalSeconds % 3600 / 60;
    int seconds = totalSeconds % 3600 % 60;
    StringBuffer buffer = new StringBuffer().append(hours).append("小时").append(minutes).append("分").append("钟");
    return buffer.toString();
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  /**
   * With append false the list is cleared first, so a null list with append false empties the
   * view; the list always refreshes.
   */
  public void updateActMoney(boolean append, List<TaskMoneyListItem> list)
  {
    if (!append) {
      this.items.clear();
    }
    if (list != null) {
      this.items.addAll(list);
    }
    notifyDataSetChanged();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled view is assumed to be an ActMoneyView made by this method.
    ActMoneyView itemView = (ActMoneyView)(convertView == null ? new ActMoneyView(this.context) : convertView);
    TaskMoneyListItem item = this.items.get(position);
    itemView.titleView.setEllipsize(TextUtils.TruncateAt.END);
    itemView.titleView.setSingleLine(true);
    itemView.itemIcon.setImageURI(Uri.parse(item.icon));
    itemView.titleView.setText(item.title);
    itemView.availableView.setText("剩余：" + item.user_residue);
    itemView.moneyNumberView.setText(item.money);
    // For times A, A, B the header shows at positions 0 and 2 and is hidden at 1; an item with no
    // time never shows a header.
    if (!TextUtils.isEmpty(item.time))
    {
      if (position == 0)
      {
        itemView.linearLayout.setVisibility(View.VISIBLE);
        itemView.taskTimeView.setVisibility(View.VISIBLE);
        itemView.taskTimeView.setText(item.time);
      }
      else
      {
        // The time header is shown only for the first item of each time group
        TaskMoneyListItem previousItem = this.items.get(position - 1);
        if (item.time.equals(previousItem.time))
        {
          itemView.linearLayout.setVisibility(View.GONE);
          itemView.taskTimeView.setVisibility(View.GONE);
        }
        else
        {
          itemView.linearLayout.setVisibility(View.VISIBLE);
          itemView.taskTimeView.setVisibility(View.VISIBLE);
          itemView.taskTimeView.setText(item.time);
        }
      }
    }
    else
    {
      itemView.linearLayout.setVisibility(View.GONE);
      itemView.taskTimeView.setVisibility(View.GONE);
    }
    itemView.updateDetail(item);
    if (!TextUtils.isEmpty(item.reason))
    {
      itemView.reasonView.setVisibility(View.VISIBLE);
      itemView.reasonView.setText("未通过理由：" + item.reason);
    }
    else
    {
      itemView.reasonView.setVisibility(View.GONE);
    }
    // expiredtime is in seconds, as getDuration expects; zero or less hides the line.
    if (item.expiredtime > 0)
    {
      itemView.restartView.setText("过期时间: " + getDuration(item.expiredtime));
      itemView.restartView.setVisibility(View.VISIBLE);
    }
    else
    {
      itemView.restartView.setVisibility(View.GONE);
    }
    // New listeners on each bind keep the item and position in step with the recycled row.
    itemView.makeMoneyButton.setOnClickListener(new ActMoneyActionClickListener(this, item, position));
    itemView.setOnClickListener(new ActMoneyItemClickListener(this, item, position));
    return itemView;
  }
}
