/*
 * Payload of getDanmuList: the danmaku items for one activity.
 */
package com.zaltetia.mobile.biz.act.res;

import java.io.Serializable;
import java.util.List;

public class DanmakuListData implements Serializable {
    public List<DanmakuItem> danmulist;
}
