/*
 * Carries one user's profile as a Kotlin data class, with a nested UpdatePackageInfo.
 */
package com.zaltetia.vipcard.biz.user.vo

/**
 * Only sessionid, tid and cardnumber are var, so they can change after construction; only
 * cardnumber accepts null, and the generated equals and copy cover every field.
 */
data class UserData(
        val id:Int,
        val userid:String,
        val nickname:String,
        val realname:String,
        val schoolid:Long,
        val sex:String,
        val v:Int,
        val age:Int,
        val majorid:Int,
        val cityid:Int,
        val icon_b:String,
        val icon_m:String,
        val icon_s:String,
        val desc:String,
        val homeaddr:String ,
        val deliveraddr:String,
        val zipcode:String,
        val mobile:String,
        val email:String,
        val status:Int,
        val point:Int,
        val schoolname:String,
        val cityname:String,
        var sessionid:String,
        var tid:String,
        var cardnumber:String?,
        val pkg:UpdatePackageInfo
)
