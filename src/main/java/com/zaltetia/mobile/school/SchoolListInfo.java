package com.zaltetia.mobile.school;

import java.util.List;

public class SchoolListInfo {

	public String index;
	
	public List<SchoolInfo> schoollist;
}
