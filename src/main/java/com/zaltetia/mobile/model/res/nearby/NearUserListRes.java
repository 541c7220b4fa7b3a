/*
 * BaseResModel subclass carrying a NearUserListData page in its data field.
 */
package com.zaltetia.mobile.model.res.nearby;

import com.zaltetia.mobile.model.res.BaseResModel;

public class NearUserListRes extends BaseResModel {

    public NearUserListData data;


}
