/*
 * Declares a class with no fields or methods of its own.
 */
package com.zaltetia.mobile.model.res.bbs.movie;

public class MovieCmtListRes 
{
	
}
