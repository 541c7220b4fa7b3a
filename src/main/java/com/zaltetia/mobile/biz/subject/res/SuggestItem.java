/*
 * Holds one suggestion's text, its mode, and a flag marking it new.
 */
package com.zaltetia.mobile.biz.subject.res;

public class SuggestItem {

	/**
	 * 建议
	 */
	public String suggest;
	/**
	 * 建议方式
	 */
	public String mode;

	public boolean newSuggest;
}
