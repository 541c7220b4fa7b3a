package com.zaltetia.mobile.ui.activity.listener;

import com.zaltetia.mobile.model.res.act.ActInfo;

/**
 * Told when a row of an activity list is tapped.
 */
public interface ActHotViewListener {

	void onItemClick(ActInfo info);
}
