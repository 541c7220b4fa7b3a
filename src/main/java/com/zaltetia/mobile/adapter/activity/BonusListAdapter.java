/*
 * Shows bonus offsets as selectable TableView rows, each showing a name followed by its amount in
 * colored text. Tapping a row flips that offset's isSelected flag and redraws. getTotalBonus adds
 * up the amounts of selected offsets. getBonusType joins the types of selected offsets with "|".
 */
package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.res.OffSet;
import com.zaltetia.mobile.widget.TableView;

import java.util.ArrayList;
import java.util.List;

public class BonusListAdapter extends BaseAdapter {
	
	private Context context;
	private List<OffSet> offsets = new ArrayList<OffSet>();
	
	public BonusListAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		return offsets.size();
	}

	@Override
	public Object getItem(int position) {
		return offsets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		
		
		TableView tv = null;
		
		if (convertview == null){
			tv = new TableView(context);
			tv.setCheckableImage(R.drawable.check_pay_bg);
			tv.setSelectable(true);
		}else{
			tv = (TableView) convertview;
		}
		final TableView tableView = tv;
		final OffSet offset = offsets.get(position);
		// The amount is wrapped in an HTML font tag to color it, with three non-breaking spaces
		// before it.
		tableView.setLeftText(Html.fromHtml(offset.name + "<font color='#ffff4ebb'>&nbsp;&nbsp;&nbsp;¥"+offset.packet+"</font>"));
		tableView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateSelectStatus(position);
			}
		});
		
		// Posting queues the selection on the UI thread, so it runs after getView returns and the
		// row is in place.
		parent.post(new Runnable() {
			
			@Override
			public void run() {
				tableView.setSelected(offset.isSelected);
			}
		});
		
		// The first row gets 17, the last 18 and the others 19. With a single row the first test
		// wins, so it gets 17.
		tableView.setType(position == 0 ? 17 : (position == getCount() - 1 ? 18 : 19));
		
		return tableView;
	}
	
	/**
	 * Always clears first, so a null list leaves the adapter empty.
	 */
	public void updateList(ArrayList<OffSet> list){
		offsets.clear();
		if (list != null){
			offsets.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Positions at or past the end are ignored; a valid position toggles and redraws.
	 */
	public void updateSelectStatus(int position){
		if (position < offsets.size()){
			offsets.get(position).isSelected = !offsets.get(position).isSelected;
			notifyDataSetChanged();
		}
	}
	
	public double getTotalBonus(){
		double value = 0;
		for (OffSet offSet : offsets){
			// Each selected packet string is parsed as a double. Worked: selected "5" and "2.5"
			// give 7.5.
			value = offSet.isSelected ? (Double.parseDouble(offSet.packet) + value) : value;
		}
		return value;
	}
	
	public String getBonusType(){
		String value = "";
		for (OffSet offset : offsets){
			value = offset.isSelected ? (value + offset.type + "|") : value;
		}
		// Drops the trailing separator. Worked: selected types "a" and "b" build "a|b|" and return
		// "a|b"; with none selected the result is "".
		return value.length() > 0 ? value.substring(0, value.length() - 1) : value;
	}
	
}
