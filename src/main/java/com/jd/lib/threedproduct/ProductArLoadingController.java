/*
 * Runs the loading sequence of the AR product page for its host fragment. start() builds a single
 * TaskManager chain, and its tasks report to the listener fields. Those listeners, or runnables
 * they post to the main thread, call businessFlow.next() to move the chain on. The controller owns
 * the waiting dialog, the loading overlay with its progress ring, and the error overlays.
 * errorType, set by showError(), tells onClick() which retry a reload means. planeDetected and
 * planeDetectLock are shared between cancel() and PlaneDetectListener, which blocks on the lock.
 */
package com.jd.lib.threedproduct;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.ArConfigTask;
import com.jd.lib.threedproduct.loading.BaseTask;
import com.jd.lib.threedproduct.loading.TaskManager;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.loading.FinishTask;
import com.jd.lib.threedproduct.loading.HostReadyTask;
import com.jd.lib.threedproduct.loading.HuaweiArLibTask;
import com.jd.lib.threedproduct.loading.HuaweiArNativeLibTask;
import com.jd.lib.threedproduct.loading.MainModelLoadTask;
import com.jd.lib.threedproduct.loading.Model3dInfoTaskListener;
import com.jd.lib.threedproduct.loading.ModelResDownloadTask;
import com.jd.lib.threedproduct.loading.NetworkCheckTask;
import com.jd.lib.threedproduct.loading.SceneLoadTask;
import com.jd.lib.threedproduct.loading.ShareTextTask;
import com.jd.lib.threedproduct.utils.DownloadTracker;
import com.jd.lib.threedproduct.utils.ThreedLog;
import com.jd.lib.threedproduct.utils.ViewHideTimer;
import com.jd.lib.threedproduct.view.LoadingDialogFragment;
import com.jd.lib.threedproduct.widget.CircleProgressBar;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.JdSdk;
import com.jingdong.sdk.jdtoast.ToastUtils;

/**
 * Drives the AR loading sequence: builds a TaskManager chain of tasks, shows the waiting dialog,
 * progress ring and error overlays, and maps the reload and close buttons to retries. Each
 * listener field below advances the flow by calling businessFlow.next() when its task ends.
 */
public final class ProductArLoadingController implements View.OnClickListener {

    /**
     * Created by showWaitingDialog() and kept after dismissal; its isViewCreated() decides whether
     * a new dialog is built.
     */
    private LoadingDialogFragment waitingDialog;

    /**
     * Last code passed to showError(). ModelLoadFailedRunnable sets 3 and DownloadFailedRunnable
     * sets 4; only 1 and 2 show the close button.
     */
    private int errorType;

    /**
     * Field initializers run before the constructor body wherever they appear in the class, so
     * every listener field is already set when start() builds the tasks.
     */
    private ShareTextTask.ShareTextCallback flowListener = new FlowListener(this);

    private MainModelLoadTask.MainModelLoadListener loadListener = new ArMainModelLoadListener(this);

    // 平面检测
    boolean planeDetected;
    /**
     * Host fragment. Callbacks check host.isAdded() before UI work because tasks can report after
     * the fragment is detached.
     */
    final ProductArCoreFragment host;
    /**
     * May be null; start() checks it, shows a toast and finishes the activity instead of building
     * the chain.
     */
    final SkuInfo skuInfo;
    private TextView progressText;
    private CircleProgressBar progressBar;
    /**
     * PlaneDetectListener waits on this monitor, and cancel() notifies it after setting
     * planeDetected.
     */
    final public Object planeDetectLock = new Object();
    private View arErrorView = null;
    /**
     * Inflated once by showError() and reused afterwards, with its visibility switched on each
     * later error or retry.
     */
    private View reloadErrorView = null;
    /**
     * Stays null when the host had no view at construction; showLoading() and updateProgress()
     * then do nothing.
     */
    private View loadingRootLayout = null;
    private View loadingView = null;
    ProductArLoadingController(ProductArCoreFragment host, SkuInfo skuInfo) {
        this.host = host;
        this.skuInfo = skuInfo;

        // Views are looked up only here, so the controller must be built after the host's view
        // exists; otherwise the loading references stay null for good.
        View root = this.host.getView();
        if (root != null) {
            this.loadingRootLayout = root.findViewById(R.id.layout_loading_root);
            this.loadingView = root.findViewById(R.id.rl_loading_view);
            progressText = root.findViewById(R.id.text_progress);
            progressBar = root.findViewById(R.id.circle_progress);
        }

        ThreedLog.logDebug("ProductArLoadingController constructor");
    }
    FinishTask.FinishCallback recommendListener = new RecommendModelTask(this);
    private BaseTask.BaseTaskCallback resourceListener = new TryInitArCallback(this);
    /**
     * Builds a new dialog only when none exists or the previous one has no view yet. The dialog
     * cannot be cancelled; its right hotspot and the back key both dismiss it and leave the page.
     * commitAllowingStateLoss lets the add go through even after the activity saved its state.
     */
    private void showWaitingDialog() {
        if (waitingDialog == null || !waitingDialog.isViewCreated()) {
            FragmentManager fm = host.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            waitingDialog = LoadingDialogFragment.newInstance(true);
            waitingDialog.setTransparentBackground();
            waitingDialog.setCancelable(false);
            waitingDialog.setHotspotRightListener(new WaitingDialogClickListener(this));
            waitingDialog.setBackKeyListener(new WaitingDialogCallback(this));
            transaction.add(waitingDialog, LoadingDialogFragment.class.getSimpleName()).commitAllowingStateLoss();

            if (Log.D) {
                Log.d("threedproduct", "ARCore showWaitingDialog");
            }
        }
    }

