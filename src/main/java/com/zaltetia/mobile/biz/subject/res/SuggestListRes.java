/*
 * Suggestion-search response: the base result fields plus the suggestion data payload.
 */
package com.zaltetia.mobile.biz.subject.res;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 搜索
 */
public class SuggestListRes extends BaseResModel {
    public SuggestData data;
}
