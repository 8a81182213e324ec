/*
 * Drives the coupon feature of the 3D product page. After setCouponInfo supplies the SKU and join
 * info, tryShowCoupon checks the login, then asks the server for claimable coupons to show or hide
 * the coupon button through CouponVisibilityListener. At the same time it makes sure four gift-box
 * model zips are on disk, downloading any missing ones and running prepareCouponResources again
 * once they finish. When the files are present it sends the join-activity request, whose callbacks
 * decide whether the 3D gift box appears. A tap on the coupon button disables it and asks for the
 * claimable list to show in a dialog.
 */
package com.jd.lib.threedproduct.coupon;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.CollocationFragment;
import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.api.DownloadManager;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.HttpRequests;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.common.BaseActivity;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.login.LoginUserHelper;

import org.json.JSONObject;

/**
 * 专门负责领优惠券的业务逻辑
 */
public final class CouponController implements View.OnClickListener
{
    final CollocationFragment fragment;
    final BaseActivity activity;
    /**
     * Not final and checked for null by the callbacks, since the fragment may have no 3D view.
     */
    Irr3dView coupon3DView;
    final View couponButton;
    SkuInfo skuInfo;
    CouponInfo.JoinInfo joinInfo;
    /**
     * Shared listener for the list dialog: a state report re-enables the coupon button, and
     * closing the dialog dismisses the gift box and runs the availability check again.
     */
    CouponListView.CouponListListener couponListCallback = new CouponDismissListener(this);
    /**
     * Set to true by PromotionGoodsCheckCallback the first time the gift box is shown; after that,
     * later checks show the box even without a promotion.
     */
    boolean animationPlayed;

    /**
     * The fragment must be attached and its view created: getActivity is cast to BaseActivity, and
     * getView must hold btn_coupon, or construction throws.
     */
    public CouponController(CollocationFragment fragment)
    {
        this.fragment = fragment;
        activity = (BaseActivity) fragment.getActivity();
        coupon3DView = fragment.getIrr3dView();
        couponButton = fragment.getView().findViewById(R.id.btn_coupon);

        couponButton.setOnClickListener(this);
    }

    public final void setCouponInfo(SkuInfo skuInfo, CouponInfo.JoinInfo joinInfo)
    {
        this.skuInfo = skuInfo;
        this.joinInfo = joinInfo;
    }

    /**
     * 尝试显示优惠券
     */
    public final void tryShowCoupon()
    {
        // Without joinInfo no coupon request can be built, so nothing is requested and the button
        // keeps its current state.
        if (joinInfo == null)
        {
            return;
        }
        String userName = LoginUserHelper.getInstance().getLoginUser().getLoginUserName();
        // A user with an empty login name gets no coupon request at all.
        if (TextUtils.isEmpty(userName))
        {
            return;
        }

        showCouponList();
    }

    /**
     * 检查用户有没有可以领取的优惠券，用来显示/隐藏领券按钮
     */
    final void showCouponList()
    {
        // showList is false here, so the reply only switches the button's visibility and opens no
        // dialog.
        requestCanUseCoupons(fragment, activity, joinInfo, new CouponVisibilityListener(this), false);
        //拉取相关的资源
        prepareCouponResources();
    }

    /**
     * 请求优惠券
     */
    private static void requestCanUseCoupons(Fragment fragment, BaseActivity activity, CouponInfo.JoinInfo joinInfo,
            CouponListView.CouponListListener couponListener, boolean showList)
    {
        // Type code 3 is sent for the claimable-coupon query; the join requests elsewhere use 4.
        // The same activity serves as both the handler's activity and the dialog host.
        JSONObject jsonParam = HttpRequests.buildCouponJson(3, joinInfo);
        HttpRequests.requestCoupon(jsonParam, new CanUseCouponCallback(activity, couponListener, showList, fragment, activity));
    }

    /**
     * 获取并缓存3D相关资源
     */
    final void prepareCouponResources() // used by DownloadCompleteCallback
    {
        String modelZip11 = ModelFiles.modelItemPath("coupon_v744_11.zip");
        String modelZip12 = ModelFiles.modelItemPath("coupon_v744_12.zip");
        String modelZip21 = ModelFiles.modelItemPath("coupon_v744_21.zip");
        String modelZip22 = ModelFiles.modelItemPath("coupon_v744_22.zip");
        // The check stops at the first missing file, and all four must exist before the
        // join-activity request is sent.
        boolean couponResourceExist = ModelFiles.fileExists(modelZip11)
                && ModelFiles.fileExists(modelZip12)
                && ModelFiles.fileExists(modelZip21)
                && ModelFiles.fileExists(modelZip22);
        if (couponResourceExist)
        {
            //资源已经存在，请求相关活动信息
            final JSONObject jsonParam = HttpRequests.buildCouponJson(4, joinInfo);
            HttpRequests.requestCoupon(jsonParam, new JoinActiveCallback(this, activity));
        } else
        {
            //先加载相关资源
            final DownloadManager downloader = DownloadManager.getInstance();
            // When the downloader already has pending work, nothing is queued and no listener is
            // set, so this call ends without a join request.
            if (!downloader.hasPending())
            {
                // Only missing files are queued; for example, if only the _21 zip is absent,
                // exactly one download is submitted.
                String file = ModelFiles.modelItemPath("coupon_v744_11.zip");
                if (!ModelFiles.fileExists(file))
                {
                    downloader.enqueue(giftBoxUrl("coupon_v744_11.zip"), file);
                }
                file = ModelFiles.modelItemPath("coupon_v744_12.zip");
                if (!ModelFiles.fileExists(file))
                {
                    downloader.enqueue(giftBoxUrl("coupon_v744_12.zip"), file);
                }
                file = ModelFiles.modelItemPath("coupon_v744_21.zip");
                if (!ModelFiles.fileExists(file))
                {
                    downloader.enqueue(giftBoxUrl("coupon_v744_21.zip"), file);
                }
                file = ModelFiles.modelItemPath("coupon_v744_22.zip");
                if (!ModelFiles.fileExists(file))
                {
                    downloader.enqueue(giftBoxUrl("coupon_v744_22.zip"), file);
                }
                // 下载完回调
                downloader.setListener(new DownloadCompleteCallback(this));
                // The listener is set before the downloads are submitted; DownloadCompleteCallback
                // then runs this method again, which finds all four files and goes on to the join
                // request.
                downloader.submitAll();
            }
        }
    }

    /**
     * The gift box files are served with the product files, under /files/ of the gateway host.
     */
    private static String giftBoxUrl(String name)
    {
        // The URL is plain http on the common host from Configuration, with the file name appended
        // under /files/.
        return "http://" + Configuration.getCommonNewHost() + "/files/" + name;
    }

    /**
     * 点击领优惠券按钮，显示优惠券弹框
     */
    @Override
    public final void onClick(View v)
    {
        if (v.getId() == R.id.btn_coupon)
        {
            TrackingHelper.sendEvent(fragment, "Productdetail_3DMain_ViewCoupons");
            //禁止重复点击
            couponButton.setEnabled(false);
            // The button stays disabled until this request's outcome reaches
            // couponListCallback.onStateChanged, which enables it again.
            requestCanUseCoupons(fragment, activity, joinInfo, couponListCallback, true);
        }
    }

}
