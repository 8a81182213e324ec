/*
 * Circular progress indicator: a full background ring with a round-capped arc on top, starting at
 * 12 o'clock and sweeping clockwise in proportion to progress out of max, which stays 100.
 * onMeasure computes the center, radius and arc bounds, and onDraw only reads them.
 */
package com.jd.lib.threedproduct.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.threedproduct.R;

public class CircleProgressBar extends View {
    private final Paint bgPaint = new Paint();
    private final Paint progressPaint = new Paint();

    private long progress = 0;
    private int max = 100;
    private int centerX;
    private int centerY;
    private int radius;
    private final RectF arcBounds = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(getResources().getColor(R.color.welcome_loading_bg));
        bgPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dp_5));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        // Copies the color, stroke width, style and anti-aliasing of the background paint; only
        // the cap and color are then changed.
        progressPaint.set(bgPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.welcome_loading_progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        centerX = w >> 1;
        centerY = h >> 1;
        // Half the stroke width is taken off so the stroke stays inside the view. For a 100x80
        // view with a stroke width of 10, the center is (50, 40) and the radius is 40 - 5 = 35.
        radius = Math.min(centerX, centerY) - (Math.round(bgPaint.getStrokeWidth()) >> 1);
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, bgPaint);
        // Integer math on long values: progress 25 gives 25 * 360 / 100 = 90 degrees, a quarter
        // ring.
        long sweepAngle = progress * 360 / max;
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
    }

    public final void setProgress(long progress) {

        // Setting the same value again skips the redraw.
        if (this.progress != progress) {

            this.progress = progress;
            invalidate();
        }
    }
}
