/*
 * Describes one board and is Serializable. Equality and hashing depend only on attr, so two items
 * with the same attr count as equal in sets, maps and list lookups, whatever their title,
 * pictures, unread count or status.
 */
package com.zaltetia.mobile.biz.config.res;

import java.io.Serializable;

public class TabItem implements Serializable {
    private static final long serialVersionUID = 8478784832458917594L;
    public String attr;
    public String title;
    public String android_pic_w;
    public String android_pic_b;
    public String android_pic_high_w;
    public String android_pic_high_b;
    public String android_header_pic;
    public String post_topic_pic;
    public String desc;
    public String background;
    public int has_unread;
    public boolean status;
    public int ishot;// 是否开启热门
    public String post_topic_pic_high;
    @Override
    public int hashCode() {
        // A null attr hashes to 0, which stays consistent with equals treating two null attrs as
        // equal.
        return attr != null ? attr.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TabItem tabItem = (TabItem) o;

        if (attr != null ? !attr.equals(tabItem.attr) : tabItem.attr != null) return false;

        return true;
    }
}
