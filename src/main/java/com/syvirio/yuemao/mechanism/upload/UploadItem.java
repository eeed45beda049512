/*
 * Describes one upload: local file path, the uploaded file's URL and an uploaded flag.
 */
package com.syvirio.yuemao.mechanism.upload;

/**
 * 上传对象
 */
public class UploadItem {

	public String path = "";

	public String url = "";

	public boolean uploaded = false;

	public UploadItem(String path) {
		this.path = path;
	}
}
