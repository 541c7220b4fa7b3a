/*
 * BaseResModel response whose data pairs a topic list with a user list.
 */
package com.zaltetia.mobile.model.res.school;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CampusTopicListRes extends BaseResModel {
	public CampusTopicRes data;
}
