/*
 * Payload shared by every list method that returns BoardListRes, so it carries fields for several
 * kinds of list. These include two ActInfo lists (actlist and actinfo), a banner list and a
 * bannerlist, attribute and danmaku lists, and paging fields where islast is a string and page is
 * an int.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.model.res.bbs.ZaltetiaInfo;

import java.io.Serializable;
import java.util.List;

public class BoardListData implements Serializable {
    private static final long serialVersionUID = -1542426402483464302L;

    public ZaltetiaInfo zaltetia;
    public String danmubg;
    public int split;
    public List<ActInfo> actlist;
    public List<ActInfo> actinfo;

    public List<BannerItem> banner;

    public String islast;
    public int page;
    public int reporter;
    public int act_count;
    public List<AttrItem> attrlist;
    public List<BannerItem> bannerlist;
    public List<DanmakuItem> danmulist;
}
