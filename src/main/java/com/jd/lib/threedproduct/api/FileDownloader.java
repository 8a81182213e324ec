/*
 * Queues DownloadInfo items and downloads them one after another, reporting per-file completion,
 * an overall percentage and errors to a FileDownloadCallback. enqueue adds an item and raises
 * pendingCount. startAll sets totalCount to the queue size and submits a DownloadRunner for each
 * item. Each runner resumes from the BreakPosStore offset for its URL while the partial file
 * remains, and drives a utils.download.FileDownloader. That downloader's callback updates
 * pendingCount, saves or clears the offset and forwards events. The pause flag makes waiting
 * runners skip and pauses the active download. An error zeroes the counters and sets stopped for
 * the rest of the batch.
 */
package com.jd.lib.threedproduct.api;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.download.DownloadListener;
import com.jd.lib.threedproduct.utils.download.DownloadException;
import com.jd.lib.threedproduct.utils.download.DownloadRequest;
import com.jingdong.jdsdk.JdSdk;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Title: 文件批量下载类
 */
public final class FileDownloader {
    // 下载线程池
    private ExecutorService executor = null;

    // 未完成任务计数器
    private volatile int pendingCount = 0;
    // 手工停止标记
    private boolean stopped = false;
    // 暂停标记
    private volatile boolean paused = false;

    // 任务总数
    private int totalCount = 0;

    /**
     * 下载完成通知接口
     */
    public interface FileDownloadCallback {

        /**
         * 下载完成接口回调
         *
         * @param isDone 文件全部下载结束
         */
        void onTaskDone(DownloadInfo info, boolean isDone);

        /**
         * 成功通知
         */
        void onSuccess();

        /**
         * 下载失败通知
         */
        void onError(String info);

        /**
         * Receives the overall percentage across the batch, from 0 to 100.
         */
        void onProgress(int progress);
    }

    // 下载完成通知接口
    private FileDownloadCallback callback = null;

    // 下载上下文队列
    private Queue<DownloadInfo> taskQueue = null;

