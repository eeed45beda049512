/*
 * Describes one upload: local file path, a title and a done flag.
 */
package com.syvirio.yuemao.mechanism.upload;

/**
 * 上传对象
 */
public class UploadItem {

	public String path = "";

	public String title = "";

	public boolean done = false;

	public UploadItem(String path) {
		this.path = path;
	}
}
