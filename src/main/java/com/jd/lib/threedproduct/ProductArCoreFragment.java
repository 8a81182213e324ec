/*
 * Runs an AR screen for a product sku: it binds to whichever of three AR view types the container
 * holds, lays out rotated overlay controls, and forwards lifecycle, permission and click events to
 * the AR session. onCreate takes the sku from the arguments or from DataCache. onCreateView and
 * onViewCreated wire the views once per instance, and onResume checks camera permission before
 * starting modelLoader. AR session pause and resume follow the fragment lifecycle unless
 * DataCache.resumeSkipped was set by a photo capture. The model list, product detail and cart
 * buttons share modelList, detailModel, selectedModel and cartEnabledMap, and onModelSelected
 * loads a cached model zip or downloads it first.
 */
package com.jd.lib.threedproduct;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.ar.core.Session;
import com.huawei.hiar.ARSession;
import com.jd.lib.frostfire.InteractionNative;
import com.jd.lib.threedproduct.arcore.ArCoreView;
import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader;
import com.jd.lib.threedproduct.huawei.ArKitView;
import com.jd.lib.threedproduct.standard.ArSceneSupport;
import com.jd.lib.threedproduct.standard.ArSceneView;
import com.jd.lib.threedproduct.coupon.model.ARModel;
import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.util.ArSupportUtils;
import com.jd.lib.threedproduct.entity.ModelEvent;
import com.jd.lib.threedproduct.entity.ReadyCallback;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.entity.SkuModel;
import com.jd.lib.threedproduct.image.BitmapSaver;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.loading.MiniDataTask;
import com.jd.lib.threedproduct.loading.SceneHelper;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.ScreenshotHelper;
import com.jd.lib.threedproduct.utils.ThreedLog;
import com.jd.lib.threedproduct.utils.ViewHideTimer;
import com.jd.lib.threedproduct.utils.ui.TouchAreaUtils;
import com.jd.lib.threedproduct.view.ArcoreHelpDialog;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.jingdong.common.entity.SourceEntity;
import com.jingdong.common.entity.cart.CartSkuSummary;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.JdSdk;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ProductArCoreFragment extends BaseArFragment implements View.OnClickListener, ModelListDialog.OnModelSelectedListener {
    /**
     * Inflated once in onCreateView and kept, so a recreated view reuses the same hierarchy and
     * the one-time setup in onViewCreated still matches it.
     */
    View rootView = null;
    /**
     * onCreateView assigns at most one of these three per call, chosen by the runtime class of the
     * view found in the container; the other methods test them in turn to pick the active backend.
     */
    private ArCoreView arCoreView = null;
    private ArKitView arKitView = null;
    private ArSceneView arSceneView = null;
    /**
     * The AR view as found in the container, before it is cast to one of the three concrete types;
     * lifecycle calls such as onResume and onPause go through it.
     */
    private Irr3dView arView;
    private Button backButton = null;
    private FrameLayout showLayout = null;
    private Button helpButton = null;
    private Button takePhotoButton = null;
    Button addCartButton = null;
    private LinearLayout photoLayout = null;
    private View bottomBar = null;
    private View scanTipsRoot = null;
    TextView scanTipContent = null;
    TextView scanTipContent02 = null;
    View trackCorrectLayout = null;
    private View scanTipsAnim = null;
    private ObjectAnimator scanAnimator = null;
    /**
     * Guards onViewCreated so view lookup, listeners and translations are applied only once;
     * translations are added to the current values, so a second pass would shift views twice.
     */
    private boolean viewCreated = false;
    /**
     * Set only by startAr when the backend reports success; onResume, onPause and onDestroy skip
     * session work while it is false.
     */
    private boolean arStarted = false;
    SkuInfo skuInfo = null;
    SkuInfo currentSku = null;
    private SkuModel skuModel = null;
    /**
     * One instance is reused for every permission check so its flags land on this fragment.
     */
    private final PermissionCallback permissionCallback = new PermissionCallback();
    /**
     * While false, each onResume rechecks the CAMERA permission and starts modelLoader on success.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * Set when the user was sent to the system settings, which makes every later onResume run the
     * permission check again.
     */
    private boolean permissionOpenedSetting = false;
    /**
     * Read and written only through synchronized accessors, which share the fragment's monitor
     * with startAr, showScanTips and showTrackCorrectTips.
     */
    private boolean scanTipsEnabled = false;
    private boolean photoModeActive = false;
    ViewHideTimer hideTimer = new ViewHideTimer();
    /**
     * Sku entry for a model picked from the list that differs from the page sku; it is taken from
     * or added to DataCache.skuInfoMap in onModelSelected.
     */
    SkuInfo otherSku = null;
    /**
     * Replaced as a whole by setModelList; the model list click may insert the current sku at
     * index 0.
     */
    private ArrayList<ARModel> modelList = new ArrayList<>();
    /**
     * The model last chosen from the list for a different sku; loadModel needs it non-null and
     * reads its size fields.
     */
    ARModel selectedModel;
    /**
     * The model whose sku the detail row and the add-to-cart button use; the model list click sets
     * it to the current sku entry when it is still null.
     */
    ARModel detailModel;
    RelativeLayout productDetailLayout;
    private TextView modelDetailText;
    private TextView modelPriceText;
    private LinearLayout moreProductLayout;
    private SimpleDraweeView moreProductButton;
    private View moreProductText;
    ProductArLoadingController modelLoader;
    private JDDisplayImageOptions imageOptions = null;
    private boolean modelListShown = false;
    /**
     * Keyed by the sku id as a decimal string, so it matches both getSkuId() concatenated with ""
     * and ARModel.sku values.
     */
    HashMap<String, Boolean> cartEnabledMap = new HashMap<>();
    /**
     * Starts at construction time, so clicks within 500 ms of creating the fragment are ignored as
     * well.
     */
    private long lastClickTime = System.currentTimeMillis();
    private boolean scanAnimating = false;
    View placeholderView = null;
    ShowToastRunnable shownToast = null;
    private SceneHelper sceneHelper;
    /**
     * Passed to the backend's start call in startAr.
     */
    private ReadyCallback arCallback = new PlaneCheckListener(this);

    /**
     * The cart result is handed to the activity's post so ShowToastRunnable handles it there.
     */
    void postCartResult(IMyActivity activity, boolean success, String message) {
        activity.post(new ShowToastRunnable(this, success, message));
    }

    // Uses the cached cart state of the sku, or queries it when unknown
    void updateCartState(String skuId) {
        // A cached value skips the network query. Otherwise MiniDataTask asks, and
        // CartStateListener handles the answer.
        if (cartEnabledMap.size() > 0 && cartEnabledMap.containsKey(skuId)) {
            // containsKey has just confirmed the key, and every put stores an autoboxed boolean,
            // so the unboxing here cannot meet null.
            boolean enabled = cartEnabledMap.get(skuId).booleanValue();
            addCartButton.setEnabled(enabled);
        } else {
            new MiniDataTask(MiniDataTask.class.getSimpleName(), skuId, new CartStateListener(this, skuId))
                    .execute();
        }
    }

    /**
     * The sku travels as a Parcelable argument under "skuInfo"; onCreate reads it back only when
     * DataCache mode is 2.
     */
    public static ProductArCoreFragment newInstance(SkuInfo skuInfo) {
        ProductArCoreFragment fragment = new ProductArCoreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("skuInfo", skuInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // exitPage does nothing when there is no activity, so this branch only leaves onCreate
            // early.
            exitPage();
            return;
        }

        // The window is switched to full screen before super.onCreate runs.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // In mode 2 the sku comes from the fragment arguments; in other modes it comes from
        // DataCache.cachedSku, which the 3D show click fills before switching pages.
        if (DataCache.getInstance().mode == 2) {
            if (getArguments() != null) {
                skuInfo = getArguments().getParcelable("skuInfo");
                currentSku = skuInfo;
            }
        } else {
            skuInfo = DataCache.getInstance().cachedSku;
            currentSku = skuInfo;
        }

        if (activity instanceof Product3dActivity) {
            if (skuInfo != null) {
                TrackingHelper.bindSku(activity, skuInfo.getSkuId());
            }
        }

        // Paired with the unregister in onDestroy; onEventMainThread receives ModelEvent posts
        // while the fragment is registered.
        EventBus.getDefault().register(this);
        ThreedLog.logDebug("ProductArCoreFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The AR view is looked up in the parent container, not in this fragment's layout, so it
        // is shared with the hosting screen and only made visible and AR-enabled here.
        arView = container.findViewById(R.id.irr_ar_view);
        if (arView != null) {
            arView.setVisibility(View.VISIBLE);

            if (arView instanceof ArCoreView) {
                arCoreView = (ArCoreView) arView;
                arCoreView.setArEnabled(true);
            } else if (arView instanceof ArKitView) {
                arKitView = (ArKitView) arView;
                arKitView.setArEnabled(true);
            } else if (arView instanceof ArSceneView) {
                arSceneView = (ArSceneView) arView;
                arSceneView.setArEnabled(true);
            }

            if (arView != null) {
                arView.setOnClickListener(this);
            }
        }

        // Inflating only when rootView is null means a second onCreateView returns the already
        // configured hierarchy.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_arcore, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!viewCreated) {
            View mimicBackButton = view.findViewById(R.id.v_mimic_back_button);
            backButton = view.findViewById(R.id.btn_back);

            showLayout = view.findViewById(R.id.layout_3d_show);
            bottomBar = view.findViewById(R.id.v_bottom_bar);
            helpButton = view.findViewById(R.id.btn_help);
            photoLayout = view.findViewById(R.id.ll_photo_layout);
            takePhotoButton = view.findViewById(R.id.btn_take_photo);
            View tv_photo_tip = view.findViewById(R.id.tv_photo_tip);
            addCartButton = view.findViewById(R.id.btn_add_cart);

            // Seeds the button and cartEnabledMap from the sku's cart flag, with a null flag
            // counted as false, so updateCartState finds the page sku without a network query.
            if (skuInfo != null) {
                boolean canAddToCart = false;
                if (skuInfo.getCanAddToCart() != null) {
                    canAddToCart = skuInfo.getCanAddToCart();
                }
                addCartButton.setEnabled(canAddToCart);
                cartEnabledMap.put("" + skuInfo.getSkuId(), canAddToCart);
            }

            scanTipsRoot = view.findViewById(R.id.layout_arcore_scan_tips_root);
            scanTipContent = view.findViewById(R.id.tv_scan_tip_content);
            scanTipContent02 = view.findViewById(R.id.tv_scan_tip_content_02);
            trackCorrectLayout = view.findViewById(R.id.ll_track_correct);
            scanTipsAnim = view.findViewById(R.id.rl_arcore_scan_tips_anim);

            productDetailLayout = view.findViewById(R.id.rl_product_detail);
            modelDetailText = view.findViewById(R.id.tv_model_detail);
            modelPriceText = view.findViewById(R.id.tv_model_price);
            productDetailLayout.setOnClickListener(this);

            moreProductLayout = view.findViewById(R.id.rl_more_product);
            moreProductButton = view.findViewById(R.id.btn_more_product);
            moreProductText = view.findViewById(R.id.tv_more_product);

            TouchAreaUtils.expandTouchArea(moreProductButton);

            moreProductButton.setOnClickListener(this);
            moreProductText.setOnClickListener(this);

            backButton.setOnClickListener(this);
            mimicBackButton.setOnClickListener(this);
            showLayout.setOnClickListener(this);
            helpButton.setOnClickListener(this);
            takePhotoButton.setOnClickListener(this);
            tv_photo_tip.setOnClickListener(this);
            addCartButton.setOnClickListener(this);

            // Created here because it needs the sku resolved in onCreate; onResume starts it only
            // after camera permission is granted.
            modelLoader = new ProductArLoadingController(this, skuInfo);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            if (modelLoader != null) {
                // Each overlay control is rotated 90 degrees and then translated by dimension
                // offsets so the rotated box lands where the layout intends.
                modelLoader.getLoadingView().setRotation(90);
            }

            moreProductLayout.setRotation(90);
            moreProductLayout.setTranslationY(moreProductLayout.getTranslationY() + getResources().getDimensionPixelSize(R.dimen.fragment_arcore_rl_more_product_m_l));
            moreProductLayout.setTranslationX(moreProductLayout.getTranslationX() + getResources().getDimensionPixelSize(R.dimen.fragment_arcore_rl_more_product_m_b));

            productDetailLayout.setRotation(90);
            productDetailLayout.setTranslationX(productDetailLayout.getTranslationX() + getResources().getDimensionPixelSize(R.dimen.fragment_arcore_rl_product_detail_m_b));
            productDetailLayout.setTranslationY(productDetailLayout.getTranslationY() - getResources().getDimensionPixelSize(R.dimen.fragment_arcore_rl_product_detail_m_r));

            backButton.setRotation(90);
            // The first setTranslationX replaces any earlier value with width minus the button
            // size; the next two lines then add or subtract margins to that value.
            backButton.setTranslationX(width - getResources().getDimensionPixelSize(R.dimen.fragment_arcore_btn_back_w_h));
            backButton.setTranslationX(backButton.getTranslationX() - getResources().getDimensionPixelSize(R.dimen.fragment_arcore_btn_back_m_t));
            backButton.setTranslationY(backButton.getTranslationY() + getResources().getDimensionPixelSize(R.dimen.fragment_arcore_btn_back_m_l));

            helpButton.setRotation(90);
            photoLayout.setRotation(90);
            showLayout.setRotation(90);

            showLayout.setTranslationX(showLayout.getTranslationX() + JdSdk.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.fragment_arcore_layout_ar_show_m_t_with_offset));
            showLayout.setTranslationY(showLayout.getTranslationY() + JdSdk.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.fragment_arcore_layout_ar_show_m_l_with_offset));

            int width_btn = getResources().getDimensionPixelSize(R.dimen.fragment_arcore_btn_add_cart_w);
            int height_btn = getResources().getDimensionPixelSize(R.dimen.fragment_arcore_btn_add_cart_h);

            addCartButton.setRotation(90);
            // Rotation turns about the centre, so a w-by-h button occupies an h-by-w box
            // afterwards; for w 300 and h 100 the shift is -150 + 50 = -100, and for screen height
            // 1920 the Y shift is 960 - 50 = 910, which centres a view laid out at y 0.
            addCartButton.setTranslationX(-1 * (width_btn >> 1) + (height_btn >> 1));
            addCartButton.setTranslationY((height >> 1) - (height_btn >> 1));

            addCartButton.setTranslationX(addCartButton.getTranslationX() + getResources().getDimensionPixelSize(R.dimen.fragment_arcore_btn_add_cart_m_b));

            int tv_scan_tip_content_w = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_w);
            int tv_scan_tip_content_h = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_h);

            scanTipContent.setRotation(90);
            // For a view starting at x 0, a shift of width - w/2 - h/2 puts the rotated box's
            // right edge on the screen's right edge; for width 1080, w 400 and h 120 that is 1080
            // - 200 - 60 = 820, before the margin is subtracted.
            scanTipContent.setTranslationX(width - (tv_scan_tip_content_w >> 1) - (tv_scan_tip_content_h >> 1));
            scanTipContent.setTranslationY((height >> 1) - (tv_scan_tip_content_h >> 1));
            scanTipContent.setTranslationX(scanTipContent.getTranslationX() - getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_m_t));

            int tv_scan_tip_content_02_w = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_02_w);
            int tv_scan_tip_content_02_h = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_02_h);

            scanTipContent02.setRotation(90);
            scanTipContent02.setTranslationX(width - (tv_scan_tip_content_02_w >> 1) - (tv_scan_tip_content_02_h >> 1));
            scanTipContent02.setTranslationY((height >> 1) - (tv_scan_tip_content_02_h >> 1));
            scanTipContent02.setTranslationX(scanTipContent02.getTranslationX() - getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_m_t));

            int ll_track_correct_w = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_ll_track_correct_w);
            int ll_track_correct_h = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_ll_track_correct_h);

            trackCorrectLayout.setRotation(90);
            trackCorrectLayout.setTranslationX(width - (ll_track_correct_w >> 1) - (ll_track_correct_h >> 1));
            trackCorrectLayout.setTranslationY((height >> 1) - (ll_track_correct_h >> 1));
            trackCorrectLayout.setTranslationX(trackCorrectLayout.getTranslationX() - getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_m_t));

            int rl_arcore_scan_tips_anim_w = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_rl_arcore_scan_tips_anim_w);
            scanTipsAnim.setRotation(90);
            // Subtraction binds tighter than the shift, so this is (width - w) >> 1; for width
            // 1080 and w 200 it gives 440.
            scanTipsAnim.setTranslationX(width - rl_arcore_scan_tips_anim_w >> 1);

            // All scan tip views start hidden; showScanTips and showTrackCorrectTips reveal them
            // later.
            scanTipContent.setVisibility(View.GONE);
            scanTipContent02.setVisibility(View.GONE);
            trackCorrectLayout.setVisibility(View.GONE);

            scanTipsAnim.setVisibility(View.GONE);

            // Passing false keeps scanTipsRoot in place while the buttons and panels are hidden.
            hideViews(false);

            imageOptions = new JDDisplayImageOptions();
            imageOptions.cacheOnDisk(true);

            super.initViews();
            // The base class sets up its own views first, and then receives the hot area listener.
            super.setHotareaClickListener(new HotareaClickListener(this));

            viewCreated = true;

            ThreedLog.logDebug("ProductArCoreFragment onViewCreated");
        }
    }

    @Override
    public final Irr3dView getArView() {
        // Checked in the order scene, HiAR, ARCore; because onCreateView assigns only one field
        // per call, the order matters only if more than one has been set.
        if (arSceneView != null) {
            return arSceneView;
        } else if (arKitView != null) {
            return arKitView;
        } else {
            return arCoreView;
        }
    }

    @Override
    protected final boolean needsArCore() {
        return true;
    }

    @Override
    protected final void applyArScene() {
        if (arCoreView != null) {
            arCoreView.setARScene();
        } else if (arKitView != null) {
            arKitView.setARScene();
        } else if (arSceneView != null) {
            arSceneView.setARScene();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        ThreedLog.logDebug("ProductArCoreFragment onResume");

        // Runs when permission is not yet granted or after the user visited settings; a finishing
        // or missing activity counts as not granted.
        if (!cameraPermissionGranted || permissionOpenedSetting) {
            Bundle args = new Bundle();
            args.putString("methodName", "applyPersmission");
            args.putString("className", "ProductArCoreFragment");
            args.putString("moduleName", "threedproduct");
            FragmentActivity activity = getActivity();
            boolean result = (activity != null) && !activity.isFinishing() &&
                    PermissionHelper.hasGrantedPermissions(activity, args, new String[]{"android.permission.CAMERA"},
                            true, permissionCallback);
            if (result) {
                cameraPermissionGranted = true;
                if (modelLoader != null) {
                    modelLoader.start();
                }
            }
        }

        // Nothing below applies until startAr has succeeded.
        if (!arStarted) {
            return;
        }

        // resumeSkipped is a one-shot flag: the photo capture sets it, the matching onPause then
        // skips pauseAr, and this resume clears it instead of resuming the session.
        if (DataCache.getInstance().resumeSkipped) {
            DataCache.getInstance().resumeSkipped = false;
        } else {
            resumeAr();
        }

        if (arView != null) {
            arView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ThreedLog.logDebug("ProductArCoreFragment onPause");

        if (!arStarted) {
            return;
        }

        // While the capture flag is set, the session stays running so the capture is not
        // interrupted by the pause.
        if (!DataCache.getInstance().resumeSkipped) {
            pauseAr();
        }

        if (arView != null) {
            arView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // AR teardown runs only if startAr succeeded; the statistics listener is detached after
        // release and both UI flags are reset.
        if (arStarted) {
            super.releaseAr();
            if (arCoreView != null) {
                arCoreView.release();
                arCoreView.setArCoreStatisticsHelper(null);
            } else if (arKitView != null) {
                arKitView.release();
                arKitView.setArCoreStatisticsHelper(null);
            } else if (arSceneView != null) {
                arSceneView.release();
                arSceneView.setArCoreStatisticsHelper(null);
            }
            arStarted = false;
            setPhotoModeActive(false);
            setScanTipsEnabled(false);
        }

        // Animation and tip cleanup run even when AR never started, since onViewCreated may have
        // shown them.
        stopScanAnimation();

        scanTipContent.setVisibility(View.GONE);
        scanTipContent02.setVisibility(View.GONE);
        trackCorrectLayout.setVisibility(View.GONE);

        if (modelLoader != null) {
            modelLoader.cancel();
        }

        EventBus.getDefault().unregister(this);
        cartEnabledMap.clear();
        if (modelLoader != null) {
            modelLoader.cancel();
        }

        if (sceneHelper != null) {
            sceneHelper.release();
        }

        super.onDestroy();

        ThreedLog.logDebug("ProductArCoreFragment onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (Log.D) {
            Log.d("threedproduct", getClass().getName() + ": onHiddenChanged: " + hidden);
        }

        // Hiding pauses the session and the view; showing makes the view visible again before the
        // base class and session resume.
        if (hidden) {
            super.onFragmentHidden();
            pauseAr();
            if (arView != null) {
                arView.onPause();
            }
        } else {
            if (arView != null) {
                arView.setVisibility(View.VISIBLE);
            }
            super.onFragmentShown();
            resumeAr();
            if (arView != null) {
                arView.onResume();
            }

            // A finish was left pending; show the help if it has not been shown yet
            if (modelLoader != null && modelLoader.pendingFinish) {
                ArSupportUtils.prepare();
                if (ArSupportUtils.shouldShowArHelp()) {
                    showHelp();
                    modelLoader.pendingFinish = false;
                }
            }

            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof Product3dActivity) {
                    ((Product3dActivity) activity).onArShown();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted one are dropped; for example, taps at
        // 1000 and 1300 ms keep only the first, and a tap at 1600 ms is accepted.
        if (curTime - lastClickTime < 500)
            return;

        lastClickTime = curTime;

        if (v.getId() == R.id.btn_back || v.getId() == R.id.v_mimic_back_button) {
            exitPage();
        } else if (v.getId() == R.id.btn_more_product || v.getId() == R.id.tv_more_product) {
            // Set even when the list is empty; onModelSelected clears it when the dialog reports a
            // choice.
            modelListShown = true;
            if (modelList != null && modelList.size() > 0) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    ModelListDialog modelListDialog = new ModelListDialog();
                    modelListDialog.setOnModelSelectedListener(this);
                    modelListDialog.setCancelable(false);

                    Bundle args = new Bundle();

                    boolean contains = false;
                    // The loop stops at the first entry whose sku matches the current sku ignoring
                    // case, leaving that entry in arModel; without a match arModel ends as the
                    // last element but is not used.
                    Iterator<ARModel> iterator = modelList.iterator();
                    ARModel arModel = null;
                    while (iterator.hasNext()) {
                        arModel = iterator.next();
                        if (arModel != null) {
                            if (arModel.sku != null && arModel.sku.equalsIgnoreCase("" + currentSku.getSkuId())) {
                                contains = true;
                                break;
                            }
                        }
                    }

                    // When the current sku is missing, an entry built from currentSku is inserted
                    // at index 0; because it stays in modelList, later clicks find it and do not
                    // insert it again. currentSku.getModel() must be non-null here.
                    if (!contains) {
                        ARModel currentSkuModel = new ARModel();
                        currentSkuModel.sku = "" + currentSku.getSkuId();
                        currentSkuModel.price = currentSku.getPrice();
                        currentSkuModel.pname = currentSku.getPname();
                        currentSkuModel.imagePath = currentSku.getImagePath();

                        BackgroundListResponse.Model model = currentSku.getModel();
                        currentSkuModel.pwd = model.getPwd();
                        currentSkuModel.url = model.getUrl();
                        currentSkuModel.ar_support = model.getAr_support();
                        currentSkuModel.type = model.getType();
                        currentSkuModel.model_id = "";
                        currentSkuModel.preview_url = "";
                        // detailModel is defaulted only while it is null, so an earlier selection
                        // is kept as the dialog's current model.
                        if (detailModel == null) {
                            detailModel = currentSkuModel;
                        }
                        modelList.add(0, currentSkuModel);
                    } else {
                        if (detailModel == null) {
                            detailModel = arModel;
                        }
                    }

                    args.putParcelableArrayList("model_list_flag", modelList);
                    args.putParcelable("model_current", detailModel);

                    modelListDialog.setArguments(args);
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state was saved.
                    fm.beginTransaction().add(modelListDialog, "fragment_model_list_dialog").commitAllowingStateLoss();
                }
            } else {
                if (Log.D) {
                    Log.d("threedproduct", "ARCore showModelList for why arModels is empty?");
                }
            }

            TrackingHelper.track(this, "ARealBuy_MoreProduct");

        } else if (v.getId() == R.id.rl_product_detail) {
            TrackingHelper.track(this, "ARealBuy_NewProduct");

            if (detailModel != null) {
                // The detail sku must be a numeric string; Long.parseLong throws otherwise.
                long skuID = Long.parseLong(detailModel.sku);
                String pName = detailModel.pname;
                String skuUrl = detailModel.preview_url;
                String skuPrice = detailModel.price;
                final SourceEntity sourceEntity = new SourceEntity("ar_core", null);
                DeeplinkProductDetailHelper.startProductDetail(getActivity(), skuID, pName, skuUrl, skuPrice, sourceEntity);
            }
        } else if (v.getId() == R.id.btn_help) {
            showHelp();
            TrackingHelper.track(this, "ARCoreBuy_Help");
        } else if (v.getId() == R.id.btn_take_photo || v.getId() == R.id.tv_photo_tip) {
            // Controls are hidden before capture so they do not appear in the photo.
            setUiVisible(false);
            Irr3dView arView = null;
            if (arCoreView != null) {
                arView = arCoreView;
            } else if (arKitView != null) {
                arView = arKitView;
            } else if (arSceneView != null) {
                arView = arSceneView;
            }
            if (arView != null) {
                // Set before capture so the pause and resume that may happen during it leave the
                // AR session running.
                DataCache.getInstance().resumeSkipped = true;
                String fileName = ModelFiles.getScreenshotsDir() + File.separator + BitmapSaver.createImageFileName();
                ScreenshotHelper.getInstance().capture(arView, fileName, new ScreenshotCallbackListener(this, fileName));
            }

            TrackingHelper.track(this, "ARCoreBuy_TakePhoto");
        } else if (v.getId() == R.id.btn_add_cart) {
            final FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                long id = skuInfo.getSkuId();
                // The cart item is the detail model's sku when one is set, otherwise the page sku,
                // always with quantity 1; a non-numeric detail sku makes parseLong throw.
                long cartSkuId = detailModel != null ? Long.parseLong(detailModel.sku) : id;
                CartResultListener cartResultListener = new CartResultListener(this, activity);
                ShoppingBaseController.addSingleProductToCart((IMyActivity) activity, new CartSkuSummary("" + cartSkuId, 1), true, true, false, cartResultListener);
                TrackingHelper.track(this, "ARCoreBuy_Addtocart");
            }
        } else if (v.getId() == R.id.layout_3d_show) {
            // Storing the sku here lets onCreate recover it in modes other than 2 when this page
            // is shown again.
            DataCache.getInstance().cachedSku = skuInfo;
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && activity instanceof Product3dActivity) {
                ((Product3dActivity) activity).switchPage(1);
            }
        }
    }

    public void onEventMainThread(ModelEvent event) {
        // A reset pauses the session and clears resumeSkipped so the next onResume resumes the
        // session normally.
        if (event.type == ModelEvent.TYPE_RESET) {
            pauseAr();
            DataCache.getInstance().resumeSkipped = false;
        }
    }

    /**
     * Pauses only the active backend; a null session is skipped.
     */
    private void pauseAr() {
        if (arCoreView != null) {
            Session session = arCoreView.getSession();
            if (session != null) {
                session.pause();
            }
        } else if (arKitView != null) {
            ARSession session = arKitView.getSession();
            if (session != null) {
                session.pause();
            }
        } else if (arSceneView != null) {
            ArSceneSupport arSceneSupport = arSceneView.getSupport();
            // The scene support object is paused only on API level 23 and above, and before the
            // session, mirroring resumeAr, which resumes the session first.
            if (Build.VERSION.SDK_INT > 22) {
                if (arSceneSupport != null) {
                    arSceneSupport.pause();
                }
            }
            com.standardar.Session session = arSceneView.getSession();
            if (session != null) {
                session.pause();
            }
        }
    }

    private void resumeAr() {
        if (arCoreView != null) {
            Session session = arCoreView.getSession();
            if (session != null) {
                session.resume();
            }
        } else if (arKitView != null) {
            ARSession session = arKitView.getSession();
            if (session != null) {
                session.resume();
            }
        } else if (arSceneView != null) {
            // The session is resumed before the support object, the reverse of pauseAr.
            com.standardar.Session session = arSceneView.getSession();
            if (session != null) {
                session.resume();
            }
            ArSceneSupport arSceneSupport = arSceneView.getSupport();
            if (Build.VERSION.SDK_INT > 22) {
                if (arSceneSupport != null) {
                    arSceneSupport.resume();
                }
            }
        }
    }

    /**
     * Replaces the rl_main container with a new instance and records it in
     * DataCache.currentFragment; commitAllowingStateLoss lets this run after state was saved.
     */
    public static void show(FragmentManager fm, SkuInfo sku) {
        FragmentTransaction transaction = fm.beginTransaction();
        DataCache.getInstance().currentFragment = newInstance(sku);
        ((ProductArCoreFragment) DataCache.getInstance().currentFragment).skuModel = null;
        transaction.replace(R.id.rl_main, DataCache.getInstance().currentFragment, ProductArCoreFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts the AR experience.
     *
     * @return : true if AR has been started; false otherwise.
     */
    public final boolean startAr() {
        // Synchronized so concurrent calls start the backend once; a failed start leaves arStarted
        // false and the next call tries again.
        synchronized (this) {
            if (!arStarted) {
                boolean started = false;
                if (arCoreView != null) {
                    started = arCoreView.start(arCallback);
                } else if (arKitView != null) {
                    started = arKitView.start(arCallback);
                } else if (arSceneView != null) {
                    started = arSceneView.start(arCallback);
                }
                // A freshly started backend has its session resumed at once, so it runs even if
                // onResume already passed while arStarted was false.
                if (started) {
                    resumeAr();
                }
                arStarted = started;
            }
            return arStarted;
        }
    }

    public final synchronized void showScanTips() {
        // The tip text is reset to its normal size and message, and only the scan animation view
        // and right arrow are shown.
        ViewGroup.LayoutParams params = scanTipContent.getLayoutParams();
        params.width = (getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_w));
        params.height = (getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_tv_content_h));
        scanTipContent.setLayoutParams(params);
        scanTipContent.setText(R.string.arcore_scan_tips);
        scanTipContent.setVisibility(View.VISIBLE);
        scanTipContent02.setVisibility(View.GONE);
        trackCorrectLayout.setVisibility(View.GONE);
        scanTipsAnim.setVisibility(View.VISIBLE);
        View ivArrowLeft = scanTipsAnim.findViewById(R.id.iv_arrow_left);
        View ivArrowRight = scanTipsAnim.findViewById(R.id.iv_arrow_right);
        ivArrowLeft.setVisibility(View.GONE);
        ivArrowRight.setVisibility(View.VISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int width_rl = getResources().getDimensionPixelSize(R.dimen.item_arcore_scan_tips_rl_arcore_scan_tips_anim_w);
        // The arrows sweep from 30% to 70% of the screen height, offset by half the animation
        // width; for height 2000 and width 200 that is 500 to 1300, each leg lasting 2000 ms and
        // reversing forever.
        float start = height * 0.3f - (width_rl >> 1);
        scanTipsAnim.setTranslationY(start);
        scanAnimator = ObjectAnimator.ofFloat(scanTipsAnim, "translationY", start, height * 0.7f - (width_rl >> 1));
        scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setDuration(2000);
        scanAnimator.addListener(new ViewSwapAnimatorListener(this, ivArrowLeft, ivArrowRight));
        scanAnimator.start();
        scanAnimating = true;
        // The timer runs ToggleViewsTask after 5000 ms while the animation keeps going.
        hideTimer.postDelayed(new ToggleViewsTask(this), 5000);
    }

    public final synchronized void showTrackCorrectTips() {
        // Stopping the sweep first clears scanAnimator and hides the arrows, then only the
        // track-correct row is shown for 1500 ms before HideViewTask runs.
        stopScanAnimation();
        scanTipContent.setVisibility(View.GONE);
        scanTipContent02.setVisibility(View.GONE);
        trackCorrectLayout.setVisibility(View.VISIBLE);
        hideTimer.postDelayed(new HideViewTask(this), 1500);
    }

    /**
     * Cancelling and nulling the animator makes repeated calls harmless; the arrow view is hidden
     * in every case.
     */
    private void stopScanAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        scanTipsAnim.setVisibility(View.GONE);
        scanAnimating = false;
    }

    final void hideAllViews() {
        hideViews(true);
    }

    private void hideViews(boolean hideScanTipsView) {
        // The view fields exist only after onViewCreated, so calls on a detached fragment return
        // early.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        productDetailLayout.setVisibility(View.GONE);

        moreProductLayout.setVisibility(View.GONE);
        addCartButton.setVisibility(View.GONE);
        helpButton.setVisibility(View.GONE);
        photoLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        // The 3D show button is shown and hidden only in mode 2; other modes never change it here.
        if (DataCache.getInstance().mode == 2) {
            showLayout.setVisibility(View.GONE);
        }
        // The scan tips root is hidden only when asked and while scan tips are not enabled.
        if (!isScanTipsEnabled() && hideScanTipsView) {
            scanTipsRoot.setVisibility(View.GONE);
        }
    }

    public final void showViews() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Controls appear only when both scan tips and photo mode are on; otherwise only the scan
        // tips root is shown.
        if (isScanTipsEnabled() && isPhotoModeActive()) {
            updateMoreProductVisibility();

            addCartButton.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            if (DataCache.getInstance().mode == 2) {
                showLayout.setVisibility(View.VISIBLE);
            }
        } else {
            scanTipsRoot.setVisibility(View.VISIBLE);
        }
    }

    final void updateMoreProductVisibility() {
        if (moreProductLayout == null) {
            return;
        }
        // With models the layout is visible, and in mode 2 it is also enabled; without models,
        // mode 2 shows it disabled and other modes hide it.
        if (modelList != null && modelList.size() > 0) {
            moreProductLayout.setVisibility(View.VISIBLE);
            if (DataCache.getInstance().mode == 2) {
                moreProductButton.setEnabled(true);
                moreProductText.setEnabled(true);
            }

        } else {
            if (DataCache.getInstance().mode == 2) {
                moreProductLayout.setVisibility(View.VISIBLE);
                moreProductButton.setEnabled(false);
                moreProductText.setEnabled(false);
            } else {
                moreProductLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void showModelDetail() {
        // The detail row appears only for a model whose sku differs from the current sku;
        // detailModel.sku must be non-null.
        if (detailModel != null && getActivity() != null && isAdded() && !detailModel.sku.equals("" + currentSku.getSkuId())) {
            productDetailLayout.setVisibility(View.VISIBLE);
            modelDetailText.setText(detailModel.pname);
            float price = 0;
            // A price that fails to parse stays 0, so it takes the empty-price text below.
            try {
                price = Float.parseFloat(detailModel.price);
            } catch (Exception e) {
            }

            // Prices of 1 or less, including unparseable ones, show tv_model_empty instead of a
            // number.
            if (price <= 1) {
                modelPriceText.setText(getString(R.string.tv_model_empty));
            } else {
                // For "¥129.90" the whole text is bold, "¥" at [0,1) is 11sp, "129" at [1,4) is
                // 15sp and ".90" at [4,7) is 11sp; "¥129" has no dot and sets [1,4) to 15sp.
                String result = "¥" + detailModel.price;
                Spannable sp = new SpannableString(result);
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, result.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(JdSdk.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.text_size_11sp), false), 0, 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                int index = result.indexOf(".");
                // The currency sign sits at index 0, so a dot in the price always gives an index
                // of 1 or more.
                if (index > 0) {
                    sp.setSpan(new AbsoluteSizeSpan(JdSdk.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.text_size_15sp), false), 1, index,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    sp.setSpan(new AbsoluteSizeSpan(JdSdk.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.text_size_11sp), false), index, result.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (index < 0 && result.length() > 1) {
                    sp.setSpan(new AbsoluteSizeSpan(JdSdk.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.text_size_15sp), false), 1, result.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                modelPriceText.setText(sp, TextView.BufferType.SPANNABLE);
            }

            TrackingHelper.track(this, "ARealBuy_NewProductExpo");
        }
    }

    final void exitPage() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // In mode 1 the fragment is popped and the activity switches page, but only inside
            // Product3dActivity; every other mode finishes the activity and clears all of
            // DataCache.
            if (DataCache.getInstance().mode == 1) {
                if (activity instanceof Product3dActivity) {
                    getFragmentManager().popBackStack();
                    ((Product3dActivity) activity).switchPage(1);
                }
            } else {
                activity.finish();
                DataCache.getInstance().clear();
            }
        }
    }

    final void setBaseDataFiles() {
        String path = ModelFiles.getArSceneDir();
        // With no AR scene directory, no asset paths are set.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The five asset zips are expected in the AR scene directory under these fixed names.
        String arrowAssets = path + File.separator + "AR_arrow01_V2.zip";
        String drawdownAssets = path + File.separator + "AR_down01_V2.zip";
        String planeAssets = path + File.separator + "AR_plane01_V1.zip";
        String positionAssets = path + File.separator + "AR_position01_V1.zip";
        String topAssets = path + File.separator + "AR_top01_V1.zip";

        // The zip password comes from the DataCache entry for the page sku, not from skuInfo
        // itself; skuInfo must be non-null here.
        SkuInfo info = DataCache.getInstance().skuInfoMap.get(String.valueOf(skuInfo.getSkuId()));
        if (info == null || info.getModel() == null) {
            if (Log.D) {
                Log.d("threedproduct", "ProductArCoreFragment setBaseDataFiles(): skuInfo == null || mSkuInfo.getModel() == null");
            }
            return;
        }

        // The same six arguments go to whichever backend is active.
        if (arCoreView != null) {
            arCoreView.setModelFiles(planeAssets, positionAssets, arrowAssets, topAssets, drawdownAssets, info.getModel().getPwd());
        } else if (arKitView != null) {
            arKitView.setModelFiles(planeAssets, positionAssets, arrowAssets, topAssets, drawdownAssets, info.getModel().getPwd());
        } else if (arSceneView != null) {
            arSceneView.setModelFiles(planeAssets, positionAssets, arrowAssets, topAssets, drawdownAssets, info.getModel().getPwd());
        }
    }

    void afterArBaseResLoaded() {
        setBaseDataFiles();
    }

    void onNetworkCheckCancelled() {
        exitPage();
    }

    final void showHelp() {
        // The controls are hidden while the help dialog is up; HelpDismissListener receives its
        // dismissal.
        setUiVisible(false);
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            ArcoreHelpDialog arcoreHelpDialog = ArcoreHelpDialog.newInstance();
            arcoreHelpDialog.setCancelable(false);
            arcoreHelpDialog.setListener(new HelpDismissListener(this));
            fm.beginTransaction().add(arcoreHelpDialog, ArcoreHelpDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * In mode 2 the 3D show button follows the same flag; other modes leave it unchanged.
     */
    final void setButtonsEnabled(boolean enabled) {
        helpButton.setEnabled(enabled);
        photoLayout.setEnabled(enabled);
        if (DataCache.getInstance().mode == 2) {
            showLayout.setEnabled(enabled);
        }

        // The cart is enabled only when the sku may be added to the cart and enabled is true. A null
        // cart flag counts as false.
        if (skuInfo != null && skuInfo.getCanAddToCart() != null && skuInfo.getCanAddToCart() && enabled) {
            addCartButton.setEnabled(true);
        } else {
            addCartButton.setEnabled(false);
        }
    }

    public final void setUiVisible(boolean visible) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Back, help, photo, cart and bottom bar all follow the same flag; the detail row and more
        // products layout are re-evaluated when showing and always hidden when hiding.
        int visibility = visible ? View.VISIBLE : View.GONE;
        backButton.setVisibility(visibility);
        helpButton.setVisibility(visibility);
        photoLayout.setVisibility(visibility);
        addCartButton.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        if (DataCache.getInstance().mode == 2) {
            showLayout.setVisibility(visibility);
        }

        if (visible) {
            updateMoreProductVisibility();
            showModelDetail();
        } else {
            productDetailLayout.setVisibility(View.GONE);
            moreProductLayout.setVisibility(View.GONE);
        }

        // While scan tips are enabled, the scan tips root is left as it is.
        if (!isScanTipsEnabled()) {
            scanTipsRoot.setVisibility(visibility);
        }
    }

    final boolean isModelListShown() {
        return modelListShown;
    }

    /**
     * Loads a new model
     *
     * @param modelPath : path to a model zip file.
     * @param pwd       : the password to the zip file.
     */
    void loadModel(String modelPath, String pwd) {
        // An empty path or a file not on disk ends the call; so does a null selectedModel below.
        if (TextUtils.isEmpty(modelPath) || !ModelFiles.fileExists(modelPath)) {
            if (Log.D) {
                Log.d("threedproduct", "ARCore loadNewModel(): for model path is null.");
            }
            return;
        }
        if (selectedModel != null) {
            String lengthSizeFile = null;
            String widthSizeFile = null;
            String heightSizeFile = null;
            int length = 0;
            int width = 0;
            int height = 0;
            // Size labels are made only when size_support is 1 and all three sizes are positive;
            // for length 1200 the label text is "1200 mm". Otherwise the sizes stay 0 and the
            // label paths null.
            if (selectedModel.size_support == 1) {
                if (selectedModel.length > 0 && selectedModel.width > 0 && selectedModel.height > 0) {
                    length = selectedModel.length;
                    width = selectedModel.width;
                    height = selectedModel.height;
                    lengthSizeFile = InteractionNative.textToBitmapPath(selectedModel.length + " mm");
                    widthSizeFile = InteractionNative.textToBitmapPath(selectedModel.width + " mm");
                    heightSizeFile = InteractionNative.textToBitmapPath(selectedModel.height + " mm");
                } else if (Log.D) {
                    Log.d("threedproduct", " changeModelSize() returns for empty size.");
                }
            }
            Irr3dView irr3dView = null;

            if (arCoreView != null) {
                irr3dView = arCoreView;
            } else if (arKitView != null) {
                irr3dView = arKitView;
            } else if (arSceneView != null) {
                irr3dView = arSceneView;
            }

            // The model is changed only while the fragment is still added; ModelLoadListener
            // receives the outcome.
            if (irr3dView != null && isAdded()) {
                irr3dView.changeModelForAr(modelPath, pwd, length, width, height, lengthSizeFile, widthSizeFile, heightSizeFile, new ModelLoadListener(this));
            }
        }
    }

    @Override
    public final void onModelSelected(ARModel model) {
        // Cleared first so the dialog counts as closed even for a null model or missing sku.
        modelListShown = false;
        if (model == null || skuInfo == null) {
            return;
        }

        boolean curGoods = false;
        if (model.sku != null && model.sku.equalsIgnoreCase("" + skuInfo.getSkuId())) {
            curGoods = true;
        }

        // Picking the page sku is only tracked; the model on screen is left unchanged.
        if (curGoods) {
            TrackingHelper.track(this, "ARealBuy_CurrentProduct");
        } else {
            TrackingHelper.track(this, "ARealBuy_OtherProduct", "" + model.sku);

            selectedModel = model;

            // The sku info is reused from skuInfoMap, or a new entry with the parsed id and model
            // id is stored there; a non-numeric sku makes parseLong throw.
            SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(model.sku);
            if (skuInfo == null) {
                otherSku = new SkuInfo();
                otherSku.setSkuId(Long.parseLong(model.sku));
                otherSku.setModelId(model.model_id);
                DataCache.getInstance().skuInfoMap.put(model.sku, otherSku);
            } else {
                otherSku = skuInfo;
            }

            // Controls and scan tips are hidden while the new model loads.
            hideViews(true);

            String dst = ModelFiles.getModelZipPath(model.url);
            // A zip already saved at the model's path loads at once; otherwise loading is shown
            // and the file is downloaded to that same path.
            if (ModelFiles.fileExists(dst)) {
                loadModel(dst, model.pwd);
            } else {
                if (modelLoader != null)
                    modelLoader.showLoading();

                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.url = model.url;
                downloadInfo.key = model.url;
                downloadInfo.savePath = ModelFiles.getModelZipPath(model.url);

                FileDownloader fileDownloader = new FileDownloader();
                fileDownloader.enqueue(downloadInfo);
                // The callback is set before startAll, so ModelDownloadListener receives the
                // download result.
                fileDownloader.setCallback(new ModelDownloadListener(this, model));
                fileDownloader.startAll();
            }
        }
    }

    /**
     * These four accessors lock the fragment, so listener objects and UI code see consistent flag
     * values.
     */
    public final synchronized boolean isScanTipsEnabled() {
        return scanTipsEnabled;
    }
    final synchronized boolean isPhotoModeActive() {
        return photoModeActive;
    }
    final synchronized void setScanTipsEnabled(boolean enabled) {
        scanTipsEnabled = enabled;
    }
    final synchronized void setPhotoModeActive(boolean active) {
        photoModeActive = active;
    }

    public final void setStatisticsHelper() {
        if (arCoreView != null) {
            arCoreView.setArCoreStatisticsHelper(new ArCoreStatsCallback(this));
        } else if (arKitView != null) {
            arKitView.setArCoreStatisticsHelper(new ArCoreStatsCallback(this));
        } else if (arSceneView != null) {
            arSceneView.setArCoreStatisticsHelper(new ArCoreStatsCallback(this));
        }
    }

    /**
     * Updates both the button and the cache, so updateCartState reuses this answer for the same
     * sku.
     */
    final void setCartEnabled(String skuId, boolean enabled) {
        addCartButton.setEnabled(enabled);
        cartEnabledMap.put(skuId, enabled);
    }

    final void setModelList(ArrayList<ARModel> arModels) {
        modelList = arModels;
    }

    /**
     * Reloads the selected model.
     */
    final void reloadCurrentModel() {
        // Runs the full selection again, which downloads the zip when it is missing; a null
        // selectedModel returns at once.
        onModelSelected(selectedModel);
    }

    /**
     * Loads straight from the cached zip path with no download; loadModel returns if the file is
     * absent.
     */
    final void reloadModel() {
        if (selectedModel != null) {
            loadModel(ModelFiles.getModelZipPath(selectedModel.url), selectedModel.pwd);
        }
    }

    /**
     * Inner class so the callbacks update this fragment's permission flags and start or exit the
     * page.
     */
    private final class PermissionCallback extends PermissionHelper.PermissionResultCallBack {

        @Override
        public final void onGranted() {
            super.onGranted();
            // Mirrors the granted branch of onResume: record the grant and start the loader.
            cameraPermissionGranted = true;
            if (modelLoader != null) {
                modelLoader.start();
            }
        }

        @Override
        public final void onDenied() {
            super.onDenied();
            cameraPermissionGranted = false;
        }

        @Override
        public final void onCanceled() {
            super.onCanceled();
            // Cancelling the permission request leaves the page.
            exitPage();
        }

        @Override
        public final void onIgnored() {
            super.onIgnored();
        }

        @Override
        public final void onOpenSetting() {
            super.onOpenSetting();
            // Makes the next onResume check the permission again after the user returns from
            // settings.
            permissionOpenedSetting = true;
        }
    }

    /**
     * Holds the fragment through a SoftReference, so the AR view's listener does not keep it
     * strongly reachable; each callback checks for null.
     */
    private static final class ArCoreStatsCallback implements ThreedSurfaceView.ArCoreStatisticsListener {
        private SoftReference<ProductArCoreFragment> fragmentRef;

        public ArCoreStatsCallback(ProductArCoreFragment fragment) {
            fragmentRef = new SoftReference<ProductArCoreFragment>(fragment);
        }

        @Override
        public final void onLargeMove() {
            ProductArCoreFragment fragment = fragmentRef.get();
            // Model moves and rotations are tracked only while photo mode is active.
            if (fragment != null && fragment.isPhotoModeActive()) {
                TrackingHelper.track(fragment, "ARCoreBuy_MoveModel");
            }
        }

        @Override
        public final void onRotateFinished() {
            ProductArCoreFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isPhotoModeActive()) {
                TrackingHelper.track(fragment, "ARCoreBuy_RotateModel");
            }
        }
    }
}
