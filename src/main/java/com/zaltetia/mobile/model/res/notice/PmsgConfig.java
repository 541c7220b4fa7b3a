/*
 * Holds one int allow flag, which UserPmsgConfigRes wraps.
 */
package com.zaltetia.mobile.model.res.notice;

public class PmsgConfig {
    public int allow;  //0表示不允许 1表示允许私信
}
