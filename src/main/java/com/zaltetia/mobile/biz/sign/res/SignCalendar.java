/*
 * One day of the sign calendar: its date string and coin amount.
 */
package com.zaltetia.mobile.biz.sign.res;

public class SignCalendar {
    public String date;

    public int tael; // 金币
}
