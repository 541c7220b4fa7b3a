/*
 * Payload of a share data response, made of a single URL field.
 */
package com.zaltetia.mobile.model.res.bbs;

public class ShareInfoData {

	/**
	 * 仅分享成功返回,
	 */
	public String share_url;//分享地址
}
