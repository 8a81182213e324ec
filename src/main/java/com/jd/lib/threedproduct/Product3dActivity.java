package com.jd.lib.threedproduct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.threedproduct.arcore.ArCoreView;
import com.jd.lib.threedproduct.coupon.CouponInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.huawei.ArKitView;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.standard.ArSceneView;
import com.jd.lib.threedproduct.utils.ActivityStack;
import com.jd.lib.threedproduct.view.xview.VaXViewHelper;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.XView.XViewCallBack;
import com.jingdong.common.XView.XViewEntity;

/**
 * The 3D product page: the page fragment in R.id.rl_main over the 3D view (or, for a web model,
 * the XView) in R.id.irr3dview_container.
 */
public class Product3dActivity extends BaseActivity {
    SkuInfo skuInfo;
    CouponInfo.JoinInfo joinInfo;
    /**
     * The web model's callback; the XView reports to it through XViewCallbackForwarder.
     */
    XViewCallBack xViewCallback;
    private Irr3dView mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is pushed before its content is set, and onDestroy removes it before the super
        // call.
        ActivityStack.push(this);
        setContentView(R.layout.activity_va);
        Intent intent = getIntent();
        skuInfo = new SkuInfo();
        // A missing skuId gives 0.
        skuInfo.setSkuId(intent.getLongExtra("skuId", 0));
        skuInfo.setName(intent.getStringExtra("skuName"));
        skuInfo.setModelId(intent.getStringExtra("modelId"));
        // The sku's 3D info request uses the model id as its extra data.
        skuInfo.setExtra(skuInfo.getModelId());
        String venderId = intent.getStringExtra("venderId");
        // venderId arrives as a string and is parsed, and a missing one gives 0. The two use flags
        // become 1 for true and 0 for false.
        joinInfo = new CouponInfo.JoinInfo(skuInfo.getSkuId(), intent.getIntExtra("cid", 0),
                venderId == null ? 0 : Integer.parseInt(venderId),
                intent.getBooleanExtra("isCanUseDong", false) ? 1 : 0,
                intent.getBooleanExtra("isCanUseJing", false) ? 1 : 0,
                intent.getBooleanExtra("isGlobal", false));
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rl_main, InteractiveMenuFragment.newInstance(skuInfo, joinInfo)).commit();
        }
    }

    /**
     * Creates the 3D view for a native or streamed model, once.
     */
    void init3dView(SkuInfo sku) {
        // Repeated calls keep the first view. The sku argument is not read here.
        if (mainView == null) {
            mainView = new Irr3dView(this, true);
            ((ViewGroup) findViewById(R.id.irr3dview_container)).addView(mainView);
        }
    }

    void loadXView(String url, XViewCallBack callback) {
        // The callback is stored before the XView is created, so the forwarder finds it as soon as
        // the XView reports.
        xViewCallback = callback;
        XViewEntity entity = new XViewEntity();
        entity.url = url;
        VaXViewHelper.create(this, (ViewGroup) findViewById(R.id.irr3dview_container), entity, new XViewCallbackForwarder(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mainView != null) {
            // The 3D view exists only after init3dView, so both lifecycle calls skip it until
            // then.
            mainView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainView != null) {
            mainView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        super.onDestroy();
    }

    public Irr3dView getIrr3dView() {
        return mainView;
    }

    public Irr3dView getMainView() {
        return mainView;
    }

    public Irr3dView getAltView() {
        return (Irr3dView) findViewById(R.id.irr_ar_view);
    }

    /**
     * Creates the AR view for DataCache.arMode (4 Huawei AR Engine, 3 the third AR SDK, else the
     * AR core library), once, hidden behind the page fragment in R.id.rl_main; the AR page shows it.
     */
    void initArView() {
        // The view's id marks it as created, so later calls find it here and add nothing.
        if (getAltView() == null) {
            int arMode = DataCache.getInstance().arMode;
            Irr3dView view = arMode == 4 ? new ArKitView(this) : arMode == 3 ? new ArSceneView(this) : new ArCoreView(this);
            view.setId(R.id.irr_ar_view);
            // Added at index 0, it lies under the views the page fragment puts in R.id.rl_main.
            view.setVisibility(View.GONE);
            ((ViewGroup) findViewById(R.id.rl_main)).addView(view, 0);
        }
    }

    /**
     * AR is ready: the 3D view stops drawing behind it.
     */
    void onArInitialized() {
        if (mainView != null) {
            // Pausing also stops rendering, not only display.
            mainView.onPause();
            mainView.setVisibility(View.GONE);
        }
    }

    void onArShown() {
        onArInitialized();
    }

    /**
     * Page 1 is the 3D page: it takes the place of the AR page, whose view is hidden.
     */
    void switchPage(int page) {
        // Any other page value does nothing.
        if (page == 1) {
            Irr3dView arView = getAltView();
            if (arView != null) {
                arView.setVisibility(View.GONE);
            }
            if (mainView != null) {
                mainView.setVisibility(View.VISIBLE);
                mainView.onResume();
            }
            // commitAllowingStateLoss lets the switch go through even after the state was saved,
            // where commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rl_main, InteractiveMenuFragment.newInstance(skuInfo, joinInfo)).commitAllowingStateLoss();
        }
    }
}
