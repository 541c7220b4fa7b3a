/*
 * Page of CollectionInfo entries, where both the count and islast arrive as strings.
 */
package com.zaltetia.mobile.model.res.presonsetting.collect;

import java.util.List;

public class CollectionRes {
    public String collect_count;
    public String islast;
    public List<CollectionInfo> collectinfo;
}
