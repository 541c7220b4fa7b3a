package com.zaltetia.mobile.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.model.res.msg.ChatInfo;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.message.ChatItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one private chat, oldest first, one ChatItemView each. A row whose message is new
 * (status 0) or marked for resending (status 6) is sent by its ChatItemView when it is drawn.
 */
public class ChatListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The other person of the chat.
     */
    private MsgInfo chatPerson;
    /**
     * Topic the chat started from, or null.
     */
    private String topicId;
    private List<ChatInfo> chatList = new ArrayList<ChatInfo>();

    public ChatListAdapter(Context context, MsgInfo chatPerson, String topicId) {
        this.context = context;
        this.chatPerson = chatPerson;
        this.topicId = topicId;
    }

    public List<ChatInfo> getChatList() {
        return chatList;
    }

    /**
     * type 0 replaces the messages, 1 adds newer ones after them, 2 puts older ones before them.
     */
    public void updateChatList(List<ChatInfo> list, int type) {
        if (type == 0) {
            chatList.clear();
        }
        if (list != null) {
            if (type == 2) {
                chatList.addAll(0, list);
            } else {
                chatList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a message the user just wrote at the end.
     */
    public void addChatInfo(ChatInfo chatInfo) {
        chatList.add(chatInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemView itemView = convertView == null ? new ChatItemView(context) : (ChatItemView) convertView;
        ChatInfo chatInfo = chatList.get(position);
        // The other person's avatar is shown from to_usericon; messages from the server may leave
        // it out.
        if (chatInfo.to_usericon == null && chatPerson != null) {
            chatInfo.to_usericon = chatPerson.usericon;
        }
        itemView.refreshUI(chatInfo, position > 0 ? chatList.get(position - 1) : null, topicId);
        return itemView;
    }
}
