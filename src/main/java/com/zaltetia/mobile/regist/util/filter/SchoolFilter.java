package com.zaltetia.mobile.regist.util.filter;

import com.zaltetia.mobile.school.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤学校
 * A school matches when its name, its pinyin or its pinyin initials (commas left out) contain the
 * input; matching is case-sensitive. Schools keep their order and come at most once.
 */
public class SchoolFilter {

	public static List<SchoolInfo> filterSchool(String input, List<SchoolInfo> allSchoolList) {
		List<SchoolInfo> result = new ArrayList<SchoolInfo>();
		for (SchoolInfo school : allSchoolList) {
			if (contains(school.name, input) || contains(stripCommas(school.py), input)
					|| contains(stripCommas(school.fpy), input)) {
				result.add(school);
			}
		}
		return result;
	}

	private static boolean contains(String text, String input) {
		return text != null && text.contains(input);
	}

	/**
	 * "b,j,d,x" becomes "bjdx".
	 */
	private static String stripCommas(String text) {
		return text == null ? null : text.replace(",", "");
	}
}
