package com.zaltetia.mobile.ui.bbs.camera.data;

/**
 * One picture folder (MediaStore bucket) of the device.
 */
public class AlbumItem {
	public String bucketId;
	public String name;
	/**
	 * Path of the newest picture of the folder.
	 */
	public String cover;
	public int count;
}
