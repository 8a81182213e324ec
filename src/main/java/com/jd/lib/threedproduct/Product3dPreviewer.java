package com.jd.lib.threedproduct;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a picture taken on the AR page; back returns to the page.
 */
public class Product3dPreviewer extends FragmentActivity implements View.OnClickListener {
    long skuId;
    String imagePath;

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
        skuId = getIntent().getLongExtra("skuId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        findViewById(R.id.btn_back).setOnClickListener(this);
        onPermissionGranted();
    }

    /**
     * The picture may be read: it is shown.
     */
    void onPermissionGranted() {
        ((ImageView) findViewById(R.id.iv_preview)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
