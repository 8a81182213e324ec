/*
 * Runs downloads described by DownloadInfo on a five-thread pool and passes each download's events
 * to every registered listener. startTask wraps the info in a CallableTask, submits it, records it
 * in runningTasks and raises taskCount. The task looks up a saved offset in BreakPosStore, builds
 * a resumable DownloadRequest and starts a utils.download.FileDownloader. On cancel or error, that
 * downloader's callback saves the last reported byte position. On completion it clears the saved
 * offset. In all three cases it removes the task from runningTasks and lowers taskCount.
 */
package com.jd.lib.threedproduct.api;

import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.download.DownloadException;
import com.jd.lib.threedproduct.utils.download.DownloadRequest;
import com.jd.lib.threedproduct.utils.download.FileDownloader;
import com.jingdong.jdsdk.JdSdk;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Title: 下载管理
 */
public final class DownloadCenter {
    //单例模式
    private static DownloadCenter instance = new DownloadCenter();
    private ExecutorService executor;
    /**
     * Static, but only changed inside synchronized methods of the single instance. It counts tasks
     * that were started and have not yet completed, been cancelled or failed.
     */
    private static volatile int taskCount;
    /**
     * Keyed by the caller's class name, so two callers of the same class share one slot and the
     * later registration replaces the earlier one.
     */
    private ConcurrentHashMap<String, DownloadListener> listeners;
    /**
     * Holds tasks in submission order, so stopFirstTask cancels the oldest task that has not been
     * removed.
     */
    private ConcurrentLinkedQueue<CallableTask> runningTasks;

    /**
     * 获取单例
     *
     * @return DownloadCenter
     */
    public static DownloadCenter getInstance() {
        return instance;
    }

    public final class EmptyHolder {

    }

    private DownloadCenter() {
        // At most five downloads run at once; further tasks wait in the pool's unbounded queue.
        this.executor = Executors.newFixedThreadPool(5);
        this.listeners = new ConcurrentHashMap<String, DownloadListener>();
        this.runningTasks = new ConcurrentLinkedQueue<CallableTask>();
    }

    /**
     * 注册监听
     *
     * @param caller   注册者
     * @param listener 进度监听器
     */
    public synchronized void registerListener(Object caller, DownloadListener listener) {

        //caller和listener都不能为空
        this.listeners.put(caller.getClass().getName(), listener);
    }

    /**
     * 去注册监听
     *
     * @param caller 注册者
     */
    public synchronized void unregisterListener(Object caller) {

        // Removes the listener stored under the caller's class name, even if another instance of
        // that class registered it.
        this.listeners.remove(caller.getClass().getName());
    }

    /**
     * 下载任务
     *
     * @param info 下载任务
     */
    public synchronized void startTask(DownloadInfo info) {

        CallableTask task = new CallableTask(info);
        // The task is submitted before it is added to runningTasks. A finishing task calls
        // removeTask, which is synchronized on this same instance, so it waits until startTask has
        // added the task and returned.
        this.executor.submit(task);
        this.runningTasks.add(task);
        ++taskCount;
    }

    /**
     * 停止队列中的第一个任务
     */
    public synchronized void stopFirstTask() {

        // runningTasks also holds tasks still waiting in the pool. If the first task has not
        // started yet, cancel only sets its stopped flag, and its download returns before creating
        // a downloader.
        Iterator<CallableTask> iter = runningTasks.iterator();
        if (iter.hasNext()) {
            CallableTask task = iter.next();
            task.cancel();
        }
    }

    /**
     * 任务完成
     *
     * @param info 任务信息
     */
    private synchronized void removeTask(DownloadInfo info) {
        //遍历执行中的任务队列，去除执行中的任务
        for (CallableTask task : this.runningTasks) {
            DownloadInfo taskInfo = task.getInfo();
            // Matching is by key, so every queued task with the same key is removed and counted
            // down, not only the task that finished.
            if (taskInfo.key.equals(info.key)) {
                //移除任务
                this.runningTasks.remove(task);
                --taskCount;
            }
        }
    }

    /**
     * 获取任务总数
     *
     * @return 返回任务总数
     */
    public synchronized int getTaskCount() {

        return DownloadCenter.taskCount;
    }


    /**
     * stopped and downloader are read and written only under lock. A cancel before the downloader
     * exists stops the download from starting; a cancel after it exists pauses it.
     */
    private final class CallableTask implements Callable {

        //下载中的任务
        private DownloadInfo info = null;
        private FileDownloader downloader = null;
        private boolean stopped = false;
        private Object lock = new Object();

