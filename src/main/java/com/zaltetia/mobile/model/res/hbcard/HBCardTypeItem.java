/*
 * Serializable entry describing one card type, with a double price and text fields.
 */
package com.zaltetia.mobile.model.res.hbcard;

import java.io.Serializable;

public class HBCardTypeItem implements Serializable {
    public String id;
    public String card_type;
    public double price;
    public String intro;
    public String click;
}
