/*
 * Extends BaseResModel with a data field holding one FloorItemData.
 */
package com.zaltetia.mobile.model.res.bbs.comment;

import com.zaltetia.mobile.model.res.BaseResModel;

public class FloorItemRes extends BaseResModel
{
    public FloorItemData data;
}
