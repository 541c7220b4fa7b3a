/*
 * Holds the home page payload as one list per section plus a tael string.
 * MainPageListAdapter.updateMainPageData hands each list to the matching section adapter.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.biz.life.res.CategoryItem;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaItem;
import com.zaltetia.mobile.biz.partjob.res.PartJobItem;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class HomeListData {

    /**
     * Every list starts empty rather than null, so code reading a freshly built instance can
     * iterate it without null checks.
     */
    public List<CategoryItem> category = new ArrayList<CategoryItem>();

    public List<BannerItem> banner = new ArrayList<BannerItem>();

    public List<ActInfo> act = new ArrayList<ActInfo>();

    public List<NetDramaItem> netdrama = new ArrayList<NetDramaItem>();

    public List<SocializeItem> social = new ArrayList<SocializeItem>();

    public List<PartJobItem> partjob = new ArrayList<PartJobItem>();

    public String tael;
}
