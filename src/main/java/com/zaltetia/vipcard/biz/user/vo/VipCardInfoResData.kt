/*
 * Holds a card's balance, welfare money, card number and invite totals as read-only values; the
 * money amounts are strings, while the invite totals are Int.
 */
package com.zaltetia.vipcard.biz.user.vo

data class VipCardInfoResData(val balance:String,
                              val welfare_money:String,
                              val cardNumber:String,
                              val inviteNum:Int,
                              val inviteMoney:Int)
