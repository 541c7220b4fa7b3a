/*
 * Serializable holder of a minimum and maximum price, both kept as strings.
 */
package com.zaltetia.mobile.biz.order;

import java.io.Serializable;

public class PriceInterval implements Serializable {

    // 最低价
    public String min_price;

    // 最高价
    public String max_price;

}
