/*
 * BaseResModel subclass carrying a SelectorCardData payload in its data field.
 */
package com.zaltetia.mobile.model.res.hbcard;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SelectorCardInfo extends BaseResModel {
    public SelectorCardData data;
}
