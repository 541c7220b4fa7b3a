/*
 * Backs a list of stores with ActStoreView rows. updateListView replaces or appends the stores,
 * and clearStoreList empties them; both refresh the list. formatDistance turns metres into display
 * text.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.biz.life.res.StoreInfo;
import com.zaltetia.mobile.ui.activity.ActStoreView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActStoreAdapter extends BaseAdapter
{
    private Context context;
    private List<StoreInfo> stores = new ArrayList();

    public ActStoreAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * With append false the old stores are dropped first; a null list adds nothing, and the list
     * is refreshed either way.
     */
    public void updateListView(boolean append, List<StoreInfo> list)
    {
        if (!append) {
            this.stores.clear();
        }
        if (list != null)
            this.stores.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.stores.size();
    }

    @Override
    public StoreInfo getItem(int position)
    {
        return this.stores.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ActStoreView storeView = (ActStoreView)(convertView == null ? new ActStoreView(this.context) : convertView);
        StoreInfo info = this.stores.get(position);
        // ActStoreView binds the store itself (icon, texts, distance and address, a tap opens the store).
        storeView.updateViews(info);
        return storeView;
    }

    public void clearStoreList()
    {
        this.stores.clear();
        notifyDataSetChanged();
    }

    /**
     * Zero or less gives "". For 1500 the pattern gives "1.5 ", parseDouble trims it to 1.5, and
     * the result is "1.5km". For 2000 the result is "2.0km". For 999 the result is "999m".
     */
    public String formatDistance(int distance)
    {
        if (distance <= 0)
            return "";
        if (distance >= 1000)
            return Double.parseDouble(new DecimalFormat("0.0 ")
                    .format(distance / 1000.0D))
                    + "km";
        return distance + "m";
    }
}
