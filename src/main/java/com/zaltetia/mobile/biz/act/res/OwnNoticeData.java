/*
 * Payload of getOwnNoticeData. It holds packetlist task items, activities, attrconfig and danmaku
 * lists, one BannerItem in banner (not a list, unlike BoardListData), and the xiaonei and tael
 * values.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.model.res.bbs.ZaltetiaInfo;

import java.util.List;

public class OwnNoticeData {
    public List<TaskMoneyListItem> packetlist;
    public ZaltetiaInfo zaltetia;
    public String danmubg;
    public BannerItem banner;
    public List<ActInfo> actlist;
    public String xiaonei;
    public int tael;
    public List<AttrItem> attrconfig;
    public List<DanmakuItem> danmulist;
}
