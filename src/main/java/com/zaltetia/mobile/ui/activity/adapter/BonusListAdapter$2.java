package com.zaltetia.mobile.ui.activity.adapter;

import com.zaltetia.mobile.biz.order.res.OffSet;
import com.zaltetia.mobile.widget.TableView;

/**
 * Applies the offset's selected flag to the row. The flag is read when run() executes, not when
 * the task is created.
 */
class BonusListAdapter$2 implements Runnable {
	final BonusListAdapter adapter;
	final TableView view;
	final OffSet offSet;

	BonusListAdapter$2(BonusListAdapter adapter, TableView view, OffSet offSet) {
		this.adapter = adapter;
		this.view = view;
		this.offSet = offSet;
	}

	@Override
	public void run() {
		view.setSelected(offSet.isSelected);
	}
}
