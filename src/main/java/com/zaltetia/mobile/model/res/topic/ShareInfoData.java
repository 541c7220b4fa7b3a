/*
 * Holds the share URL that is returned inside GetShareDataRes.
 */
package com.zaltetia.mobile.model.res.topic;

public class ShareInfoData {
	public String share_url;
}
