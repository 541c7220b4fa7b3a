/*
 * Vote response: base response fields plus the vote state, total and options.
 */
package com.zaltetia.mobile.biz.act.res.vote;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 调查问卷结果没有投票时
 */
public class VoteRes extends BaseResModel {
	public VoteData data;

}
