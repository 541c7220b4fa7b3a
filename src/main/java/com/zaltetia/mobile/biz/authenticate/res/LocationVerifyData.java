/*
 * Campus verification result: a status id and a message.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import java.io.Serializable;

public class LocationVerifyData implements Serializable {

	public int id;
	public String msg;

}