        public CallableTask(DownloadInfo info) {

            this.info = info;
        }

        public final DownloadInfo getInfo() {

            return this.info;
        }


        public final void cancel() {

            synchronized (lock) {
                this.stopped = true;
                if (downloader != null) {
                    this.downloader.pause();
                }
            }
        }

        @Override
        public final Object call() throws Exception {

            return download();
        }


        private EmptyHolder download() throws Exception {

            // This first check skips all work for a task that was cancelled while it waited in the
            // pool.
            synchronized (lock) {
                if (this.stopped) {
                    return null;
                }
            }

            // 断点缓存key
            String key = info.key;

            // 下载地址
            String url = info.url;

            // 文件保存路径
            String fullPath = info.savePath;
            info.savePath = fullPath;

            //构造请求下载对象
            DownloadRequest request = new DownloadRequest();
            request.setUrl(url);
            request.markResumable();
            // 获取断点位置
            long offset = BreakPosStore.getBreakPos(JdSdk.getInstance().getApplication(), key);

            // An offset of 0 means there is no saved position. A nonzero offset is used only while
            // the partial temp file still exists. For example, offset 4096 with fullPath +
            // TEMP_SUFFIX missing drops the cache entry and restarts from byte 0.
            if (offset == 0 || ModelFiles.fileExists(fullPath + FileDownloader.TEMP_SUFFIX)) {
                //缓存的下载位置有效
                request.setOffset(offset);
            } else {
                //缓存的下载位置无效 删除缓存 从缓存起始位置下载
                BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), key);
                request.setOffset(0);
            }
            request.setPath(fullPath);
            // This second check covers the gap between the first check and creating the
            // downloader. cancel takes the same lock, so it either sets stopped before the
            // downloader is made or finds it and pauses it.
            synchronized (lock) {
                if (this.stopped) {
                    return null;
                }
                this.downloader = new FileDownloader(request, new DownloadTaskCallback(info));
            }
            // start runs outside the lock. A cancel that arrives now finds the downloader already
            // set and pauses it.
            this.downloader.start();

            return null;
        }

        private final class DownloadTaskCallback implements com.jd.lib.threedproduct.utils.download.DownloadListener {

            /**
             * Holds the latest progressBytes value. If no progress ever arrived it stays 0,
             * saveBreakPos ignores 0, and any older saved offset remains.
             */
            private long lastPosition = 0;
            private DownloadInfo info = null;

            DownloadTaskCallback(DownloadInfo info) {
                this.info = info;
            }

            @Override
            public final void onStart() {

                for (DownloadListener listener : listeners.values()) {
                }
            }

            @Override
            public final void onCancel() {

                for (DownloadListener listener : listeners.values()) {

                    listener.onPause(this.info);
                }
                // 下载暂停，保存下载断点
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), this.info.key, this.lastPosition);
                // Listeners are notified and the offset is saved before the task leaves
                // runningTasks and taskCount drops.
                removeTask(this.info);
            }

            @Override
            public final void onComplete() {
                // 下载完成，删除下载断点

                for (DownloadListener listener : listeners.values()) {

                    listener.onComplete(this.info);
                }
                BreakPosStore.removeBreakPos(JdSdk.getInstance().getApplication(), this.info.key);
                removeTask(this.info);
            }

            @Override
            public final void onProgress(long totalBytes, long progressBytes) {
                // This value becomes the resume offset if the download is later cancelled or
                // fails.
                this.lastPosition = progressBytes;

                // 下载进度
                for (DownloadListener listener : listeners.values()) {

                    listener.onProgress(this.info, totalBytes, progressBytes);
                }
            }

            @Override
            public final void onError(DownloadException e) {
                // 下载失败，保存下载断点
                for (DownloadListener listener : listeners.values()) {
                    listener.onFailure(this.info);
                }
                BreakPosStore.saveBreakPos(JdSdk.getInstance().getApplication(), this.info.key, this.lastPosition);
                removeTask(this.info);
            }

        }
    }


    /**
     * 监听接口
     */
    public interface DownloadListener {

        /**
         * 下载结束
         */
        void onComplete(DownloadInfo info);

        /**
         * 下载进度
         */
        void onProgress(DownloadInfo info, long totalBytes, long progressBytes);

        /**
         * 下载暂停
         */
        void onPause(DownloadInfo info);

        /**
         * 下载失败
         */
        void onFailure(DownloadInfo info);
    }

}
