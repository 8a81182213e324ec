/*
 * Makes sure the AR core archive named in the cached ArConfig is on disk. With no config or an
 * empty URL it reports onFailure, and with the file already under the AR scene directory it
 * reports onSuccess. Otherwise it starts a FileDownloader whose outcome goes to a
 * HuaweiArLibCallback built with this task.
 */
package com.jd.lib.threedproduct.loading;

import android.text.TextUtils;

import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader;
import com.jd.lib.threedproduct.entity.ArConfig;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.corelib.utils.Log;

import java.io.File;

public class HuaweiArLibTask extends BaseTask {

    BaseTask.BaseTaskCallback listener;

    public HuaweiArLibTask(String tag, BaseTask.BaseTaskCallback listener) {
        super(tag);
        this.listener = listener;
    }

    @Override
    protected final void run() {
        ArConfig arConfig = DataCache.getInstance().arConfig;
        if (arConfig == null || TextUtils.isEmpty(arConfig.getHuaweiCoreDownloadUrl())) {
            if (Log.D) {
                Log.d("threedproduct",
                        "HuaweiArLibTask: arCofig == null || TextUtils.isEmpty(arCofig.getHuaweiCoreResourceUrl())");
            }

            if (listener != null) {
                listener.onFailure();
            }

            return;
        }

        String name = ModelFiles.getZipName(arConfig.getHuaweiCoreDownloadUrl(), -1);
        StringBuffer sb = new StringBuffer();
        // The local path is the AR scene directory plus the archive name taken from the URL, so
        // the same URL maps to the same file and an earlier finished download is reused.
        String path = sb.append(ModelFiles.getArSceneDir()).append(File.separator).append(name).toString();
        if (!ModelFiles.fileExists(path)) {
            // 下载华为AR资源
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.url = arConfig.getHuaweiCoreDownloadUrl();
            downloadInfo.savePath = path;
            FileDownloader downloader = new FileDownloader();
            downloader.enqueue(downloadInfo);
            // The callback is attached after enqueue but before startAll, so it is in place when
            // downloading begins.
            downloader.setCallback(new HuaweiArLibCallback(this));
            downloader.startAll();
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }
}
