/*
 * One page of opinions: an int page number, a string islast, OpinionData and RecommentItem lists,
 * and an AttrInfo.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

import com.zaltetia.mobile.model.res.bbs.AttrInfo;
import com.zaltetia.mobile.model.res.bbs.RecommentItem;

import java.util.List;

public class OpinionRes {
	
	public int page;
	public String islast;
	public List<OpinionData> list;
	public List<RecommentItem> xiaozulist;
	public AttrInfo attrinfo;

}
