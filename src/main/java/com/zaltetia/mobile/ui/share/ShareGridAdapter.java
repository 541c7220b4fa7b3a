package com.zaltetia.mobile.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.share.model.ShareItem;

import java.util.List;

/**
 * Platform icons of the share popup, in the order of the list it is given.
 */
public class ShareGridAdapter extends BaseAdapter {

    private Context context;
    private List<ShareItem> shareItems;

    public ShareGridAdapter(Context context, List<ShareItem> shareItems) {
        this.context = context;
        this.shareItems = shareItems;
    }

    @Override
    public int getCount() {
        return shareItems.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return shareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.shareIcon)).setImageResource(shareItems.get(position).iconRes);
        return convertView;
    }
}
