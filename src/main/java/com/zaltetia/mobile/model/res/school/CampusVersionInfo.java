/*
 * Version record read by SchoolListReader. A non-empty download_path leads to a list download, and
 * version is stored once the list is saved.
 */
package com.zaltetia.mobile.model.res.school;

import java.io.Serializable;

public class CampusVersionInfo implements Serializable{
	private static final long serialVersionUID = 8103737204654301566L;
	public String version;
	public String download_path;
	public String shcool_version;
}
