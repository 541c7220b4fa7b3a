/*
 * Binds notification records to recycled NotifyItemView rows in a list. updateMessageList replaces
 * or extends the adapter's own list and triggers a redraw. getView then fills one row from one
 * NotifyInfo: the type code decides which of the content text, picture, reply box and message
 * image are shown, and taps on the message image and the avatar open other screens. Each of the
 * three type branches sets all four of those views' visibility, so a recycled row never keeps
 * another row's layout.
 */
package com.zaltetia.mobile.adapter.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.model.res.presonsetting.notify.NotifyInfo;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.ui.notify.NotifyItemView;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonMsgAdapter extends BaseAdapter {
    private List<NotifyInfo> messageList = new ArrayList<NotifyInfo>();
	protected Context appContext;
	
    public PersonMsgAdapter(Context context) 
    {
        // Only the application context is kept, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, which both click handlers add.
        appContext = context.getApplicationContext();
    }
    
    /**
     * With isLoadMore false the old items are dropped first; with true the new ones go after them.
     * The list must not be null, because ArrayList.addAll throws on null.
     */
    public void updateMessageList(List<NotifyInfo> list, boolean isLoadMore) {
        if (!isLoadMore) {
        	messageList.clear();
        }
        messageList.addAll(list);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public NotifyInfo getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {     
		final NotifyInfo info = messageList.get(position);
		NotifyItemView itemView = null;
		
        if (convertView == null) {
        	itemView = new NotifyItemView(appContext);
        } else {
        	// The cast assumes the list only hands back views that this adapter created.
        	itemView = (NotifyItemView)convertView; 
        }
        
        // The digest set here is replaced in the final else branch by msg or cmtcontent.
        itemView.contentText.setText(info.digest);
        itemView.timeText.setText(TimeUtil.getPassedPostTime(info.time));
        
        // Any fromsex other than "f", including null, gets the male icon. setCompoundDrawables
        // draws nothing sized unless bounds are set, hence the next line.
        Drawable drawable = appContext.getResources().getDrawable(("f".equals(info.fromsex)) ? R.drawable.icon_female : R.drawable.icon_male);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        itemView.userSexAndCampusText.setCompoundDrawables(drawable, null, null, null);
        itemView.userSexAndCampusText.setText(info.from_school);
       
		// These four type codes show only the picture; type 50 shows only the text; every other
		// type shows the text plus an optional reply box and message image.
		if (info.type == 13 || info.type == 23 || info.type == 33 || info.type == 43) {
        	itemView.contentText.setVisibility(View.GONE);
        	itemView.picImage.setVisibility(View.VISIBLE);
        	itemView.replyContainer.setVisibility(View.GONE);
        	itemView.msgImage.setVisibility(View.GONE);
        } else if(info.type==50){
        	itemView.contentText.setVisibility(View.VISIBLE);
        	itemView.picImage.setVisibility(View.GONE);
        	itemView.replyContainer.setVisibility(View.GONE);
        	itemView.msgImage.setVisibility(View.GONE);
        }else {
        	itemView.contentText.setVisibility(View.VISIBLE);
        	itemView.picImage.setVisibility(View.GONE);
        	
        	// msg wins; an empty or null msg falls back to cmtcontent.
        	if (TextUtils.isEmpty(info.msg)) {
        		itemView.contentText.setText(info.cmtcontent);
        	} else {
        		itemView.contentText.setText(info.msg);
        	}
			
        	if (!TextUtils.isEmpty(info.msg_context)) {
        		itemView.replyContainer.setVisibility(View.VISIBLE);
            	itemView.replyContentText.setText(info.msg_context);
        	} else {
        		itemView.replyContainer.setVisibility(View.GONE);
        	}
        	
        	if (!TextUtils.isEmpty(info.msg_pic)) {
        		itemView.msgImage.setVisibility(View.VISIBLE);
        		// The same URI is also collected into topic_pic_array, which the image click
        		// listener below hands to the album screen.
        		itemView.msgImage.setImageURI(Uri.parse(info.msg_pic));
        		
        		// getView runs on every rebind, so add the picture only once
        		if (!info.topic_pic_array.contains(info.msg_pic)) {
        			info.topic_pic_array.add(info.msg_pic);
        		}
        	} else {
        		itemView.msgImage.setVisibility(View.GONE);
        	}
        }
        
		// The listener is replaced on every bind so it captures this position's info, even when
		// msgImage is hidden. The album screen receives the whole topic_pic_array under
		// "scanPathList".
		itemView.msgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(appContext,ScanAlbumActivity_.class);
				intent.putStringArrayListExtra("scanPathList", info.topic_pic_array);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			}
		});
		
        // Both info views are reset to hidden first. Type 50 leaves them hidden; other types show
        // the image when pic is set, otherwise the digest as text.
        itemView.infoContentText.setVisibility(View.GONE);
        itemView.infoImage.setVisibility(View.GONE);
        if (info.type != 50) {
			if (!TextUtils.isEmpty(info.pic)) {
				itemView.infoImage.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(info.pic)) {
					itemView.infoImage.setImageURI(Uri.parse(info.pic));
				}
			} else {
				itemView.infoImage.setVisibility(View.GONE);
				itemView.infoContentText.setVisibility(View.VISIBLE);
				itemView.infoContentText.setText(info.digest);
			}			
		}


		// A club record shows the club's v, name and logo; otherwise the sender's. Only v == 2
		// shows the badge. A null URI clears the avatar left by a recycled row.
		if (info.club_info != null) {
			itemView.vipIcon.setVisibility((info.club_info.v == 2) ? View.VISIBLE : View.GONE);
			itemView.styleDescText.setText(info.club_info.club_name);
			
			if (!TextUtils.isEmpty(info.club_info.club_logo)) {
				itemView.headerPortrait.setImageURI(Uri.parse(info.club_info.club_logo));
			} else {
				itemView.headerPortrait.setImageURI((Uri) null);
			}
		} else {
			itemView.vipIcon.setVisibility((info.v == 2) ? View.VISIBLE : View.GONE);
			itemView.styleDescText.setText(info.fromname);
			
			if (!TextUtils.isEmpty(info.fromicons)) {
				itemView.headerPortrait.setImageURI(Uri.parse(info.fromicons));
			} else {
				itemView.headerPortrait.setImageURI((Uri) null);
			}
		}

		itemView.headerPortrait.setOnClickListener(null);
		itemView.headerPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Intent intent = null;
        		
        		// 普通认证用户
                if (info.club_info == null) {
                	intent = new Intent(appContext, OtherIndexActivity_.class);
                	intent.putExtra("userid", info.from_userid);
    			}

                if (intent == null) {
                	return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
		itemView.sourceNameText.setText(Html.fromHtml("<font color='#dddddd'>来自</font><font color='#ffcd00'>" + info.type_name + "</font>"));
		
        // The row style depends on position: the first row gets 17, the last 18, the rest 19. With
        // a single row, position 0 matches first, so it gets 17, not 18.
        if (position == 0) {
        	itemView.setType(17);
		} else if (position == getCount() - 1) {
			itemView.setType(18);
		} else {
			itemView.setType(19);
		}

        return itemView;
	}
}
