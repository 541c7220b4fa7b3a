/*
 * Serializable record of one order row. Prices and totals are kept as strings, and there are two
 * separate status ints (status and orderstatus). The card type is held both as card_type and as
 * card_type_string.
 */
package com.zaltetia.mobile.biz.act.res;

import java.io.Serializable;

public class MyOrderItem implements Serializable {
    public long businessid;
    public String icon;
    public int status;
    public int orderstatus;
    public String orderid;
    public String act_name;
    public String place;
    public String begintime;
    public String acttime;
    public String price;
    public String tradetime;
    public String express;
    public int buynum;
    public int buytime;
    public String totalprice;
    public String card_num;
    public String card_type;
    public String card_type_string;
}
