package com.zaltetia.mobile.ui.activity.listener;

import android.view.View;

import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActItemView;

/**
 * Told when one of the action views (like, share, comment ...) of an activity row or card is
 * tapped; type names the action.
 */
public interface ActCardViewListener {

	void onHotViewClick(String type, View view, ActItemView itemView, ActInfo info);
}
