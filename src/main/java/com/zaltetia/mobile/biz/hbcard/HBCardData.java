/*
 * Serializable card record returned by the server: display strings, card and card number, mobile,
 * and a nested pair of intro and welfare URLs.
 */
package com.zaltetia.mobile.biz.hbcard;

import java.io.Serializable;

public class HBCardData implements Serializable {
	public String hbcard_display;
	public String hbcard;
	public String lifestyle_display;
	public String cardnum;
	public String mobile;
	public UrlBean url;

	public static class UrlBean {
		public String intro_url;
		public String welfare_url;
	}
}
