/*
 * show() packs the sku id and picture path into an intent, and onCreate reads them back, picks the
 * text under the picture and starts the storage permission check; only onPermissionGranted decodes
 * the file into the image view.
 */
package com.jd.lib.threedproduct;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.threedproduct.loading.DataCache;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.permission.PermissionHelper;

import java.util.List;
import java.util.Random;

/**
 * Shows a picture taken on the AR page, once the storage permission is granted, with one of the
 * share slogans under it; back returns to the page.
 */
public class Product3dPreviewer extends BaseActivity implements View.OnClickListener {
    long skuId;
    String imagePath;

    /**
     * The extra keys "skuId" and "imagePath" must match the ones onCreate reads.
     */
    public static void show(FragmentActivity activity, long skuId, String path) {
        Intent intent = new Intent(activity, Product3dPreviewer.class);
        intent.putExtra("skuId", skuId);
        intent.putExtra("imagePath", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewer);
        // A missing sku id extra gives 0, and a missing path extra leaves imagePath null.
        skuId = getIntent().getLongExtra("skuId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        findViewById(R.id.btn_back).setOnClickListener(this);
        // The list must not be null. When it is empty, the default tips string is shown; otherwise
        // nextInt(size) picks an index from 0 to size - 1, so a list of 3 slogans yields index 0,
        // 1 or 2.
        List<String> slogans = DataCache.getInstance().shareTextList;
        ((TextView) findViewById(R.id.tv_content)).setText(slogans.isEmpty()
                ? getString(R.string.previewer_default_tips) : slogans.get(new Random().nextInt(slogans.size())));
        // className and moduleName identify this screen and its module to PermissionHelper.
        Bundle args = new Bundle();
        args.putString("className", "Product3dPreviewer");
        args.putString("moduleName", "threedproduct");
        PermissionHelper.hasGrantedPermissions(this, args, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                true, new PreviewPermissionCallback(this));
    }

    /**
     * The picture may be read: it is shown.
     */
    void onPermissionGranted() {
        ((ImageView) findViewById(R.id.iv_preview)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    /**
     * The back button is the only view given this listener, so any click ends the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
