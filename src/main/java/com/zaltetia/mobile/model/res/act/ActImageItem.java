/*
 * Serializable holder for the URL string of a single activity image.
 */
package com.zaltetia.mobile.model.res.act;

import java.io.Serializable;

public class ActImageItem implements Serializable{

	public String img_url;
}