    private HuaweiArNativeLibTask.ArLibCallbackAdapter arLibListener = new HuaweiArLibCallback(this);

    FinishTask.FinishCallback finishListener = new FinishListener(this);

    /**
     * Dismisses only a dialog whose view has been created; dismissAllowingStateLoss avoids a
     * state-loss failure after the activity saved its state.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isViewCreated()) {
            waitingDialog.dismissAllowingStateLoss();
            if (Log.D) {
                Log.d("threedproduct", "ARCore dismissWaitingDialog");
            }
        }
    }
    /**
     * Set by ShowModelRunnable when help is due but the fragment is not visible.
     */
    boolean pendingFinish = false;

    /**
     * Used by onClick() before each retry, so an old overlay does not remain over the reloading
     * screen.
     */
    private void hideErrorViews() {
        if (reloadErrorView != null) {
            reloadErrorView.setVisibility(View.GONE);
        }

        if (arErrorView != null) {
            arErrorView.setVisibility(View.GONE);
        }
    }
    /**
     * MainModelLoadedRunnable posts the delayed help runnable (3000 ms) on this timer.
     */
    ViewHideTimer delayHandler = new ViewHideTimer();
    public void start() {

        // Without a SKU no task can be built, so the page exits after a toast.
        if (skuInfo == null) {
            ThreedLog.logError("ProductArLoadingController data exception: mSkuInfo == null, force exit!");
            ToastUtils.shortToast(
                    JdSdk.getInstance().getApplicationContext(),
                    JdSdk.getInstance().getApplication().getResources()
                    .getString(R.string.data_error_exit));
            if (this.host != null) {
                Activity activity = this.host.getActivity();

                if (activity != null) {
                    activity.finish();
                }
            }
            return;
        }
        // Prevents a second chain. cancel() stops the chain but leaves this field set, so a later
        // start() returns here; retries go through onClick(), which restarts the existing chain.
        if (this.businessFlow != null) {
            return;
        }

        this.businessFlow = new TaskManager();
        // Tracker for this SKU; ModelResDownloadListener and DownloadFailedRunnable report to it.
        this.resDownloader = new DownloadTracker(this.skuInfo.getSkuId(), this.host.getActivity());
        HostReadyTask hostReadyTask = new HostReadyTask(HostReadyTask.class.getSimpleName(),
                this.host, this.resourceListener);

        ArConfigTask arConfigTask = new ArConfigTask(ArConfigTask.class.getSimpleName(),
                String.valueOf(this.skuInfo.getSkuId()), this.configListener);

        // In arMode 4 the config task runs first, then HuaweiArNativeLibTask, then the host-ready task.
        // In every other mode the host-ready task runs before the config task.
        if (DataCache.getInstance().arMode == 4) {
            HuaweiArNativeLibTask nativeLibTask = new HuaweiArNativeLibTask(HuaweiArNativeLibTask.class.getSimpleName(),
                arLibListener);
            this.businessFlow.addTask(arConfigTask);
            this.businessFlow.addTask(nativeLibTask);
            this.businessFlow.addTask(hostReadyTask);
        } else {
            this.businessFlow.addTask(hostReadyTask);
            this.businessFlow.addTask(arConfigTask);
        }
        // The tasks from here on are added after the mode-dependent ones, so every mode ends with
        // the same sequence from scene load to finish.
        SceneLoadTask sceneLoadTask = new SceneLoadTask(SceneLoadTask.class.getSimpleName(),
                String.valueOf(this.skuInfo.getSkuId()), this.skuInfo.getModelId(),
                sceneListener);

        HuaweiArLibTask baseResTask = new HuaweiArLibTask(HuaweiArLibTask.class.getSimpleName(),
                checkListener);

        NetworkCheckTask networkCheckTask = new NetworkCheckTask(
                NetworkCheckTask.class.getSimpleName(),
                String.valueOf(this.skuInfo.getSkuId()), this.host.getActivity(),
                networkCheckListener, (byte) 0);

        ModelResDownloadTask modelDownloadTask = new ModelResDownloadTask(ModelResDownloadTask.class.getSimpleName(),
                String.valueOf(this.skuInfo.getSkuId()), queueListener);
        // 平面检测
        FinishTask planeDetectTask = new FinishTask("task:checkPlaneDetected", planeDetectListener);
        // 加载模型到ARCore
        MainModelLoadTask mainModelTask = new MainModelLoadTask(MainModelLoadTask.class.getSimpleName(),
                String.valueOf(this.skuInfo.getSkuId()), true, this.host.getActivity(),
                loadListener);

        // Add order is run order, since each callback advances with next(); the plane-detect wait
        // (planeDetectTask) therefore comes before the main model load (mainModelTask).
        this.businessFlow.addTask(sceneLoadTask);
        this.businessFlow.addTask(baseResTask);
        this.businessFlow.addTask(networkCheckTask);
        this.businessFlow.addTask(modelDownloadTask);
        this.businessFlow.addTask(planeDetectTask);
        this.businessFlow.addTask(mainModelTask);

        // RecommendModelTask decides at run time whether a list request is needed or the step is
        // skipped.
        FinishTask recommendTask = new FinishTask("task:recommendModleListTask", recommendListener);
        ShareTextTask shareTextTask = new ShareTextTask(ShareTextTask.class.getSimpleName(),
                flowListener);
        FinishTask finishTask = new FinishTask("task:finish", finishListener);

        this.businessFlow.addTask(recommendTask);
        this.businessFlow.addTask(shareTextTask);
        this.businessFlow.addTask(finishTask);

        // The dialog is requested before the chain starts, so it is already in place when the
        // first task runs.
        showWaitingDialog();

        this.businessFlow.start();
    }

