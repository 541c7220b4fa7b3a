/*
 * One attribute entry with name, value, color and icon, all kept as strings.
 */
package com.zaltetia.mobile.biz.act.res;

public class AttrItem {
    public String attr_name;
    public String attr;
    public String attr_color;
    public String attr_icon;
}
