/*
 * Collect topic response that uses only the common header fields.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.BaseResModel;

public class PostTopicCollectionRes extends BaseResModel {

}
