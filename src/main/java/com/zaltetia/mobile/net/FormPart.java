package com.zaltetia.mobile.net;

/**
 * multipart 表单的一部分，表单字段名由接口的 @ConnectParam 给出
 */
public abstract class FormPart {

	public String filename;

	public String mimeType;

	public FormPart(String filename, String mimeType) {
		this.filename = filename;
		this.mimeType = mimeType;
	}

	/**
	 * @return File 或 byte[]
	 */
	public abstract Object getContent();
}
