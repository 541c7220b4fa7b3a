/*
 * One page of MemberInfo with a member_count total and string islast.
 */
package com.zaltetia.mobile.model.res.club;

import java.util.List;

public class MemberListData {
    public int member_count;
    public List<MemberInfo> member_list;
    public String islast;
}
