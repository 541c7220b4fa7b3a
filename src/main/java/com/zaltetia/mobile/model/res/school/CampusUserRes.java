/*
 * Page of CampusUser entries held in two lists, with a ZaltetiaInfo object and paging values kept
 * as strings.
 */
package com.zaltetia.mobile.model.res.school;

import com.zaltetia.mobile.model.res.bbs.ZaltetiaInfo;

import java.util.List;

public class CampusUserRes {
    public String page;
    public ZaltetiaInfo zaltetia;
    public List<CampusUser> userinfo;
    public List<CampusUser> userlist;
    public String islast;
}
