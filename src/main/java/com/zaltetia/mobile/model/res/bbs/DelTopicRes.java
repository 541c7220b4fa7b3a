/*
 * Delete topic response that uses only the common header fields.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.BaseResModel;

public class DelTopicRes extends BaseResModel {

	// data 域为空即可
	
}
