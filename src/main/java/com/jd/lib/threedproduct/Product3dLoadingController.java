/*
 * Drives the loading screen laid over a CollocationFragment while a product's 3D content is
 * prepared. show() adds the welcome layout and starts a TaskManager chain: sku data, 3D info, view
 * setup and a network check, then a model-selection step that appends type-specific tasks and a
 * final step that removes the screen. The small listener classes share this controller's
 * package-private fields (skuInfo, taskManager, loadingView, progressHandler and the error views)
 * and call next, stop or finish on the chain as each task reports. Progress reaches LoadingView
 * either directly or eased over time by ProgressHandler.
 */
package com.jd.lib.threedproduct;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.threedproduct.coupon.CouponInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.FinishTask;
import com.jd.lib.threedproduct.loading.HololuxConcurrentResLoadTask;
import com.jd.lib.threedproduct.loading.MainModelLoadTask;
import com.jd.lib.threedproduct.loading.MiniDataTask;
import com.jd.lib.threedproduct.loading.Model3dInfoTask;
import com.jd.lib.threedproduct.loading.NetworkCheckTask;
import com.jd.lib.threedproduct.loading.SceneModelLoadTask;
import com.jd.lib.threedproduct.loading.TaskManager;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.DownloadTracker;
import com.jd.lib.threedproduct.utils.ViewHideTimer;
import com.jd.lib.threedproduct.utils.ui.TouchAreaUtils;
import com.jd.lib.threedproduct.widget.CircleProgressBar;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class Product3dLoadingController implements View.OnClickListener {
    CollocationFragment fragment = null;
    View rootView = null;
    FragmentActivity activity = null;
    View loadErrorView = null;
    View networkErrorView = null;
    /**
     * Starts as the SkuInfo passed in and is replaced by Model3dInfoListener; loadModels does
     * nothing while it is null.
     */
    SkuInfo skuInfo = null;
    private CouponInfo.JoinInfo joinInfo = null;
    boolean modelLoaded = false;
    DownloadTracker downloadTracker;
    ViewHideTimer hideTimer = null;
    /**
     * Created by the first loadModels call and kept, so a reload calls start again on the same
     * manager.
     */
    TaskManager taskManager = null;
    /*misc sku data task listener*/
    private MiniDataTask.MiniDataCallback skuDetailListener = new SkuDetailListener(this);
    /*3dinfo task listener*/
    private Model3dInfoTask.Model3dInfoCallback model3dInfoListener = new Model3dInfoListener(this);
    /*init 3dview task listener*/
    FinishTask.FinishCallback initViewListener = new Init3dViewListener(this);
    /*concurrent res task listener*/
    HololuxConcurrentResLoadTask.ConcurrentLoadListener resLoadListener = new ResLoadListener(this);
    /*network check task listener*/
    NetworkCheckTask.NetworkCheckListener networkCheckListener = new NetworkCheckCallback(this);
    /**
     * Kept as fields so tasks queued later, by ModelSelectionListener and ModelUrlLoadTask, reuse
     * the same listeners.
     */
    SceneModelLoadTask.SceneLoadListener sceneLoadListener = new SceneLoadCallback(this);
    MainModelLoadTask.MainModelLoadListener mainLoadListener = new MainModelLoadListener(this);
    FinishTask.FinishCallback finishListener = new RemoveViewListener(this);
    /**
     * Wraps the loading layout: an animated image played by Fresco, a percentage text and a
     * CircleProgressBar.
     */
    final static class LoadingView {
        final TextView progressText;
        private final CircleProgressBar progressBar;
        View loadingView;
        private LoadingView(View view) {
            loadingView = view;
            progressText = (TextView) loadingView.findViewById(R.id.text_progress);
            SimpleDraweeView imgLoading = (SimpleDraweeView) loadingView.findViewById(R.id.img_loading);
            Uri uri = Uri.parse("res:///" + R.drawable.animation_loading);
            DraweeController draweeController =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true).build();
            imgLoading.setController(draweeController);
            progressBar = ((CircleProgressBar) this.loadingView.findViewById(R.id.progress));
        }

        /**
         * Zero or negative clears the text and empties the bar. Values of 99 and above are capped
         * at 99, so 150 shows "loading......99%" and 100 is never displayed.
         */
        final void setProgress(long progress) {
            if (progress <= 0) {
                progressText.setText("");
                progressBar.setProgress(0);
                return;
            }
            if (progress >= 99) {
                progress = 99;
            }
            progressText.setText(String.format("%s%s%%", "loading......", progress));
            progressBar.setProgress(progress);
        }
    }

    /**
     * Eases displayed progress on the main looper from startProgress toward startProgress plus
     * targetProgress over 3000 ms, ticking every 50 ms. It holds the controller only weakly, so
     * queued messages do not keep it alive.
     */
    static final class ProgressHandler extends Handler {
        final WeakReference<Product3dLoadingController> ownerRef;
        long startTime;
        int startProgress;
        int targetProgress;

        ProgressHandler(Product3dLoadingController controller) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(controller);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            /* Integer.MAX_VALUE - 1 jumps straight to the target, Integer.MAX_VALUE is the periodic tick */
            if (Integer.MAX_VALUE - 1 == message.what) {
                updateProgress(targetProgress);

                // Order matters here: updateProgress has just queued another tick, and this
                // removal cancels it, so the animation stops at the target.
                removeMessages(Integer.MAX_VALUE);
            } else {
                // The eased offset covers 3000 ms. The first 1500 ms reach three quarters of the
                // target linearly. The next 1500 ms add the last quarter at a third of that rate,
                // so at 3000 ms the offset is 100% of the target. For example, with target 58 the
                // offset is 43 at 1500 ms and 58 at 3000 ms.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // A startTime of -1, set when loading ends, makes diffTime far above 3000, so a
                // stray tick neither updates nor reschedules.
                long diffTime = currentTime - startTime;
                long maxTime = 3000;
                if (diffTime <= maxTime) {
                    if (diffTime < maxTime / 2) {
                        updateProgress( diffTime * targetProgress * 3 / 4 / (maxTime / 2));
                    } else {
                        // Integer division truncates: with target 58 at 2250 ms, 750*58/4/1500 is
                        // 7, and adding 43 gives an offset of 50.
                        updateProgress( ((diffTime - maxTime / 2) * targetProgress / 4) / (maxTime / 2) + targetProgress * 3 / 4);
                    }
                }
            }
        }

        private void updateProgress(final long progress) {
            Product3dLoadingController product3dLoadingController = ownerRef.get();
            if (null != product3dLoadingController) {
                product3dLoadingController.loadingView.setProgress(startProgress + progress);
                scheduleTick();
            }
        }

        final void scheduleTick() {
            Message message = obtainMessage(Integer.MAX_VALUE);
            sendMessageDelayed(message, 50);
        }
    }
    LoadingView loadingView;
    ProgressHandler progressHandler;

    /**
     * Inflates an error layout and inserts it at the title bar's index, so the bar is drawn above
     * it. If there is no title bar, indexOfChild returns -1 and the view is appended. Returns null
     * without an activity; the layout must contain btn_reload.
     */
    final View inflateLayout(int layoutId) {
        View view = null;
        if (null != activity) {
            view = LayoutInflater.from(activity).inflate(layoutId, null);
            if (rootView instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) rootView;
                relativeLayout.addView(view, relativeLayout.indexOfChild(relativeLayout.findViewById(R.id.item_title_bar)), new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            Button button = (Button) view.findViewById(R.id.btn_reload);
            button.setOnClickListener(this);
        }
        return view;
    }

    public Product3dLoadingController(CollocationFragment fragment, SkuInfo skuInfo, CouponInfo.JoinInfo joinInfo) {
        this.fragment = fragment;
        this.skuInfo = skuInfo;
        this.joinInfo = joinInfo;
        this.activity = fragment.getActivity();
    }

    /**
     * Needs the fragment's view to exist. The welcome layout is added only while rootView is null,
     * but LoadingView is rebuilt on every call.
     */
    public final void show() {
        final ViewGroup rootView = (ViewGroup) (this.fragment.getView());
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_welcome, rootView, false);
            rootView.addView(this.rootView);
        }
        this.loadingView = new LoadingView(this.rootView.findViewById(R.id.rl_loading_view));
        if (null != loadingView.loadingView) {
            this.loadingView.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.setProgress(0);
        }
        View view = this.rootView.findViewById(R.id.btn_back);
        TouchAreaUtils.expandTouchArea(view);
        view.setOnClickListener(this);

        loadModels();
    }

    private void loadModels() {
        if (skuInfo == null) {
            return;
        }
        if (null != loadingView.loadingView) {
            loadingView.loadingView.setVisibility(View.VISIBLE);
            loadingView.setProgress(0);
        }
        if (taskManager == null) {
            taskManager = new TaskManager();
            String skuStr = String.valueOf(skuInfo.getSkuId());
            this.downloadTracker = new DownloadTracker(skuInfo.getSkuId(), this.activity);
            MiniDataTask miniDataTask = new MiniDataTask(MiniDataTask.class.getSimpleName(), skuStr, skuDetailListener);
            Model3dInfoTask model3dInfoTask = new Model3dInfoTask(Model3dInfoTask.class.getSimpleName(), skuStr, skuInfo.getExtra(), model3dInfoListener);
            // When this step is reached, Init3dViewListener looks up the SkuInfo in DataCache
            // under this sku id.
            FinishTask finishTask = new FinishTask("task:init_3dview",initViewListener);
            taskManager.addTask(miniDataTask);
            taskManager.addTask(model3dInfoTask);
            taskManager.addTask(finishTask);

            NetworkCheckTask networkCheckTask = new NetworkCheckTask(NetworkCheckTask.class.getSimpleName(), skuStr, activity,
                    networkCheckListener);
            taskManager.addTask(networkCheckTask);


            FinishTask modelFinishTask = new FinishTask("task:model_selection",  new ModelSelectionListener(this));
            taskManager.addTask(modelFinishTask);
        }
        taskManager.start();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            if (fragment != null) {
                fragment.goBack();
            }
            // Reports "1_1" once the main model has loaded and "1_0" before that.
            TrackingHelper.trackEvent(activity, "Productdetail_3DMain_BacktoMain", "1_" + (modelLoaded ? "1" : "0"));
        } else if (view.getId() == R.id.btn_reload) {
            if (null != networkErrorView) {
                networkErrorView.setVisibility(View.GONE);
            }

            if (null != loadErrorView) {
                loadErrorView.setVisibility(View.GONE);
            }
            // Shows the loading view at 0 again and restarts the existing chain.
            loadModels();
            TrackingHelper.trackEvent(activity, "Productdetail_3DMain_Reload");
        }
    }

    public final boolean isAttached() {
        // False when there is no fragment or it is not added; the UI tasks check this before
        // touching views.
        return this.fragment != null ? this.fragment.isAdded() : false;
    }

}
