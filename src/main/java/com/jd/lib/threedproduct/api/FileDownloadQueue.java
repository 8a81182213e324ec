/*
 * Downloads a batch of model files one after another on a one-thread pool, saving each to the path
 * ModelFiles.modelFilePath gives for its model key. enqueue records a TaskInfo and raises
 * pendingCount. submitAll stores the batch size in totalCount and hands every queued item to a
 * QueueRunner. Each runner resumes from the BreakPosStore offset for its URL while the temp file
 * still exists. Its callback lowers pendingCount on completion or cancel; on error it zeroes the
 * count and sets stopped. pause sets a flag that makes waiting runners skip and pauses the active
 * download at its next progress event.
 */
package com.jd.lib.threedproduct.api;

import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.download.DownloadListener;
import com.jd.lib.threedproduct.utils.download.DownloadException;
import com.jd.lib.threedproduct.utils.download.DownloadRequest;
import com.jd.lib.threedproduct.utils.download.FileDownloader;
import com.jingdong.jdsdk.JdSdk;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件批量下载类
 *
 */
public final class FileDownloadQueue {
    // 下载线程池的大小
    private final int poolSize = 1;
    // 单例对象
    private static final FileDownloadQueue instance = new FileDownloadQueue();
    // 线程池对象
    private ExecutorService executor = null;
    // 异步任务计数器
    private volatile int pendingCount = 0;
    // 手工停止标记
    private boolean stopped = false;
    // 暂停标记
    private volatile boolean paused = false;
    // 进度通知接口
    private Marker listener = null;
    // 下载上下文队列
    private Queue<TaskInfo> taskQueue = null;
    /**
     * The batch size set by submitAll. onProgress uses it to turn finished files into a share of a
     * 0 to 90 range.
     */
    private int totalCount = 0;

    /**
     * 进度通知接口
     *
     */
    public interface Marker {
    }

