/*
 * Extends BaseResModel, nesting a MovieRes listing object inside its data field.
 */
package com.zaltetia.mobile.model.res.bbs.movie;

import com.zaltetia.mobile.model.res.BaseResModel;

public class MovieListRes extends BaseResModel {
	public MovieRes data;
}
