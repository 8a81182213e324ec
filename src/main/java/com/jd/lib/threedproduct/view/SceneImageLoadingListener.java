/*
 * Maps a scene's state to the row's progress text and badge icon. A failed load is routed into
 * onLoadingComplete, so the row state is shown whether or not the icon arrived. The listener keeps
 * the holder and SceneInfo from bind time, and writes to that holder when the load ends.
 */
package com.jd.lib.threedproduct.view;

import android.graphics.Bitmap;
import android.view.View;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;

/**
 * Sets the download badge or progress text for a scene row only after its icon has finished
 * or failed loading.
 */
final class SceneImageLoadingListener implements JDImageLoadingListener {
    final SceneAdapter adapter;
    final SceneInfo info;
    final SceneAdapter.SceneViewHolder holder;

    SceneImageLoadingListener(SceneAdapter adapter, SceneInfo info, SceneAdapter.SceneViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
        // The null bitmap is never read, so a failure updates the row exactly as a success would.
        onLoadingComplete(imageUri, view, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // 显示进度或标记
        switch (info.getState()) {
            // States 0 and 2 both show the download badge with no progress text.
            case 0:
            case 2: {
                holder.progressView.setText("");
                holder.progressView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setImageResource(R.drawable.icon_download);
            }
            break;
            // State 1 shows the scene's progress text and hides the badge.
            case 1: {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setText(info.getProgressText());
                holder.labelView.setVisibility(View.GONE);

            }
            break;
            // State -1 shows the retry badge instead of the download one.
            case -1: {
                holder.progressView.setText("");
                holder.progressView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setImageResource(R.drawable.icon_retry);
            }
            break;
            // Any other state, such as 3 for a file already on disk, hides both the text and the
            // badge.
            default: {
                holder.progressView.setText("");
                holder.progressView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.GONE);
                holder.labelView.setImageResource(0);
            }
            break;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
