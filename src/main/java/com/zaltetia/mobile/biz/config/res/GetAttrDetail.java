/*
 * Board detail payload: the attr key, its description and a list of AttrUser entries.
 */
package com.zaltetia.mobile.biz.config.res;

import java.util.List;

public class GetAttrDetail {

    public String attr;
    public String desc;
    public List<AttrUser> bmlist;
}
