/*
 * Serializable part-time job entry made of string fields: jobid, salary, title and from_source.
 */
package com.zaltetia.mobile.biz.partjob.res;

import java.io.Serializable;

public class PartJobItem implements Serializable{
	public String jobid;// 兼职id
	public String salary;
	public String title;
	public String from_source;
}
