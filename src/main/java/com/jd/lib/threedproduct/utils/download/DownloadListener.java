/*
 * Callbacks FileDownloader makes on the thread running start(); onProgress gets the total and
 * downloaded byte counts.
 */
package com.jd.lib.threedproduct.utils.download;

public interface DownloadListener {

  void onStart();

  void onProgress(final long filesize, final long currentlen);

  void onError(final DownloadException error);

  void onCancel();

  void onComplete();
}
