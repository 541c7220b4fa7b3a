/*
 * Single-field item holding one account string inside the SelectorCardData list.
 */
package com.zaltetia.mobile.model.res.hbcard;

public class SelectorCardItem {
    public String account;
}
