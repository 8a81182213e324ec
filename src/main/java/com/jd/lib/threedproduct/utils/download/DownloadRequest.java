/*
 * Mutable settings for one download: source URL, target path, timeouts in milliseconds, retry
 * count and resume offset. FileDownloader reads them, and may rewrite the path when the server
 * names a file extension.
 */
package com.jd.lib.threedproduct.utils.download;

public final class DownloadRequest {

	private String url = null;
	private String path = null;
	private int connectTimeout = 10000;
	private int readTimeout = 15000;
	/**
	 * Extra attempts after the first, capped at 2 by FileDownloader; it has no setter here, so it
	 * stays 0 and one attempt is made.
	 */
	private int retries;
	private boolean resumable;
	/**
	 * Byte position to resume from: the start of the Range header and the first write position in
	 * the temp file.
	 */
	private long offset;

	/**
	 * 获取 下载url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * 设置下载url
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取下载 路径
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * 设置保存路径
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * 是否断点续传：从offset处继续下载，暂停时保留临时文件
	 */
	public final boolean isResumable() {
		return this.resumable;
	}

	/**
	 * 标记为断点续传
	 */
	public final void markResumable() {
		this.resumable = true;
	}

	public final long getOffset() {
		return this.offset;
	}

	public final void setOffset(long offset) {
		this.offset = offset;
	}

	public final int getConnectTimeout() {
		return this.connectTimeout;
	}

	public final int getReadTimeout() {
		return this.readTimeout;
	}

	public final int getRetries() {
		return this.retries;
	}
}
