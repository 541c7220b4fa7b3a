/*
 * Four integers: join_num, subject_num and the blue and red percentages.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

public class OpinionPercentageData {
	public int join_num;
	public int subject_num;
	public int blue_point_percent;
	public int red_point_percent;
}
