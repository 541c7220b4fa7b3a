package com.zaltetia.mobile.biz.order.res;

import java.io.Serializable;

/**
 * 优惠（红包），packet 为金额，isSelected 为本地的选中状态
 */
public class OffSet implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String packet;
	public String type;
	public boolean isSelected;
}
