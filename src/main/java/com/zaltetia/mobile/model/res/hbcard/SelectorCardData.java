/*
 * Holds a list of SelectorCardItem accounts plus a separate recommend string.
 */
package com.zaltetia.mobile.model.res.hbcard;

import java.util.List;

public class SelectorCardData {
    public List<SelectorCardItem> list;
    public String recommend;
}
