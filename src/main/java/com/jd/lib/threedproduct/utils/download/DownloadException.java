/*
 * Checked exception for download failures, holding either a message or a wrapped cause.
 */
package com.jd.lib.threedproduct.utils.download;

public final class DownloadException extends Exception {

	public DownloadException(String message) {
		super(message);
	}

	public DownloadException(Throwable cause) {
		super(cause);
	}
}
