/*
 * Adds no fields of its own and carries only what BaseResModel holds.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SocialAddRes extends BaseResModel {
}
