/*
 * Stand-in for the host app SDK's image loader (com.jingdong.common.utils.JDImageUtils): loads the
 * uri (http(s), file, res:///id...) into a SimpleDraweeView with Fresco and tells the listener of
 * start, success and failure; a null uri loads nothing and fails.
 */
package com.jingdong.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;

public class JDImageUtils {
    public static void displayImage(String uri, SimpleDraweeView view) {
        displayImage(uri, view, null, true, null, null);
    }

    /**
     * Without options Fresco's own caching applies. The flag and the progress listener change
     * nothing here.
     */
    public static void displayImage(String uri, SimpleDraweeView view, JDDisplayImageOptions options, boolean flag,
                                    JDImageLoadingListener listener, Object progressListener) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri == null ? "" : uri));
        if (options != null && !options.isCacheOnDisk()) {
            request.disableDiskCache();
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .setControllerListener(listener == null ? null : new LoadingListener(uri, view, listener))
                .build());
    }

    private static final class LoadingListener extends BaseControllerListener<ImageInfo> {
        private final String uri;
        private final SimpleDraweeView view;
        private final JDImageLoadingListener listener;

        LoadingListener(String uri, SimpleDraweeView view, JDImageLoadingListener listener) {
            this.uri = uri;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            listener.onLoadingStarted(uri, view);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            Bitmap bitmap = imageInfo instanceof CloseableStaticBitmap
                    ? ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap() : null;
            listener.onLoadingComplete(uri, view, bitmap);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            listener.onLoadingFailed(uri, view, new JDFailReason(throwable));
        }
    }
}
