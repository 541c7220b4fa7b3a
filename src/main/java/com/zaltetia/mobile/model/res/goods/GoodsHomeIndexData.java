/*
 * Serializable holder that pairs a list of ActInfo goods with a list of WelfareItem discount
 * entries.
 */
package com.zaltetia.mobile.model.res.goods;

import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.hbcard.WelfareItem;

import java.io.Serializable;
import java.util.List;

public class GoodsHomeIndexData implements Serializable {
	public List<ActInfo> goodslist;//商品列表
	public List<WelfareItem> welfarelist;//优惠列表
}
