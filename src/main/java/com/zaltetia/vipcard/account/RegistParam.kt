/*
 * Holds the phone number, SMS code, school id and sign for a registration call.
 */
package com.zaltetia.vipcard.account

data class RegistParam(val phonenumber:String, val smscode:String,
                       val schoolid:String,
                       val sign:String) {
}
