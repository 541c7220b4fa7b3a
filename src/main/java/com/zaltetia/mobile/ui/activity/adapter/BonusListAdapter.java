/*
 * Shows a list of selectable offsets as TableView rows, each labelled with a name and an orange
 * price, and lets the user toggle rows by tapping. A tap flips the item's isSelected flag and
 * redraws. getTotalBonus and getBonusType then read the selection back, summing packet amounts and
 * joining type values with "|". Selection lives on the OffSet objects themselves, which are the
 * same objects the caller passed to updateList.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.res.OffSet;
import com.zaltetia.mobile.widget.TableView;

import java.util.ArrayList;
import java.util.List;

public class BonusListAdapter extends BaseAdapter {
	private List<OffSet> offsetList = new ArrayList<OffSet>();
	private Context context;

	public BonusListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return offsetList.size();
	}

	@Override
	public Object getItem(int position) {
		return offsetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// New rows are built in code rather than inflated, with the check image and selectable
		// mode set once; recycled rows keep those settings.
		if (view == null) {
			TableView row = new TableView(context);
			row.setCheckableImage(R.drawable.check_pay_bg);
			row.setSelectable(true);
			view = row;
		}
		final TableView row = (TableView) view;
		final OffSet item = offsetList.get(position);
		// The three &nbsp; entities put spaces before the price and &#165; is the yen sign, so
		// name "A" with packet "5" renders as "A   ¥5" with the price part coloured.
		String html = item.name
				+ "<font color='#ff5500'>&nbsp;&nbsp;&nbsp;" + "&#165;" + item.packet + "</font>";
		Spanned spanText = Html.fromHtml(html);

		row.setLeftText(spanText);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateSelectStatus(position);
			}
		});
		// The selected state is applied in a task posted to the parent, so it runs on the UI
		// thread after getView has returned.
		parent.post(new Runnable() {

			public void run() {
				row.setSelected(item.isSelected);
			}
		});
		// 17: first row, 18: last row, 19: middle row
		row.setType(position == 0 ? TableView.TYPE_TOP : position == getCount() - 1 ? TableView.TYPE_BOTTOM
				: TableView.TYPE_CENTER);
		return view;
	}

	/**
	 * A null list clears every row; the redraw happens either way.
	 */
	public void updateList(ArrayList<OffSet> list) {
		offsetList.clear();
		if (list != null) {
			offsetList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void updateSelectStatus(int position) {
		// Positions at or past the end are ignored without a redraw.
		if (position < offsetList.size()) {
			offsetList.get(position).isSelected = !offsetList.get(position).isSelected;
			notifyDataSetChanged();
		}
	}

	/**
	 * Unselected rows add nothing: two selected rows with packet "1.5" and "2" give 3.5. A packet
	 * that isn't a number makes parseDouble throw NumberFormatException.
	 */
	public double getTotalBonus() {
		double totalBonus = 0;
		for (OffSet os : offsetList) {
			totalBonus = os.isSelected ? totalBonus + Double.parseDouble(os.packet) : totalBonus;
		}
		return totalBonus;
	}

	/**
	 * Each selected type gets a trailing "|" and the last one is cut off, so selected types "a"
	 * and "b" give "a|b"; with nothing selected the result is "".
	 */
	public String getBonusType() {
		String bonusTypes = "";
		for (OffSet os : offsetList) {
			bonusTypes = os.isSelected ? bonusTypes + os.type + "|" : bonusTypes;
		}
		return bonusTypes.length() > 0 ? bonusTypes.substring(0, bonusTypes.length() - 1) : bonusTypes;
	}

	/**
	 * Runnable that copies one OffSet's selected flag onto a row view, the same work as the
	 * anonymous task posted in getView.
	 */
	static class ShowSelectedTask implements Runnable {
		final BonusListAdapter adapter;
		final TableView view;
		final OffSet offSet;

		ShowSelectedTask(BonusListAdapter adapter, TableView view, OffSet offSet) {
			this.adapter = adapter;
			this.view = view;
			this.offSet = offSet;
		}

		@Override
		public void run() {
			view.setSelected(offSet.isSelected);
		}
	}
}
