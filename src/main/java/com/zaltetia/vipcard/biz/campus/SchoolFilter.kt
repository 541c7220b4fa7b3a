/*
 * Searches the school list for a user's query and returns matching schools as CampusData, in the
 * original list order.
 */
package com.zaltetia.vipcard.biz.campus

import com.zaltetia.vipcard.biz.location.vo.CampusData

/**
 * 过滤学校
 */
object SchoolFilter {

    /**
     * Checks each school against its name, then py, then fpy, so a school is added at most once
     * even if several fields match. Matching is case-sensitive substring search, and an empty
     * input matches every school.
     */
    fun filterSchool(input: String, allSchoolList: List<CampusItem>): List<CampusData> {
        val result = ArrayList<CampusData>()
        allSchoolList.forEach { campusItem ->
            if (matchName(input, campusItem)) {
                result.add(CampusData(school_id = campusItem.id, school_name = campusItem.name))
            } else if (matchPY(input, campusItem)) {
                result.add(CampusData(school_id = campusItem.id, school_name = campusItem.name))
            } else if (matchFpy(input, campusItem)) {
                result.add(CampusData(school_id = campusItem.id, school_name = campusItem.name))
            }
        }
        return result
    }

    private fun matchFpy(input: String, campusItem: CampusItem): Boolean {
        // Commas are removed before matching, so fpy "bei,jing,da,xue" becomes "beijingdaxue" and
        // the input "jingda" matches across the separators.
        return campusItem.fpy.replace(Regex(","), "").contains(input)
    }

    private fun matchPY(input: String, campusItem: CampusItem): Boolean {
        return campusItem.py.replace(Regex(","), "").contains(input)
    }

    private fun matchName(input: String, campusItem: CampusItem): Boolean {
        return campusItem.name.contains(input)
    }
}
