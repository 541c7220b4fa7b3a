/*
 * Page of NearUserInfo users with page and islast strings and an int count.
 */
package com.zaltetia.mobile.model.res.nearby;

import com.zaltetia.mobile.user.info.NearUserInfo;

import java.util.List;

public class NearUserListData {
    public String page;
    public String islast;
    public int count;
    public List<NearUserInfo> userinfo;

}
