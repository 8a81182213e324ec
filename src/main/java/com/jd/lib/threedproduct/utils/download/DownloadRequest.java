package com.jd.lib.threedproduct.utils.download;

public final class DownloadRequest {

	private String url = null;
	private String path = null;
	private int connectTimeout = 10000;
	private int readTimeout = 15000;
	private int retries;
	private boolean cancelled;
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
	 * 是否取消下载
	 */
	public final boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * 标记下载是否取消
	 */
	public final void markCancelled() {
		this.cancelled = true;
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
