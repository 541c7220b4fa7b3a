package com.zaltetia.mobile.adapter.activity;

import android.view.View;

import com.zaltetia.mobile.model.res.act.ActInfo;

/**
 * Row tap of ActMoreLifeAdapter: hands the row's activity to the adapter's listener, when one was
 * given.
 */
class ActMoreLifeItemClickListener implements View.OnClickListener {

	private final ActMoreLifeAdapter adapter;
	private final ActInfo actInfo;

	ActMoreLifeItemClickListener(ActMoreLifeAdapter adapter, ActInfo actInfo) {
		this.adapter = adapter;
		this.actInfo = actInfo;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(actInfo);
		}
	}
}
