/*
 * Response type adding no fields beyond those inherited from BaseResModel.
 */
package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.BaseResModel;

public class PostTopicCollectionRes extends BaseResModel {

}
