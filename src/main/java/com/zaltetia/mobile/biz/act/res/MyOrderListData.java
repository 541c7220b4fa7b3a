/*
 * One page of order items, with islast kept as a string and page as an int.
 */
package com.zaltetia.mobile.biz.act.res;

import java.util.List;

public class MyOrderListData {
    public String islast;
    public int page;
    public List<MyOrderItem> list;
}
