package com.jd.lib.threedproduct;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.threedproduct.coupon.CouponInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.DataCache;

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
        skuInfo = getArguments().getParcelable("skuInfo");
        joinInfo = getArguments().getParcelable("bodyInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container);
    }

    View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_3d, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (loadingController == null) {
            loadingController = new Product3dLoadingController(this, skuInfo, joinInfo);
            loadingController.show();
        }
        view.findViewById(R.id.btn_ar).setOnClickListener(this);
    }

    /**
     * The AR button opens the AR page in this activity (mode 1) for the loaded product.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ar) {
            DataCache.getInstance().mode = 1;
            DataCache.getInstance().cachedSku = loadingController.skuInfo;
            ((Product3dActivity) getActivity()).initArView();
            ProductArCoreFragment.show(getFragmentManager(), loadingController.skuInfo);
        }
    }

    /**
     * Returns true when the page handled the back key itself.
     */
    protected boolean onBackPressed() {
        return false;
    }

    void goBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    void onModelInfoLoaded() {
    }

    void onViewInitialized() {
        surfaceView = ((Product3dActivity) getActivity()).getMainView();
    }

    void onLoadingFinished() {
    }
}
