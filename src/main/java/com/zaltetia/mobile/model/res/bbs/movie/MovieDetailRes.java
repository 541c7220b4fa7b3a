/*
 * Extends BaseResModel with a MovieDetail, pairing zaltetia and topicinfo, in data.
 */
package com.zaltetia.mobile.model.res.bbs.movie;

import com.zaltetia.mobile.model.res.BaseResModel;

public class MovieDetailRes extends BaseResModel {

	public MovieDetail data;
}
