/*
 * Overlay view that draws an arrow bitmap at the screen position and rotation reported by the
 * attached Irr3dView. onDraw calls invalidate at the end of every pass, so the arrow is redrawn
 * continuously and follows the model for as long as an Irr3dView is set.
 */
package com.jd.lib.threedproduct.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.R;

public class ArrowView extends View {

    private Irr3dView irrView;
    private Bitmap arrowBitmap;
    Paint paint;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        // Decoded once, here, and reused on every draw.
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.model_arrow);


    }

    /**
     * Sets the 3D view whose model the arrow follows and starts drawing.
     */
    public void setIrrView(Irr3dView irrView) {
        this.irrView = irrView;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (irrView != null) {
            float[] position = irrView.getModelPosition();
            // A zero x or y is treated as having no position yet: nothing is drawn, and another
            // pass is requested so drawing resumes once a position arrives.
            if (position == null || position.length < 2 || position[0] == 0 || position[1] == 0) {
                invalidate();
                return;
            }
            float x = position[0];
            float y = position[1];
            float angle = position[2];
            Matrix matrix = new Matrix();
            // Rotating first turns the bitmap about its own top-left corner, in degrees;
            // translating afterwards puts that corner at (x, y). The reverse order would rotate
            // about the canvas origin.
            matrix.postRotate(angle);
            matrix.postTranslate(x, y);
            canvas.drawBitmap(arrowBitmap, matrix, null);
            invalidate();
        }
    }
}