    private BaseTask.BaseTaskCallback checkListener = new ArBaseResCallback(this);

    private ArConfigTask.ArConfigCallback configListener = new ArConfigListener(this);

    boolean loadingShown = false;

    private Model3dInfoTaskListener.Callback sceneListener = new Model3dInfoCallback(this);

    /**
     * Each call inflates and adds a new overlay, while showError() reuses one. The cast requires
     * the host root view to be a RelativeLayout. With no application context, only the dialog is
     * dismissed.
     */
    void showArNotSupported() {
        dismissWaitingDialog();
        Context context = JdSdk.getInstance().getApplicationContext();
        if (context != null) {
            View errorView = LayoutInflater.from(context).inflate(R.layout.item_not_support_ar_error, null);
            ((RelativeLayout) this.host.getView()).addView(errorView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ));
            errorView.findViewById(R.id.btn_confirm).setOnClickListener(new ErrorCloseListener(this));
            errorView.findViewById(R.id.ll_layout).setRotation(90);
        }
    }

    /**
     * The dialog and the loading overlay are cleared and the host's views hidden before the reload
     * overlay appears. Example: showError(4) after a download error stores 4, shows the overlay
     * and hides its close button, so reload is the only overlay action.
     */
    void showError(int errType) {
        dismissWaitingDialog();
        hideLoading();
        this.errorType = errType;
        this.host.hideAllViews();
        View errorView;
        if (arErrorView != null) {
            arErrorView.setVisibility(View.GONE);
        }

        // If there is no context, the view stays null and the next call tries to inflate it again.
        if (reloadErrorView == null) {
            Context context = this.host.getContext();
            if (context != null) {
                errorView = LayoutInflater.from(context).inflate(R.layout.item_reload_rotate_network_error, null);
                ((RelativeLayout) this.host.getView()).addView(errorView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                ));

                // Both buttons route to this controller's onClick(), which reads errorType to pick
                // the action.
                errorView.findViewById(R.id.btn_reload).setOnClickListener(this);
                errorView.findViewById(R.id.img_error_close).setOnClickListener(this);
                errorView.findViewById(R.id.ll_layout).setRotation(90);
            } else {
                errorView = null;
            }
            reloadErrorView = errorView;
        }
        if (reloadErrorView != null) {
            reloadErrorView.setVisibility(View.VISIBLE);
        }

        View close = reloadErrorView == null ? null : reloadErrorView.findViewById(R.id.img_error_close);
        if (close != null) {
            // The close button shows only for the codes that onClick()'s close branch handles.
            if ((errType == 2 || errType == 1)) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The plane-detect wait is released first so the blocked thread can return. The chain is then
     * stopped and the loading UI cleared. Because planeDetected is set before notifyAll, the woken
     * listener skips next().
     */
    public void cancel() {

        synchronized (this.planeDetectLock) {
            this.planeDetected = true;
            try {
                this.planeDetectLock.notifyAll();
            } catch(IllegalMonitorStateException e) {
                if (Log.D) {
                    Log.d("threedproduct", "discardPlaneDetectedTask planeDetectLock.notifyAll() IllegalMonitorStateException");
                }
            } catch(Exception e) {
                if (Log.D) {
                    Log.d("threedproduct", "discardPlaneDetectedTask planeDetectLock.notifyAll() Exception");
                }
            }
        }
        if (businessFlow != null){
            businessFlow.stop();
        }

        hideLoading();
        dismissWaitingDialog();

    }


    FinishTask.FinishCallback planeDetectListener = new PlaneDetectListener(this);

    /**
     * Null until start() runs; callbacks null-check it before calling next().
     */
    TaskManager businessFlow;

    /**
     * Created in start(); it receives recordStart() and reportDownload() codes from the download
     * callbacks.
     */
    DownloadTracker resDownloader;
    NetworkCheckTask.NetworkCheckListener networkCheckListener = new ArLoadCallback(this);

    private ModelResDownloadTask.ModelResDownloadCallback queueListener
            = new ModelResDownloadListener(this);

    /**
     * Synchronized with hideLoading() on this controller. loadingView is used without a null
     * check, relying on it coming from the same root as loadingRootLayout. The host's buttons are
     * disabled, and the animated drawable plays through a Fresco controller with autoplay.
     * Progress is reset to 0, and the overlay is made clickable so taps do not reach the views
     * beneath.
     */
    synchronized void showLoading() {
        if (loadingRootLayout != null) {
            loadingRootLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            host.setButtonsEnabled(false);
            View root = this.host.getView();
            if (root != null) {
                SimpleDraweeView imageView = root.findViewById(R.id.img_loading);
                Uri uri = Uri.parse("res:///" + R.drawable.animation_loading);
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setUri(uri);
                builder.setAutoPlayAnimations(true);
                imageView.setController(builder.build());
            }
            updateProgress(0L);
            loadingRootLayout.setClickable(true);
            loadingShown = true;
        }
    }

    /**
     * Example: 42 shows the loading text followed by "42%" and sets the ring to 42; 0 or less
     * clears the text and empties the ring.
     */
    void updateProgress(long progress) {

        if (!this.host.isAdded()) return;

        if (this.loadingRootLayout != null) {
            if (progress <= 0) {
                this.progressText.setText("");
                this.progressBar.setProgress(0L);
            } else {
                // Values of 99 or more are capped at 99, so the ring never reaches full while
                // loading (150 becomes 99).
                progress = progress >= 99 ? 99 : progress;
                this.progressText.setText(String.format("%s%s%%", "模型加载中...", progress));
                this.progressBar.setProgress(progress);
            }
        }

    }

    /**
     * True while the page of this controller is attached to its activity.
     */
    static boolean isAttached(ProductArLoadingController controller) {
        return controller.host.isAdded();
    }

    static void releaseAr(ProductArLoadingController controller) {
        controller.host.releaseAr();
    }

    /**
     * Starts the AR view and shows the scan tips; a device without AR gets the not-supported
     * overlay.
     */
    void presentAr() {
        if (host.startAr()) {
            host.showScanTips();
        } else {
            showArNotSupported();
        }
    }

    View getLoadingView() {
        return this.loadingView;
    }

    /**
     * loadingShown is cleared even without a layout, which lets the show runnables call
     * showLoading() again later.
     */
    synchronized void hideLoading() {
        if (loadingRootLayout != null) {
            loadingRootLayout.setVisibility(View.GONE);
            host.setButtonsEnabled(true);
        }
        loadingShown = false;
    }

    @Override
    public void onClick(View v) {

        // For reload, codes 1 and 2 hand off to the host's reload calls. Code 3 shows the waiting
        // dialog again and restarts the existing chain, and code 4 restarts it without the dialog.
        if (v.getId() == R.id.btn_reload) {
            switch (errorType) {
                case 1:
                    hideErrorViews();
                    this.host.reloadCurrentModel();
                    break;
                case 2:
                    hideErrorViews();
                    this.host.reloadModel();
                    break;
                case 3:
                    hideErrorViews();
                    showWaitingDialog();
                    this.host.showViews();
                    if (this.businessFlow != null) {
                        this.businessFlow.start();
                    }
                    break;
                case 4:
                    hideErrorViews();
                    this.host.showViews();
                    if (this.businessFlow != null) {
                        this.businessFlow.start();
                    }

                    break;
            }
        } else if (v.getId() == R.id.img_error_close) {
            // Only codes 1 and 2 react to close, the same codes for which showError() made the
            // button visible.
            switch (errorType) {
                case 1:
                case 2:
                    hideErrorViews();
                    this.host.showViews();
                    break;
            }
        }
    }

}
