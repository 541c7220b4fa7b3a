package com.zaltetia.mobile.school;

import java.io.Serializable;

public class SchoolInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String id;

	public String name;
	
	public String py;

	public String fpy;
}
