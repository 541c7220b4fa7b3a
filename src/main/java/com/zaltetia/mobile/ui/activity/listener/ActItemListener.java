package com.zaltetia.mobile.ui.activity.listener;

import com.zaltetia.mobile.model.res.act.ActInfo;

/**
 * Told when an activity row is tapped.
 */
public interface ActItemListener {

	void onItemClick(ActInfo info);
}