    /**
     * 构造函数
     */
    public FileDownloader() {
        // One worker with a queue bounded at 20 and AbortPolicy. With one file running and 20
        // waiting, the next submit throws RejectedExecutionException out of startAll. Each
        // instance creates its own pool, with threads named FileDownloader-pool-N.
        if (executor == null) {
            // 创建线程池，将任务添加到任务队列依次执行
            executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(20),
                    new ThreadFactoryBuilder().setNameFormat("FileDownloader-pool-%d")
                            .build(), new ThreadPoolExecutor.AbortPolicy());
        }
        // 重置计数器和停止标记
        this.reset();
    }

    /**
     * 录入待下载任务
     *
     */
    public void enqueue(DownloadInfo info) {
        synchronized (queueLock) {
            // 下载部署被人工停止，先重置计数器和停止标记
            if (stopped || paused) {
                // Enqueuing after a stop or pause starts a fresh batch, clearing the counters, the
                // flags and any leftover queued items.
                reset();
            }

            // 创建队列
            if (taskQueue == null) {
                taskQueue = new LinkedList<DownloadInfo>();
            }

            // 压入队列
            taskQueue.offer(info);
            synchronized (queueLock) {
                ++pendingCount;
            }
        }
    }

    /**
     * 启动下载
     */
    public synchronized void startAll() {
        synchronized (queueLock) {
            if (executor == null || taskQueue == null) {
                return;
            }
            // totalCount is fixed here and is the divisor in onProgress.
            this.totalCount = taskQueue.size();
            for (int i = 0; i < this.totalCount; i++) {
                DownloadInfo info = taskQueue.poll();
                executor.submit(new DownloadRunner(info));
            }
        }
    }

    /**
     * 批量下载任务暂停下载
     */
    public void pause() {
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
            // resetCounters locks queueLock again; the monitor is reentrant, so this nested call
            // does not block.
            resetCounters();
            stopped = false;
            paused = false;
            if (null != taskQueue) {
                taskQueue.clear();
            }
        }

    }

    /**
     * Set by the field initialisers before the constructor body runs, so reset in the constructor
     * can lock on it.
     */
    private final Object queueLock = new Object();
    private Object callbackLock = new Object();

    /**
     * 设置回调对象
     *
     * @param callback 回调对象
     */
    public void setCallback(FileDownloadCallback callback) {
        synchronized (callbackLock) {
            this.callback = callback;
        }
    }

    /**
     * 重置下载文件个数
     */
    private void resetCounters() {
        synchronized (queueLock) {
            pendingCount = 0;
            this.totalCount = 0;
        }

    }

    /**
     * 内部下载线程类
     */
    private final class DownloadRunner implements Runnable {
        private DownloadInfo task = null;
        com.jd.lib.threedproduct.utils.download.FileDownloader downloader = null;

        /**
         * 构造函数
         *
         * @param task 下载信息
         */
        public DownloadRunner(DownloadInfo task) {
            this.task = task;
        }

        @Override
        public void run() {
            // A skipped runner still lowers pendingCount, so a stopped or paused batch counts down
            // to zero as its runners pass.
            if (stopped) {
                // 外部停止下载，跳过本次下载
                synchronized (queueLock) {
                    --pendingCount;
                }
            } else if (paused) {
                // 暂时不用下载 暂停
                synchronized (queueLock) {
                    --pendingCount;
                }
            } else {
                String url = task.url;
                // 组装文件地址
                String fullPath = task.savePath;
                task.savePath = fullPath;
                //构造请求下载对象
                DownloadRequest request = new DownloadRequest();
                request.setUrl(url);
                request.markResumable();
                // An offset of 0 means no saved position. A nonzero offset is reused only while
                // the partial file exists; otherwise its entry is removed and the download starts
                // at 0.
                long offset = BreakPosStore.getBreakPos(JdSdk.getInstance().getApplication(), url);
                // This class uses a literal ".part" suffix where the others use
                // utils.download.FileDownloader.TEMP_SUFFIX.
                if (offset == 0 || ModelFiles.fileExists(fullPath + ".part")) {
                    //缓存的下载位置有效
                    request.setOffset(offset);
                } else {
                    //缓存的下载位置无效 删除缓存 从缓存起始位置下载
                    BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), url);
                    request.setOffset(0);
                }
                request.setPath(fullPath);
                //构造下载器
                downloader = new com.jd.lib.threedproduct.utils.download.FileDownloader(request, new FileTaskCallback(task));
                //启动下载
                downloader.start();
            }
        }

        /**
         * 下载回调类
         */
        private final class FileTaskCallback implements DownloadListener {
            private long lastPosition = 0;
            private DownloadInfo task = null;

            FileTaskCallback(DownloadInfo info) {
                task = info;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onCancel() {

                // A cancelled file leaves the pending count before its offset is saved and the
                // callback is told.
                synchronized (queueLock) {
                    --pendingCount;
                }
                // 下载取消
                // 保存下载断点
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), task.url, lastPosition);
                synchronized (callbackLock) {
                    if (callback != null) {
                        // A cancel is reported through onSuccess, not onTaskDone.
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public final void onComplete() {
                // 任务完成，下载中的任务数减1
                synchronized (queueLock) {
                    --pendingCount;
                }

                // 单个下载任务结束，移除断点缓存信息
                BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), task.url);
                // 通知单个下载任务已结束
                synchronized (callbackLock) {
                    if (callback != null) {
                        // isDone is true only when this completion brought pendingCount to zero.
                        // For two files with no cancel or error, the first reports false and the
                        // second true.
                        callback.onTaskDone(task, pendingCount == 0);
                    }
                }
            }

            @Override
            public final void onProgress(long totalBytes, long progressBytes) {
                lastPosition = progressBytes;
                if (callback != null) {
                    // 模型加载进度
                    long progress = (progressBytes * 100) / totalBytes;
                    progress = progress > 100 ? 100 : (progress < 0 ? 0 : progress);
                    float finishCount = (totalCount - pendingCount) * 100.0f;
                    // Each finished file counts as 100, and the sum is divided by the batch size.
                    // With totalCount 4, pendingCount 3 and the current file at 25, this is (25 +
                    // 100) / 4 = 31.25, which rounds to 31.
                    callback.onProgress(Math.round((progress + finishCount) / totalCount));
                }
                // 已暂停则中断当前下载
                if (paused && downloader != null) {
                    // The pause flag is checked on each progress event, so a pause takes effect at
                    // the next chunk.
                    downloader.pause();
                }
            }

            @Override
            public final void onError(DownloadException e) {
                // 下载失败，重置下载文件数量
                resetCounters();
                // 下载异常 保存下载断点
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), task.url, lastPosition);
                //单任务下载失败，则整个下载动作停止
                stopped = true;
                synchronized (callbackLock) {
                    if (callback != null) {
                        // info异常信息
                        callback.onError(e.getMessage());
                    }
                }
            }
        }

    }
}
