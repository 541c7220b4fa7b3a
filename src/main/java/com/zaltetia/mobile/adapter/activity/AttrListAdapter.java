/*
 * Lists attribute entries in a ListView. Each row shows an icon loaded from attr_icon and the
 * attr_name text, and its views are cached in a ViewHolder kept in the view tag.
 */
package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.AttrItem;

import java.util.ArrayList;
import java.util.List;

public class AttrListAdapter extends BaseAdapter {

	private Context context;
	private List<AttrItem> items = new ArrayList<AttrItem>();
	
	public AttrListAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * A null list is ignored: the current items stay and no redraw happens. An empty list clears
	 * the adapter.
	 */
	public void updateAttrList(List<AttrItem> items){
		if (items != null){
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AttrItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder ;
		if (convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params on the XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.attr_item_layout, null);
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.attrItemImg);
			holder.nameText = (TextView) convertView.findViewById(R.id.attrItemTx);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final AttrItem item = getItem(position);
		holder.icon.setImageURI(Uri.parse(item.attr_icon));
		holder.nameText.setText(item.attr_name);
		return convertView;
	}
	
	private final class ViewHolder{
		public SimpleDraweeView icon;
		public TextView nameText;
	}

}
