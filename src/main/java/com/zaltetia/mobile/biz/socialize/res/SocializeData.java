/*
 * Holds SocializeItem entries alongside banner items, islast and num.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.model.res.act.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class SocializeData {

    /**
     * Starts empty, while banner stays null until assigned.
     */
    public List<SocializeItem> list = new ArrayList<SocializeItem>();

    /**
     * 广告Banner
     */
    public List<BannerItem> banner;

    public String islast;

    public int num;
}
