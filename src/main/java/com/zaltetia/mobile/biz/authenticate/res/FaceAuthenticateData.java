/*
 * Face check reply: prompt text, button label and a required-or-not status.
 */
package com.zaltetia.mobile.biz.authenticate.res;

public class FaceAuthenticateData {
	public String msg;
	public String btn;
	public int status;//0：需要进行人脸识别 1:不需要识别人脸
}
