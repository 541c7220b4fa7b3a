/*
 * Flat, method-free record of one opinion entry: string content fields plus integer id, status,
 * tags, counts, add_time and red and blue percentages.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

public class OpinionData {

	public String pic;
	public int status;
	public String text;
	public int join_num;
	public String support;
	public int id;
	public int red_point_percent;
	public String  blue_point;
	public int subject_num;
	public int add_time;
	public int tags;
	public int blue_point_percent;
	public String title;
    public String userid;
    public String red_point;
}
