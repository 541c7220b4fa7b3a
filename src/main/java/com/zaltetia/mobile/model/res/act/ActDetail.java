/*
 * Serializable wrapper that holds the detailed activity info in its actinfo field.
 */
package com.zaltetia.mobile.model.res.act;

import java.io.Serializable;

public class ActDetail implements Serializable{

	private static final long serialVersionUID = 5307311964102314798L;

	public ActDetailInfo actinfo;
	
}
