/*
 * Response of searchCount, holding the activity and user totals in its data field.
 */
package com.zaltetia.mobile.biz.search.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SearchCountRes extends BaseResModel {

    public SearchCountData data;

}
