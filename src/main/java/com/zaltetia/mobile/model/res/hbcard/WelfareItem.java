/*
 * Serializable welfare entry listed by GoodsHomeIndexData; every field is a String except status,
 * which is an int.
 */
package com.zaltetia.mobile.model.res.hbcard;

import java.io.Serializable;

public class WelfareItem implements Serializable {
	public String welfareid;
	public String title;
	public String card_type;
	public String logo;
	public String type;
	public String code;
	public String businessname;
	public String end_time;
	public String status_desc;
	public int status;
}
