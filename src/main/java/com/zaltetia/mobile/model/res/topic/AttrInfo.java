/*
 * Plain holder of a title, a description and an image string.
 */
package com.zaltetia.mobile.model.res.topic;

public class AttrInfo {
	public String desc;
	public String img;
	public String title;
}
