/*
 * Per-category match counts of a search: activities and users.
 */
package com.zaltetia.mobile.biz.search.res;

public class SearchCountData {
    public int actlist_count;
    public int userlist_count;
}
