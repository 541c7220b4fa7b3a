/*
 * Adapts a list of MsgInfo conversation entries into PMsgItemView rows for a list view.
 * updateMessageList replaces or extends the list. getView fills a new or recycled row from the
 * entry at that position: avatar, optional topic preview, name, last message, time, sex icon and
 * school, unread count and badges.
 */
package com.zaltetia.mobile.ui.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.ui.message.PMsgItemView;
import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgAdapter extends BaseAdapter {
	private List<MsgInfo> messages = new ArrayList<MsgInfo>();
	private Context context;

	public PrivateMsgAdapter(Context context) {
		// The application context is kept so the adapter holds no activity. Starting an activity
		// from it requires FLAG_ACTIVITY_NEW_TASK, which the head click adds below.
		this.context = context.getApplicationContext();
	}

	public void updateMessageList(List<MsgInfo> messages, boolean append) {
		// When append is false the list is cleared first, so a null list with append false empties
		// the adapter. The view is notified in every case.
		if (append == false) {
			this.messages.clear();
		}
		if (messages != null) {
			this.messages.addAll(messages);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MsgInfo info = messages.get(position);
		PMsgItemView itemView;
		if (convertView == null) {
			itemView = new PMsgItemView(context);
		} else {
			itemView = (PMsgItemView) convertView;
		}

		// Listeners are cleared before rebinding because a recycled row may still carry the click
		// handler of a different entry.
		itemView.headContainer.setOnClickListener(null);
		if (!TextUtils.isEmpty(info.usericon)) {
			itemView.avatar.setImageURI(Uri.parse(info.usericon));
		} else {
			itemView.avatar.setImageURI((Uri) null);
		}
		if (TextUtils.isEmpty(info.topicid)) {
			itemView.headContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OtherIndexActivity_.class);
					intent.putExtra("userid", info.userid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		itemView.msgContainer.setOnClickListener(null);
		if (!TextUtils.isEmpty(info.topicid)) {
			itemView.msgContainer.setVisibility(View.VISIBLE);
			// A topic picture wins over the topic text, and only one of the two is visible.
			if (!TextUtils.isEmpty(info.topic_pic)) {
				itemView.msgPicView.setImageURI(Uri.parse(info.topic_pic));
				itemView.msgContentView.setVisibility(View.GONE);
				itemView.msgPicView.setVisibility(View.VISIBLE);
			} else {
				if ("-1000001".equals(info.topicid)) {
					itemView.msgContentView.setText("身边的人");
				} else {
					itemView.msgContentView.setText(info.topic_text);
				}
				itemView.msgContentView.setVisibility(View.VISIBLE);
				itemView.msgPicView.setVisibility(View.GONE);
			}
		} else {
			itemView.msgContainer.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(info.username)) {
			itemView.nameView.setText(info.username);
		} else {
			itemView.nameView.setText("");
		}

		itemView.contentView.setText(info.type == 1 ? "[图片]" : info.content);
		itemView.timeView.setText(TimeUtil.getPassedPostTime(info.time));
		// Only "f" selects the female icon; any other value, including null, gets the male one.
		Drawable drawable = context.getResources().getDrawable("f".equals(info.sex) ? R.drawable.icon_female : R.drawable.icon_male);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// intrinsic size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		itemView.sexAndCampusView.setCompoundDrawables(drawable, null, null, null);
		itemView.sexAndCampusView.setText(info.school);

		if (info.pmsg_count > 0) {
			itemView.notifyView.setText(info.pmsg_count + "");
			itemView.notifyView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the row layout.
			itemView.notifyView.setVisibility(View.INVISIBLE);
		}

		itemView.annoyView.setVisibility(TextUtils.isEmpty(info.topicid) ? View.GONE : View.VISIBLE);
		if (info.v > 1) {
			itemView.vipView.setVisibility(View.VISIBLE);
			itemView.vipView.setImageDrawable(new UserToolsView(this.context).setVipImg(info.v));
		} else {
			itemView.vipView.setVisibility(View.GONE);
		}
		// The first row gets 17, the last gets 18 and the others 19. With 3 rows, positions 0, 1
		// and 2 map to 17, 19 and 18; a single row gets 17.
		itemView.setType(position == 0 ? 17 : (position == this.getCount() - 1 ? 18 : 19));
		return itemView;
	}
}
