/*
 * Holds a single package name string in pkgname.
 */
package com.zaltetia.mobile.biz.encrpt.res;

public class AppItem {
	public String pkgname;
}
