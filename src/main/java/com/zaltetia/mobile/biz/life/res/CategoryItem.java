/*
 * One life-circle category, with its name, icon, target URL, numeric id and description. It also
 * carries a UI selection flag.
 */
package com.zaltetia.mobile.biz.life.res;

public class CategoryItem {

	// 名称
	public String name;
	// 图标
	public String icon;
	// 跳转的URL
	public String dest_url;
	// 分类id
	public int category;
	// 描述
	public String desc;
	/**
	 * Neither constructor sets this flag, so it starts false.
	 */
	public boolean selected;

	public CategoryItem() {
	}

	/**
	 * Sets only category, name and desc; icon and dest_url stay null.
	 */
	public CategoryItem(int category, String name, String desc) {
		this.category = category;
		this.name = name;
		this.desc = desc;
	}
}
