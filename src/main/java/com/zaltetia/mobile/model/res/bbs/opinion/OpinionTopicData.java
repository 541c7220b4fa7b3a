/*
 * Wraps a list of SubjectItem from the subject biz package.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

import com.zaltetia.mobile.biz.subject.res.SubjectItem;

import java.util.List;

public class OpinionTopicData {

	public List<SubjectItem> list;
}
