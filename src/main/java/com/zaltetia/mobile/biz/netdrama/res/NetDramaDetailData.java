/*
 * Wraps the drama detail head record in the topicInfo field.
 */
package com.zaltetia.mobile.biz.netdrama.res;

public class  NetDramaDetailData{
	public DramaDetailHeadData  topicInfo ;
}
