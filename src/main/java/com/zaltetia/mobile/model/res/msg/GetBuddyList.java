/*
 * Page of MsgInfo buddy entries with an isLast string paging flag.
 */
package com.zaltetia.mobile.model.res.msg;

import java.util.List;

public class GetBuddyList {
    public String isLast;
    public List<MsgInfo> buddy_info;
}
