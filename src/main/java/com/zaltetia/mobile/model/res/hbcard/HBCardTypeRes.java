/*
 * BaseResModel subclass carrying an HBCardTypeData payload in its data field.
 */
package com.zaltetia.mobile.model.res.hbcard;

import com.zaltetia.mobile.model.res.BaseResModel;

public class HBCardTypeRes extends BaseResModel {
    public HBCardTypeData data;
}
