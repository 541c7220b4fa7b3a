/*
 * Serializable school record with city, id and name, all kept as strings.
 */
package com.zaltetia.mobile.model.res.school;

import java.io.Serializable;

public class SchoolModel implements Serializable {
	public String city;
	public String school_id;
	public String school_name;
	private static final long serialVersionUID = 2553408505474448382L;
}
