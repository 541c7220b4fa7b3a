/*
 * Serializable activity label made of a display name and a color string.
 */
package com.zaltetia.mobile.model.res.act;

import java.io.Serializable;

public class ActLabel implements Serializable{

	public String name;
	public String color;
}
