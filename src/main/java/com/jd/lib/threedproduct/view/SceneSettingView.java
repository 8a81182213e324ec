/*
 * Panel with a horizontal list of scenes that applies a scene when it is tapped, downloading it
 * first if needed. bind supplies the fragment and the scene list and sets up the RecyclerView.
 * onItemClick applies a finished scene, ignores one that is already downloading, or starts a
 * download through the shared DownloadCenter. SceneLoadListener updates each SceneInfo from the
 * download callbacks and requests list refreshes by sending messages through handler, which
 * onMessage turns into adapter notifications. The handler exists only while the view is attached;
 * the download listener is registered on demand and removed on detach.
 */
package com.jd.lib.threedproduct.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.threedproduct.CollocationFragment;
import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.api.DownloadCenter;
import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.entity.SceneStateEvent;
import com.jd.lib.threedproduct.utils.handler.MessageListener;
import com.jd.lib.threedproduct.utils.handler.WeakHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SceneSettingView extends RelativeLayout implements View.OnClickListener, MessageListener, SceneAdapter.ItemClickListener {

    public SceneSettingView(Context context) {
        this(context, null);
    }

    public SceneSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.item_scene_setting_meta, this);
    }

    private CollocationFragment fragment;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private SceneAdapter adapter = null;
    private SceneSettingListener listener = null;
    private SceneLoadListener loadListener = null;
    private List<SceneInfo> sceneList = null;
    private DownloadCenter downloader = null;
    private boolean pending = false;
    private boolean shown = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on attach and dropped on detach, so every path that sends a message checks it
        // for null and skips refreshes while the view is detached.
        if (null == handler) {
            handler = new WeakHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != downloader) {
            // Stops the first download task and detaches this view's listener, so callbacks cannot
            // reach a view that has left the window; the next tap registers it again.
            downloader.stopFirstTask();
            downloader.unregisterListener(this);
            downloader = null;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Until this runs, onItemClick does nothing because sceneList and fragment are still null.
     */
    public final void bind(CollocationFragment fragment, List<SceneInfo> sceneList) {
        this.fragment = fragment;
        this.sceneList = sceneList;
        recyclerView = (RecyclerView) findViewById(R.id.rv_scene);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // 禁掉change动画
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, the frequent notifyItemChanged calls from download progress
        // rebind rows in place instead of cross-fading them.
        animator.setSupportsChangeAnimations(false);
        adapter = new SceneAdapter(sceneList);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(20);
    }

    @Override
    public void onClick(View v) {

    }

    public final void setListener(SceneSettingListener listener) {
        this.listener = listener;
    }

    public final boolean isShowing() {
        return shown;
    }

    /**
     * Requests a full refresh, then notifies the listener before setting shown, so isShowing()
     * still reads false inside onShown.
     */
    public final void show() {
        if (null != handler) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
        setVisibility(View.VISIBLE);
        if (null != listener) {
            listener.onShown();
        }
        shown = true;
    }

    /**
     * shown is cleared after onHidden, so isShowing() still reads true inside that callback.
     */
    public final void hide() {
        setVisibility(View.GONE);
        if (null != listener) {
            listener.onHidden();
        }
        shown = false;
    }

    /**
     * Download callbacks for this view: each finds the SceneInfo whose id equals the task key,
     * updates it, and asks refreshItem to redraw that row.
     */
    final class SceneLoadListener implements DownloadCenter.DownloadListener {
        public SceneLoadListener() {

        }

        @Override
        public final void onProgress(DownloadInfo task, long total, long current) {
            // Percent done is computed in long arithmetic before the int cast: 512 of 2048 bytes
            // gives 51200 / 2048 = 25. A total of 0 throws ArithmeticException.
            int progress = (int) (100 * current / total);
            int itemPosition = -1;
            for (SceneInfo info : sceneList) {
                // The counter is incremented before the match test, so when a scene matches, the
                // loop stops with itemPosition at that scene's index.
                itemPosition++;
                if (info.getSceneId().equals(task.key)) {
                    info.setProgress(progress);
                    break;
                }
            }
            refreshItem(itemPosition);
        }

        @Override
        public final void onFailure(DownloadInfo task) {
            int itemPosition = -1;
            for (SceneInfo info : sceneList) {
                itemPosition++;
                if (info.getSceneId().equals(task.key)) {
                    info.setState(-1);
                    break;
                }
            }
            refreshItem(itemPosition);
            // While the panel is hidden, a failure is also reported on the EventBus.
            if (!isShowing()) {
                EventBus.getDefault().post(new SceneStateEvent(1));
            }
            synchronized (lock) {
                // A callback that finds exactly one task in the downloader re-arms canNotify,
                // which lets the next completion auto-apply its scene.
                if (null != downloader && downloader.getTaskCount() == 1) {
                    canNotify = true;
                }
            }
        }

        @Override
        public final void onComplete(DownloadInfo task) {
            int itemPosition = -1;
            for (SceneInfo info : sceneList) {
                itemPosition++;
                if (info.getSceneId().equals(task.key)) {
                    info.setState(3);
                    break;
                }
            }
            refreshItem(itemPosition);

            Context context = getContext();
            // The context is cast to Activity, so this view must be inflated with an Activity
            // context. When the panel is hidden, PostEventRunnable is run on the UI thread; when
            // it is shown, the finished scene may be selected and applied.
            if (null != context
                    && !((Activity) context).isFinishing()
                    && !isShowing()) {
                ((Activity) context).runOnUiThread(new PostEventRunnable(this));
            } else if (null != context
                    && !((Activity) context).isFinishing()
                    && isShowing()) {
                synchronized (lock) {
                    // Only one completion is auto-applied per arming: canNotify is cleared here
                    // and is set again only by a callback that sees a single task in the
                    // downloader.
                    if (canNotify) {
                        canNotify = false;
                        SceneInfo target = null;
                        boolean targetSelected = false;
                        int size = sceneList.size();
                        for (int index = 0; index < size; index++) {
                            SceneInfo info = sceneList.get(index);
                            if (info.getSceneId().equals(task.key)) {
                                // Remembered before the selection pass so that a scene already
                                // selected is not applied a second time.
                                targetSelected = info.isSelected();
                                break;
                            }
                        }
                        // select the finished scene and deselect all others
                        for (int index = 0; index < size; index++) {
                            SceneInfo info = sceneList.get(index);
                            if (!info.isSelected() && info.getSceneId().equals(task.key)) {
                                info.setSelected(true);
                            } else if (info.isSelected() && !info.getSceneId().equals(task.key)) {
                                info.setSelected(false);
                            }
                        }
                        if (null != handler) {
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                        if (null != listener && !targetSelected) {
                            for (SceneInfo info : sceneList) {
                                if (info.getSceneId().equals(task.key)) {
                                    target = info;
                                    break;
                                }
                            }
                            if (null != target) {
                                listener.onSceneApplied(target.getLocalPath(), target.getVersion(), task.key);
                            }
                        }
                    }

                    if (null != downloader && downloader.getTaskCount() == 1) {
                        canNotify = true;
                    }
                }
            }
        }

        @Override
        public final void onPause(DownloadInfo task) {
            int itemPosition = -1;
            for (SceneInfo info : sceneList) {
                itemPosition++;
                if (info.getSceneId().equals(task.key)) {
                    info.setState(2);
                    break;
                }
            }
            refreshItem(itemPosition);
            synchronized (lock) {
                if (null != downloader && downloader.getTaskCount() == 1) {
                    canNotify = true;
                }
            }
        }

    }

    /**
     * Starts true so the first completion seen while the panel is shown applies its scene; the
     * callbacks read and write it under lock.
     */
    private volatile boolean canNotify = true;
    private Object lock = new Object();

    /**
     * Sends a what=1 message carrying the row index. An index of -1, a missing adapter or a
     * detached view means no refresh.
     */
    private void refreshItem(int itemPosition) {
        if (itemPosition != -1
                && null != adapter
                && null != handler) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = itemPosition;
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onItemClick(int position) {
        if (null != sceneList && null != fragment) {
            long currentTime = System.currentTimeMillis();
            // ignore clicks within 500 ms of the previous one
            if (currentTime - fragment.lastClickTime >= 500L) {
                fragment.lastClickTime = currentTime;
                SceneInfo info = sceneList.get(position);

                if (null != listener) {
                    // onItemSelected fires for every accepted tap, whatever state the scene is in.
                    listener.onItemSelected(info.getSceneId());
                }
                // State 3 is what onComplete sets and state 1 is what a started download sets. A
                // tap on a scene in state 1 does nothing more. Any other state, such as 2 after a
                // pause or -1 after a failure, falls through and starts a download.
                if (info.getState() == 3 || info.getState() == 1) {
                    if (info.getState() == 3) {
                        // Captured before reselecting, so a tap on the scene that is already
                        // selected only refreshes the list and does not apply the scene again.
                        boolean previousSelected = info.isSelected();
                        int size = sceneList.size();
                        for (int index = 0; index < size; index++) {
                            SceneInfo sceneInfo = sceneList.get(index);
                            if (!sceneInfo.isSelected() && position == index) {
                                sceneInfo.setSelected(true);
                            } else if (sceneInfo.isSelected() && position != index) {
                                sceneInfo.setSelected(false);
                            }
                        }
                        if (null != handler) {
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                        if (null != listener && !previousSelected) {
                            listener.onSceneApplied(info.getLocalPath(), info.getVersion(), info.getSceneId());
                        }
                        return;
                    } else {
                        return;
                    }
                }
                String downloadUrl = info.getUrl();
                if (null == downloader) {
                    // The downloader and its listener are registered lazily on the first tap that
                    // starts a download, and again after a detach.
                    downloader = DownloadCenter.getInstance();
                    loadListener = new SceneLoadListener();
                    downloader.registerListener(this, loadListener);
                }

                // Key and file name are both the scene id; the key is what the callbacks match
                // against getSceneId().
                DownloadInfo task = new DownloadInfo();
                task.key = info.getSceneId();
                task.url = downloadUrl;
                task.savePath = info.getLocalPath();
                task.fileName = info.getSceneId();

                // The row shows state 1 at once through a single-item refresh, before the download
                // task is started.
                info.setState(1);
                if (null != adapter && null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
                downloader.startTask(task);
            }
        }
    }

    WeakHandler handler = null;

    @Override
    public final void onMessage(Message msg) {
        // What 1 redraws the row given in arg1, what 2 redraws the whole list, and other codes are
        // ignored.
        switch (msg.what) {
            case 1:
                adapter.notifyItemChanged(msg.arg1);
                break;
            case 2:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    public interface SceneSettingListener {

        void onItemSelected(String id);

        /**
         * Both callers pass SceneInfo.getVersion() as arType.
         */
        void onSceneApplied(String path, int arType, String sceneId);

        void onShown();

        void onHidden();
    }
}
