/*
 * BaseResModel response whose data is a list of SchoolModel entries.
 */
package com.zaltetia.mobile.model.res.school;

import com.zaltetia.mobile.model.res.BaseResModel;

import java.util.List;

public class GetSchoolListRes extends BaseResModel {
	public List<SchoolModel> data;
}
