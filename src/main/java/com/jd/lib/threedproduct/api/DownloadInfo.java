package com.jd.lib.threedproduct.api;

/**
 * @Title: 下载任务信息
 */
public final class DownloadInfo {

        //任务key，用于保存断点位置
        public String key = "";
        //下载地址
        public String url;
        //文件名
        public String fileName;
        //下载后保存地址
        public String savePath;
}
