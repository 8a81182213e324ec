/*
 * Downloads a batch of files one at a time on a single-thread pool and tells one OnFinishListener
 * as each file completes. Callers first enqueue key and path pairs, each of which raises
 * pendingCount. submitAll then hands every queued DownloadInfo to the pool as a TaskRunner. Each
 * runner resumes from the offset BreakPosStore holds for its URL, provided the temp file survives.
 * A completion or cancel lowers pendingCount. An error zeroes pendingCount and sets stopped, so
 * runners that have not started yet return without downloading.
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
 * @Title: 文件下载管理类
 */
public final class DownloadManager {
    //下载线程池的大小
    private final int poolSize = 1;
    //单例对象
    private static final DownloadManager instance = new DownloadManager();
    //线程池对象
    private ExecutorService executor = null;
    //异步任务计数器
    private volatile int pendingCount = 0;
    //手工停止标记
    private boolean stopped = false;
    /**
     * Like stopped, this makes runners skip their download. onProgress also pauses the active
     * download while it is set.
     */
    private boolean aborted = false;
    //下载完成通知接口
    private OnFinishListener listener = null;
    // 下载上下文队列
    private Queue<DownloadInfo> taskQueue = null;

    //队列与计数器锁
    private Object lock = new Object();
    //回调通知锁
    private Object listenerLock = new Object();

    private DownloadManager() {
        // With one thread in the pool, queued files download strictly one after another.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
        //重置计数器和停止标记
        reset();
    }

    /**
     * 获取单例对象
     *
     * @return Downloader对象
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * 录入待下载任务
     *
     * @param key       文件key值
     * @param filePath 文件下载完成储存地址
     */
    public void enqueue(String key, String filePath) {
        synchronized (lock) {
            //下载部署被人工停止，先重置计数器和停止标记
            if (stopped || aborted) {
                // The first enqueue after a stop clears the counter, the flags and any
                // still-queued tasks, so the new batch starts from zero pending.
                reset();
            }

            //创建队列
            if (taskQueue == null) {
                taskQueue = new LinkedList<DownloadInfo>();
            }

            //压入队列
            DownloadInfo info = new DownloadInfo();
            info.key = key;
            // The key doubles as the URL. TaskRunner looks offsets up by task.url and saves them
            // by task.key, which are the same string here.
            info.url = key;
            info.savePath = filePath;
            taskQueue.offer(info);
            // The monitor is reentrant and already held, so this inner block adds no further
            // exclusion.
            synchronized (lock) {
                ++pendingCount;
            }
        }
    }

    /**
     * 启动下载
     */
    public synchronized void submitAll() {
        synchronized (lock) {
            if (executor == null || taskQueue == null) {
                return;
            }
            // The size is read once, so the loop polls exactly the tasks present now and leaves
            // the queue empty.
            int size = taskQueue.size();
            for (int i = 0; i < size; ++i) {
                DownloadInfo info = taskQueue.poll();
                executor.submit(new TaskRunner(info));
            }
        }
    }

    /**
     * 是否有下载中的文件
     *
     * @return 是否还有未完成的下载任务
     */
    public boolean hasPending() {
        synchronized (lock) {
            // Reading under lock returns the count as it stands after any enqueue, finish or reset
            // that holds the lock.
            return pendingCount != 0;
        }
    }

    /**
     * 重置计数器和停止标记
     */
    private void reset() {
        synchronized (lock) {
            resetPending();
            stopped = false;
            aborted = false;
            if (null != taskQueue) {
                taskQueue.clear();
            }
        }
    }

    /**
     * 下载完成通知接口
     */
    public interface OnFinishListener {
        /**
         * 下载完成接口回调
         * @param suc true表示全部下载任务均已结束
         */
        void onFinished(boolean suc);
    }

    /**
     * 设置回调对象
     *
     * @param listener 回调对象
     */
    public void setListener(OnFinishListener listener) {
        synchronized (listenerLock) {
            this.listener = listener;
        }
    }

    /**
     * 下载线程类
     */
    private final class TaskRunner implements Runnable {
        //任务上下文
        private DownloadInfo task = null;
        FileDownloader downloader = null;

        /**
         * 构造函数
         *
         * @param task 任务上下文
         */
        public TaskRunner(DownloadInfo task) {
            this.task = task;
        }

        @Override
        public final void run() {
            // The flags are checked only when the runner starts. A download already in progress is
            // affected only through onProgress.
            if (stopped || aborted) {
                return;
            }
            //string模型key
            String url = task.url;
            //string模型服务器路径
            String filePath = task.savePath;
            //构造请求下载对象
            DownloadRequest request = new DownloadRequest();
            request.setUrl(url);
            // The request is marked resumable before it is started: it asks for the bytes from the
            // saved offset on, and a pause keeps its partial file.
            request.markResumable();
            // Example: a saved offset of 8192 with the temp file still present resumes at byte
            // 8192. If the temp file is gone, the entry is removed and the download starts at 0.
            long offset = BreakPosStore.getBreakPos(JdSdk.getInstance().getApplication(), url);
            if (offset == 0 || ModelFiles.fileExists(filePath + FileDownloader.TEMP_SUFFIX)) {
                //缓存的下载位置有效
                request.setOffset(offset);
            } else {
                //缓存的下载位置无效 删除缓存 从缓存起始位置下载
                BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), url);
                request.setOffset(0);
            }
            request.setPath(filePath);
            //构造下载器
            downloader = new FileDownloader(request, new TaskCallback(filePath));
            //启动下载
            downloader.start();
        }

        /**
         * 下载回调类
         */
        private final class TaskCallback implements DownloadListener {

            private long lastPosition = 0;
            private String filePath = null;

            TaskCallback(String filePath) {
                this.filePath = filePath;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onCancel() {
                // The cancelled file is counted as finished for pendingCount before its offset is
                // saved.
                onTaskFinished();
                //保存断点位置
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), task.key, lastPosition);
                synchronized (listenerLock) {
                    if (listener != null) {
                    }
                }
            }

            @Override
            public final void onComplete() {
                //通知'下载任务'已结束
                onTaskFinished();
                BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), task.url);
                synchronized (listenerLock) {
                    if (listener != null) {
                        //通知所有'下载任务'均结束
                        listener.onFinished(pendingCount == 0);
                    }
                }
            }

            @Override
            public final void onProgress(long total, long position) {
                lastPosition = position;
                // Checked on every progress event, so the pause takes effect at the next chunk
                // after aborted is set.
                if (aborted && downloader != null) {
                    downloader.pause();
                }
            }

            @Override
            public final void onError(DownloadException e) {
                // One failure zeroes the counter so hasPending reports false at once. Setting
                // stopped makes the runners still waiting in the pool skip.
                resetPending();
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), task.key, lastPosition);
                //一个任务下载失败，则整个下载动作停止
                stopped = true;
                synchronized (listenerLock) {
                    if (listener != null) {
                    }
                }
            }
        }
    }

    /**
     * 下载完成检测
     */
    public void onTaskFinished() {
        synchronized (lock) {
            --pendingCount;
        }
    }

    /**
     * 重置正在下载任务计数器
     */
    public void resetPending() {
        synchronized (lock) {
            pendingCount = 0;
        }
    }
}
