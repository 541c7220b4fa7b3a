/*
 * Sign calendar payload: a signed-today flag kept as a string, the list of days, and today's
 * index, day count and coins.
 */
package com.zaltetia.mobile.biz.sign.res;

import java.util.List;

public class SignCalendarData {
    public String issigned; // 是否签到

    public List<SignCalendar> signcalendar;

    public int todayindex; // 今天签到索引

    public int todaynum; // 今天签到天数

    public int todaytael; // 今天签到金币数量
}
