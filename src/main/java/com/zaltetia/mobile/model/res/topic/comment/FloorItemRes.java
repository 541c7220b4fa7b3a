/*
 * Response whose data carries one comment through FloorItemData.
 */
package com.zaltetia.mobile.model.res.topic.comment;

import com.zaltetia.mobile.model.res.BaseResModel;

public class FloorItemRes extends BaseResModel {
	public FloorItemData data;
}
