/*
 * BaseResModel subclass carrying a CollectionRes page in its data field.
 */
package com.zaltetia.mobile.model.res.presonsetting.collect;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CollectionListRes extends BaseResModel {
    public CollectionRes data;
}
