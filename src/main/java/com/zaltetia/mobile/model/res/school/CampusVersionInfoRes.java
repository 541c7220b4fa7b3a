/*
 * BaseResModel response that SchoolListReader receives when it checks the campus list version.
 */
package com.zaltetia.mobile.model.res.school;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CampusVersionInfoRes extends BaseResModel {
	public CampusVersionInfo data;
}
