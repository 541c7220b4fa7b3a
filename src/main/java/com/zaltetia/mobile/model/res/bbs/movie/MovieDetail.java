package com.zaltetia.mobile.model.res.bbs.movie;

import com.zaltetia.mobile.model.res.bbs.ZaltetiaInfo;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;

import java.io.Serializable;

/**
 * No fixed serialVersionUID; zaltetia and topicinfo must also be serializable to write it.
 */
public class MovieDetail implements Serializable{

	public ZaltetiaInfo zaltetia;
	public MovieInfo topicinfo;
}
