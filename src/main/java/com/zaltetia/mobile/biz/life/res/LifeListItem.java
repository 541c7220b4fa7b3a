package com.zaltetia.mobile.biz.life.res;

import java.io.Serializable;

/**
 * 生活圈列表项：target 为 "shop" 打开商家详情，为 "http" 打开 url
 */
public class LifeListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String url;
	public String target;
}
