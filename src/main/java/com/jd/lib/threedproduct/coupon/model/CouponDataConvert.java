/*
 * Turns the two nested coupon responses into flat lists of CouponInfo. Each overload walks the
 * product entries and their coupon lists, drops coupons whose couponKind is 0, and copies name,
 * type, amount, threshold and time window across. The join overload also attaches product and
 * batch details. Both return an empty list, never null, when the response or its top-level list is
 * null.
 */
package com.jd.lib.threedproduct.coupon.model;

import com.jd.lib.threedproduct.coupon.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponDataConvert {

    /**
     * 可用记录返回值，转换为平台内使用的优惠券数据
     */
    public static ArrayList<CouponInfo> convertCouponData(CanUseResult result) {
        // Products whose couponVoList is null add nothing. For example, two products holding
        // coupons with couponKind 1, 0 and 2 give two entries.
        ArrayList<CouponInfo> couponInfos = new ArrayList<>();
        if (result != null && result.canUseList != null) {
            List<SkuCouponRelVo> canUseList = result.canUseList;
            for (SkuCouponRelVo vo : canUseList) {
                if (vo.couponVoList != null) {
                    for (CouponVO couponVo : vo.couponVoList) {
                        if (couponVo.couponKind == 0) {
                            continue;
                        }
                        // The constructor argument 1 marks entries built from usable coupons; the
                        // join overload passes 0 instead.
                        CouponInfo couponInfo = new CouponInfo(1);
                        couponInfo.shopName = couponVo.name;
                        couponInfo.kind = couponVo.type;
                        // parValue becomes the amount and quota the threshold; the BigDecimal
                        // objects from the response are assigned directly.
                        couponInfo.price = couponVo.parValue;
                        couponInfo.threshold = couponVo.quota;
                        couponInfo.startTime = couponVo.beginTime;
                        couponInfo.endTime = couponVo.endTime;

                        couponInfos.add(couponInfo);
                    }
                }
            }
        }
        return couponInfos;
    }

    /**
     * 加入活动返回值，转换为平台内使用的优惠券数据
     */
    public static ArrayList<CouponInfo> convertCouponData(JoinActiveResult result) {
        ArrayList<CouponInfo> couponInfos = new ArrayList<>();
        if (result != null && result.joinActiveList != null) {
            List<JoinActiveVo> joinActiveVos = result.joinActiveList;
            for (JoinActiveVo vo : joinActiveVos) {
                if (vo.batchActiveVos != null) {
                    for (BatchActiveVo batch : vo.batchActiveVos) {
                        if (batch.couponKind == 0) {
                            continue;
                        }

                        // Each batch gets its own JoinInfo, built from its product's sku, cid,
                        // vendor, the two usage flags and isGlobal, so batches of one product
                        // repeat the same product values.
                        CouponInfo couponInfo = new CouponInfo(0);

                        couponInfo.joinInfo = new CouponInfo.JoinInfo(vo.skuInfo.sku, vo.skuInfo.cid, vo.skuInfo.venderId, vo.skuInfo.isCanUseDong, vo.skuInfo.isCanUseJing, vo.skuInfo.isGlobal);

                        // roleId, encryptedKey and batchId are copied after construction because
                        // the JoinInfo constructor takes only product fields.
                        couponInfo.joinInfo.ruleId = batch.roleId;
                        couponInfo.joinInfo.key = batch.encryptedKey;
                        couponInfo.joinInfo.batchId = batch.batchId;

                        couponInfo.shopName = batch.name;
                        couponInfo.kind = batch.couponType;
                        couponInfo.price = batch.discount;
                        couponInfo.threshold = batch.quota;
                        couponInfo.startTime = batch.beginTime;
                        couponInfo.endTime = batch.endTime;
                        couponInfos.add(couponInfo);
                    }
                }
            }
        }
        return couponInfos;
    }
}