    /**
     * 无参构造函数，确保单例模式
     */
    private FileDownloadQueue() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
        // 重置计数器和停止标记
        this.reset();
    }

    /**
     * 获取单例对象
     *
     * @return Downloader对象
     */
    public static FileDownloadQueue getInstance() {
        return instance;
    }

    /**
     * 录入待下载任务
     *
     * @param url      下载地址
     * @param modelKey 模型key
     */
    public void enqueue(String url, String modelKey) {
        // queueLock is declared further down, but all field initialisers run before the
        // constructor body, so it is set before any method can lock on it.
        synchronized (queueLock) {
            // 下载部署被人工停止，先重置计数器和停止标记
            if (stopped || paused) {
                // Enqueuing after a stop or pause starts a fresh batch: the count and flags are
                // cleared and leftover queued items are dropped.
                reset();
            }

            // 创建队列
            if (taskQueue == null) {
                taskQueue = new LinkedList<TaskInfo>();
            }

            // 压入队列
            TaskInfo info = new TaskInfo();
            info.setUrl(url);
            info.resetProgress();
            // This stores the model key, not a path; QueueRunner turns it into the full path.
            info.setSavePath(modelKey);
            taskQueue.offer(info);
            synchronized (queueLock) {
                ++pendingCount;
            }
        }
    }

    /**
     * 启动下载
     */
    public synchronized void submitAll() {
        synchronized (queueLock) {
            if (executor == null || taskQueue == null) {
                return;
            }
            // totalCount is fixed here for the whole batch; a later enqueue without submitAll does
            // not change it.
            totalCount = taskQueue.size();
            for (int i = 0; i < this.totalCount; i++) {
                TaskInfo info = taskQueue.poll();
                executor.submit(new QueueRunner(info));
            }
        }
    }

    /**
     * 批量下载任务暂停下载
     */
    public void pause() {
        // This does not stop the active download directly. Its callback pauses it at the next
        // progress event, and runners that start later skip.
        synchronized (queueLock) {
            this.paused = true;
        }
    }

    /**
     * 是否有下载中的文件
     *
     * @return 是否还有未完成的下载任务
     */
    public boolean hasPending() {
        synchronized (queueLock) {
            return pendingCount > 0;
        }
    }

    /**
     * 重置计数器和停止标记
     */
    private void reset() {
        synchronized (queueLock) {
            resetPending();
            stopped = false;
            paused = false;
            if (null != taskQueue) {
                taskQueue.clear();
            }
        }
    }

    private final Object queueLock = new Object();
    // 任务回调锁
    private Object listenerLock = new Object();

    /**
     * 清除回调对象
     */
    public void clearListener() {
        synchronized (listenerLock) {
            listener = null;
        }
    }


    /**
     * 内部下载线程类
     *
     */
    private final class QueueRunner implements Runnable {
        // 任务信息
        private TaskInfo task = null;
        FileDownloader downloader = null;

        /**
         * 构造函数
         *
         * @param task 下载信息
         */
        public QueueRunner(TaskInfo task) {
            this.task = task;
        }

        @Override
        public void run() {
            // A skipped runner still lowers pendingCount, so the count reaches zero once every
            // runner of a stopped or paused batch has run.
            if (stopped) {
                // 外部停止下载，跳过本次下载
                decrementPending();
            } else if (paused) {
                // 暂时不用下载 暂停
                decrementPending();
            } else {
                // 下载地址
                String url = task.getUrl();
                // string模型服务器路径
                String fullPath = ModelFiles.modelFilePath(task.getSavePath());
                //构造请求下载对象
                DownloadRequest request = new DownloadRequest();
                request.setUrl(url);
                request.markResumable();
                // The offset is looked up by URL, matching the key that onCancel and onError save
                // under. It is reused only when fullPath + TEMP_SUFFIX still exists.
                long offset = BreakPosStore.getBreakPos(JdSdk.getInstance().getApplication(),url);
                if (offset == 0 || ModelFiles.fileExists(fullPath + FileDownloader.TEMP_SUFFIX)) {
                    //缓存的下载位置有效
                    request.setOffset(offset);
                } else {
                    //缓存的下载位置无效 删除缓存 从缓存起始位置下载
                    BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), url);
                    request.setOffset(0);
                }
                request.setPath(fullPath);
                //构造下载器
                downloader = new FileDownloader(request, new QueueTaskCallback(fullPath));
                //启动下载
                downloader.start();
            }
        }

        //下载任务回调
        private final class QueueTaskCallback implements DownloadListener {
            private long lastPosition = 0;
            private String filePath = null;

            QueueTaskCallback(String filePath) {
                this.filePath = filePath;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onCancel() {

                // 下载取消 保存下载断点
                decrementPending();
                // The offset is stored under the URL, the same key run uses for lookup.
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), task.getUrl(), lastPosition);
                synchronized (listenerLock) {
                    if (null != listener) {
                    }
                }
            }

            @Override
            public final void onComplete() {

                // 任务完成，下载中的任务数减1
                decrementPending();

                // 任务完成，移除断点缓存信息
                BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), task.getUrl());

                synchronized (listenerLock) {
                    if (listener != null) {
                    }
                }
            }

            @Override
            public final void onProgress(long totalBytes, long progressBytes) {
                lastPosition = progressBytes;
                if (listener != null) {

                    // 模型加载进度
                    long progress = (progressBytes * 90) / totalBytes;
                    progress = progress > 90 ? 90 : (progress < 0 ? 0 : progress);
                    // The share of finished files. With totalCount 4 and pendingCount 3 this is (4
                    // - 3) * 90 / 4 = 22.5.
                    float finishCount = (totalCount - pendingCount) * 1.0f * 90 / totalCount;

                    Math.round(finishCount + (progress / totalCount));
                }

                // 已暂停则中断当前下载
                if (paused && downloader != null) {
                    downloader.pause();
                }
            }

            @Override
            public final void onError(DownloadException e) {

                // 下载失败，重置下载文件数量
                resetPending();
                // 下载异常 保存下载断点
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), task.getUrl(), lastPosition);
                //只要有一个任务下载失败，则整个下载动作停止
                stopped = true;
                synchronized (listenerLock) {
                    if (listener != null) {
                    }
                }
            }

        }

    }
    
    /**
     * 任务信息数据
     */
    private final class TaskInfo {
        //下载进度
        private int progress;
        //下载地址
        private String url;
        //模型key，用于生成保存路径
        private String savePath;

        /**
         * 获取下载地址
         */
        public final String getUrl() {
            return url;
        }
        /**
         * The URL is also the key under which BreakPosStore keeps this file's offset.
         */
        public void setUrl(String key){
            url=key;
        }
        public void resetProgress(){
            progress=0;
        }
        public String getSavePath(){
            return savePath;
        }
        public void setSavePath(String filePath){
            savePath=filePath;
        }
    }
    
    
    /**
     * 下载完成检测
     */
    public void decrementPending() {
        synchronized (queueLock) {
            // Called once per runner, whether it was skipped, completed or cancelled.
            --pendingCount;
        }
    }

    /**
     * 重置正在下载任务计数器
     */
    public void resetPending() {
        synchronized (queueLock) {
            pendingCount = 0;
        }
    }
}
