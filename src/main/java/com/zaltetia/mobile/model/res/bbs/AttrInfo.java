/*
 * Plain holder for the description, image and title strings of an attribute.
 */
package com.zaltetia.mobile.model.res.bbs;

public class AttrInfo {
	public String desc;
	public String img;
	public String title;
}
