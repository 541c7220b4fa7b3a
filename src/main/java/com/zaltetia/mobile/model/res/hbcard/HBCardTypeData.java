/*
 * Wraps the list of HBCardTypeItem entries carried by HBCardTypeRes.
 */
package com.zaltetia.mobile.model.res.hbcard;

import java.util.List;

public class HBCardTypeData {
    public List<HBCardTypeItem> list;
}
