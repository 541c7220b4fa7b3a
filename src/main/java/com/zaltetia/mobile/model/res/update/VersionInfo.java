/*
 * Plain holder of a version string, its description and a download location.
 */
package com.zaltetia.mobile.model.res.update;

public class VersionInfo  {
	public String version;
	public String desc;
	public String download;
	public VersionInfo(){}
}
