/*
 * One school entry with its name, id and two comma-separated spelling fields used in search.
 */
package com.zaltetia.vipcard.biz.campus

data class CampusItem (
    val name:String,
    val id:String,
    val py:String,
    val fpy:String
)
