/*
 * Screenshot size, aspect ratio and image URL, bound from JSON by name.
 */
package com.zaltetia.mobile.biz.ads.res;

public class Screenshots { 
	public int widht;
	public int height;
	public float aspectRatio;
	public String url;
}
