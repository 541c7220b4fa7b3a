/*
 * Serializable update record that pairs a string type with a VersionInfo holding the version,
 * description and download location.
 */
package com.zaltetia.mobile.model.res.update;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 6874151366405595082L;
	public String type;
	public VersionInfo info;
}
