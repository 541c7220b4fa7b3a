package com.zaltetia.mobile.net;

import java.io.File;

/**
 * 上传文件
 */
public class FilePart extends FormPart {

	private File file;

	public FilePart(String filename, String mimeType, File file) {
		super(filename, mimeType);
		this.file = file;
	}

	@Override
	public Object getContent() {
		return file;
	}
}
