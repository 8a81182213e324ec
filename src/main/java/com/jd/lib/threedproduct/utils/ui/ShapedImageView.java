/*
 * Image view that can clip its picture to a rounded rectangle (mode 1) or a circle (mode 2) and
 * draw a border ring of a set width and color. onLayout sizes an outer shape to the view and an
 * inner shape inset by the stroke, and fills a stroke bitmap. onDraw paints the image, cuts the
 * inner shape out of the stroke bitmap in an offscreen layer to leave a ring, then masks
 * everything to the outer shape. The stroke bitmap is recycled on detach.
 */
package com.jd.lib.threedproduct.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.threedproduct.R;

import java.util.Arrays;

public class ShapedImageView extends ImageView {

    private int shapeMode = 0;
    private float roundRadius = 0.0f;
    private int strokeColor = 0x26000000;
    private float strokeWidth = 0.0f;

    private Shape outerShape;
    private Shape innerShape;

    private Path path;
    private ShapeCallback callback;
    private boolean needsLayout;

    private Bitmap strokeBitmap;
    private Paint maskPaint;
    private Paint bitmapPaint;
    private Paint pathPaint;

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Renders the view into its own layer so the DST_IN and DST_OUT passes in onDraw act on
        // this view's pixels rather than on what lies behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (null != attrs) {
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            shapeMode = styledAttrs.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            roundRadius = styledAttrs.getDimension(R.styleable.ShapedImageView_round_radius, 0);
            strokeWidth = styledAttrs.getDimension(R.styleable.ShapedImageView_stroke_width, 0);
            strokeColor = styledAttrs.getColor(R.styleable.ShapedImageView_stroke_color, strokeColor);
            styledAttrs.recycle();
        }

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xFF000000);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setColor(0xFF000000);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setFilterBitmap(true);
        pathPaint.setColor(0xFF000000);
        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        path = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || needsLayout) {
            needsLayout = false;
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            switch (shapeMode) {
                case 2:
                    // A circle is a round rect whose radius is half the shorter side: a 200 by 120
                    // view gets radius 60. Mode 1 keeps the radius from XML.
                    roundRadius = Math.min(width, height) / 2.0f;
                    break;
            }

            // Shapes are rebuilt for any non-zero radius; with a zero radius they are built once,
            // with square corners. Both shapes use the same radii.
            if (null == outerShape || 0.0f != roundRadius) {
                float[] outerRadii = new float[8];
                Arrays.fill(outerRadii, roundRadius);
                outerShape = new RoundRectShape(outerRadii, null, null);
                innerShape = new RoundRectShape(outerRadii, null, null);
            }

            outerShape.resize(width, height);
            // The inner shape is inset by the stroke on every side: 200 by 120 with stroke 4 gives
            // 192 by 112, drawn at offset 4,4 in onDraw, which leaves a 4 pixel ring.
            innerShape.resize(width - (strokeWidth * 2), height - (strokeWidth * 2));
            createStrokeBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeWidth > 0.0f && null != innerShape && null != strokeBitmap) {
            // The offscreen layer confines the DST_OUT cut-out to the stroke bitmap, so the image
            // drawn by super.onDraw stays intact until the layer is composited back.
            final int saveCount = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
            // The paint is shared between passes and still carries DST_OUT from the previous draw,
            // so its xfermode must be cleared before the stroke bitmap is drawn.
            bitmapPaint.setXfermode(null);
            canvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
            canvas.translate(strokeWidth, strokeWidth);
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            innerShape.draw(canvas, bitmapPaint);
            canvas.restoreToCount(saveCount);
        }

        if (null != callback) {
            canvas.drawPath(path, pathPaint);
        }

        // Mode 0 and any other value skip the mask and leave the image rectangular.
        switch (shapeMode) {
            case 1:
            case 2:
                if (null != outerShape) {
                    outerShape.draw(canvas, maskPaint);
                }
                break;
            default:
                return;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // At first attach the view is usually unmeasured, so this returns null and onLayout
        // creates the bitmap later; after a re-attach it restores the bitmap recycled on detach.
        if (null == strokeBitmap) {
            createStrokeBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleStrokeBitmap();
    }

    private Bitmap createStrokeBitmap() {
        // Returns null and leaves any existing bitmap alone when there is no stroke or the view
        // has no size yet; otherwise it replaces the old bitmap with a view-sized one filled with
        // the stroke color.
        if (strokeWidth <= 0.0f) {
            return null;
        }

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (width == 0 || height == 0) {
            return null;
        }

        recycleStrokeBitmap();
        strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(strokeBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        canvas.drawRect(new RectF(0, 0, width, height), paint);
        return strokeBitmap;
    }

    private void recycleStrokeBitmap() {
        if (null != strokeBitmap) {
            strokeBitmap.recycle();
            strokeBitmap = null;
        }
    }

    public interface ShapeCallback {
    }
}
