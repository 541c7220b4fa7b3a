package com.zaltetia.mobile.ui.activity.listener;

import com.zaltetia.mobile.model.res.bbs.opinion.OpinionData;
import com.zaltetia.mobile.ui.bbs.view.OpinionItemView;

/**
 * Told when one side of an opinion row is voted for; supportID names the chosen side.
 */
public interface OnItemOpinionClickListener {

	void onOpinionViewClick(String topicId, String supportID, OpinionItemView view, OpinionData itemData);
}
