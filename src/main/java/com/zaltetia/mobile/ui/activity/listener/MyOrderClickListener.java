package com.zaltetia.mobile.ui.activity.listener;

import com.zaltetia.mobile.biz.act.res.MyOrderItem;

/**
 * Told when a row of the order list is tapped.
 */
public interface MyOrderClickListener {

	void ActItemOrderClickListener(MyOrderItem item, int position);
}
