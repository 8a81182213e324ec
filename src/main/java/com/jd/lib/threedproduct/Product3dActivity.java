package com.jd.lib.threedproduct;

import android.content.Intent;
import android.os.Bundle;

import com.jd.lib.threedproduct.coupon.CouponInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jingdong.common.BaseActivity;

/**
 * The 3D product page: holds the page fragments in R.id.rl_main.
 */
public class Product3dActivity extends BaseActivity {
    SkuInfo skuInfo;
    CouponInfo.JoinInfo joinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_va);
        Intent intent = getIntent();
        skuInfo = new SkuInfo();
        skuInfo.setSkuId(intent.getLongExtra("skuId", 0));
        skuInfo.setName(intent.getStringExtra("skuName"));
        skuInfo.setModelId(intent.getStringExtra("modelId"));
        String venderId = intent.getStringExtra("venderId");
        joinInfo = new CouponInfo.JoinInfo(skuInfo.getSkuId(), intent.getIntExtra("cid", 0),
                venderId == null ? 0 : Integer.parseInt(venderId),
                intent.getBooleanExtra("isCanUseDong", false) ? 1 : 0,
                intent.getBooleanExtra("isCanUseJing", false) ? 1 : 0,
                intent.getBooleanExtra("isGlobal", false));
    }
}
