package com.zaltetia.mobile.regist.util.filter;

import com.zaltetia.mobile.school.SchoolInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SchoolFilterTest {

	private static SchoolInfo school(String name, String py, String fpy) {
		SchoolInfo school = new SchoolInfo();
		school.name = name;
		school.py = py;
		school.fpy = fpy;
		return school;
	}

	@Test
	public void aSchoolMatchesByNameFullPinyinOrInitialsOnce() {
		SchoolInfo north = school("北方示例大学", "bei,fang,shi,li,da,xue", "b,f,s,l,d,x");
		SchoolInfo tech = school("北方理工学院", "bei,fang,li,gong,xue,yuan", "b,f,l,g,x,y");
		SchoolInfo south = school("南方示例学院", "nan,fang,shi,li,xue,yuan", "n,f,s,l,x,y");
		List<SchoolInfo> all = Arrays.asList(north, tech, south);

		assertEquals(Arrays.asList(north, tech), SchoolFilter.filterSchool("北方", all));
		assertEquals(Arrays.asList(north, south), SchoolFilter.filterSchool("fangshi", all));
		assertEquals(Arrays.asList(tech), SchoolFilter.filterSchool("bflg", all));
	}
}
