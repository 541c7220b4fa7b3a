/*
 * Page of ChatInfo messages with an islast flag and a url_allowed switch.
 */
package com.zaltetia.mobile.model.res.msg;

import java.util.List;

public class GetMessageList {
    public String islast;
    public List<ChatInfo> pmsg_info;
    public boolean url_allowed;
}
