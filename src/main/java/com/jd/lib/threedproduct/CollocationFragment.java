package com.jd.lib.threedproduct;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.jd.lib.arvr.threedproduct.cart.CartContainerFragment;
import com.jd.lib.threedproduct.coupon.CouponController;
import com.jd.lib.threedproduct.coupon.CouponInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.view.SceneSettingView;
import com.jd.lib.threedproduct.widget.NumPopView;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.frame.IMyActivity;

/**
 * The 3D product page: the page controls over the 3D view, and the loading overlay that runs the
 * load chain for the product given in the "skuInfo" and "bodyInfo" arguments.
 */
public class CollocationFragment extends Fragment implements View.OnClickListener {
    /**
     * The page's 3D view, set once the activity has created it.
     */
    Irr3dView surfaceView;
    View contentView;
    /**
     * Time of the last accepted tap, shared with the page's views to throttle taps.
     */
    public long lastClickTime;
    SkuInfo skuInfo;
    CouponInfo.JoinInfo joinInfo;
    Product3dLoadingController loadingController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are required; a missing skuInfo makes the later getSkuId calls throw.
        skuInfo = getArguments().getParcelable("skuInfo");
        joinInfo = getArguments().getParcelable("bodyInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container);
    }

    View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_3d, container, false);
        contentView.findViewById(R.id.btn_add_cart).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment can outlive its view, so the controller is made once; recreating the view
        // does not rerun the load chain or the cart count.
        if (loadingController == null) {
            loadingController = new Product3dLoadingController(this, skuInfo, joinInfo);
            loadingController.show();
            refreshCart();
        }
        view.findViewById(R.id.btn_scene).setOnClickListener(this);
        view.findViewById(R.id.btn_ar).setOnClickListener(this);
        // A new HotspotManager is made for every view that is created.
        hotspotManager = new HotspotManager((ViewGroup) contentView, new TrackingListener(this));
    }

    /**
     * The page's hot areas; their taps are tracked.
     */
    HotspotManager hotspotManager;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_cart) {
            // The cart sheet holds just this product's single sku.
            CartContainerFragment cart = CartContainerFragment.newInstance(String.valueOf(skuInfo.getSkuId()));
            cart.setListener(new AddToCartCallback(this));
            // Added over the whole activity content, above this page. commitAllowingStateLoss
            // allows the add after state is saved.
            getFragmentManager().beginTransaction().add(android.R.id.content, cart).commitAllowingStateLoss();
        } else if (v.getId() == R.id.btn_scene) {
            toggleSceneSetting();
        } else if (v.getId() == R.id.btn_ar) {
            // The AR page opens in this activity (mode 1) for the loaded product.
            DataCache.getInstance().mode = 1;
            DataCache.getInstance().cachedSku = loadingController.skuInfo;
            ((Product3dActivity) getActivity()).initArView();
            ProductArCoreFragment.show(getFragmentManager(), loadingController.skuInfo);
        }
    }

    /**
     * Asks for the cart's count; the answer reaches updateCartCount.
     */
    void refreshCart() {
        ShoppingBaseController.getCartNum((IMyActivity) getActivity(), new CartListener(this));
    }

    /**
     * contentView must exist, so call this only while the view is alive. A count of 0 or less
     * hides the badge.
     */
    static void updateCartCount(CollocationFragment fragment, int count) {
        NumPopView badge = (NumPopView) fragment.contentView.findViewById(R.id.tv_cart_pop);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the page handled the back key itself.
     */
    protected boolean onBackPressed() {
        return false;
    }

    void goBack() {
        // getActivity is null once detached, and then nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    void onModelInfoLoaded() {
    }

    void onViewInitialized() {
        // The cast assumes the host is a Product3dActivity.
        surfaceView = ((Product3dActivity) getActivity()).getMainView();
    }

    void onLoadingFinished() {
        showCouponsAndTips();
    }

    CouponController couponController;
    CollocationTipsController tipsController;
    /**
     * True while the coupon box plays or its list is open.
     */
    boolean couponPlaying;

    /**
     * Once the model shows: the coupon button and gift box (CouponController), and the
     * collocation tips.
     */
    void showCouponsAndTips() {
        couponController = new CouponController(this);
        couponController.setCouponInfo(loadingController.skuInfo, joinInfo);
        couponController.tryShowCoupon();
        tipsController = new CollocationTipsController();
        // The tips use the argument skuInfo, but the coupons use the controller's.
        tipsController.requestCollocation(this, contentView.findViewById(R.id.rl_collocation), skuInfo.getSkuId());
    }

    public Irr3dView getIrr3dView() {
        return surfaceView;
    }

    public void setCouponPlaying(boolean playing) {
        couponPlaying = playing;
    }

    /**
     * The collocation dot stays hidden while the coupon box plays.
     */
    boolean canShowTipsDot() {
        // The dot is allowed only while couponPlaying is false.
        return !couponPlaying;
    }

    /**
     * The scene list of the product, made on first use once the 3D view and the model info exist.
     */
    SceneSettingView sceneSettingView;

    void toggleSceneSetting() {
        if (sceneSettingView == null) {
            // Taps do nothing until the cached model info, its scene list and the 3D view all
            // exist.
            SkuInfo sku = DataCache.getInstance().skuInfoMap.get(String.valueOf(skuInfo.getSkuId()));
            if (sku == null || sku.getSceneList() == null || surfaceView == null) {
                return;
            }
            // A ViewStub inflates only once, so the result is kept and later taps only toggle it.
            sceneSettingView = (SceneSettingView) ((ViewStub) contentView.findViewById(R.id.vs_scene_setting)).inflate();
            sceneSettingView.bind(this, sku.getSceneList());
            sceneSettingView.setListener(new SceneApplyListener(this));
        }
        if (sceneSettingView.isShowing()) {
            sceneSettingView.hide();
        } else {
            sceneSettingView.show();
        }
    }
}
