/*
 * Rounded "pill" badge that draws a centered text label. The fill, border and text colors, border
 * width and padding, text and text size come from styled attributes, with the field values as
 * defaults. The paints are built once in the constructor. Each draw fills the full bounds, strokes
 * a border inset by the padding, and centers the text horizontally and vertically.
 */
package com.jd.lib.threedproduct.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.threedproduct.R;

public class NumPopView extends View {
    private Paint borderPaint = null;
    private Paint bgPaint = null;
    private Paint textPaint = null;

    private int bgColor = Color.WHITE;
    private int borderColor = Color.BLACK;
    private float borderWidth = 6;
    private float borderPadding = 0;
    private String text = "";
    private int textColor = Color.BLACK;
    private float textSize = 10;


    public NumPopView(Context context) {
        this(context, null);
    }

    public NumPopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NumPopView);
        borderWidth = ta.getDimension(R.styleable.NumPopView_num_pop_border_width, borderWidth);
        // When the padding attribute is missing, the default passed here is the border width read
        // just above, not the padding field.
        borderPadding = ta.getDimension(R.styleable.NumPopView_num_pop_border_padding, borderWidth);
        bgColor = ta.getColor(R.styleable.NumPopView_num_pop_bg_color, bgColor);
        borderColor = ta.getColor(R.styleable.NumPopView_num_pop_border_color, borderColor);
        String attrText = ta.getString(R.styleable.NumPopView_num_pop_text);
        // A missing text attribute keeps the empty-string default.
        if (attrText != null) {
            text = attrText;
        }
        textSize = ta.getDimension(R.styleable.NumPopView_num_pop_text_size, textSize);
        textColor = ta.getColor(R.styleable.NumPopView_num_pop_text_color, textColor);
        // The TypedArray must be recycled after the last read, because it is pooled by the
        // framework.
        ta.recycle();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // A corner radius of half the shorter side makes the short ends fully round: for a 60x30
        // view it is 15, giving a pill shape, and for a square view a circle.
        int r = Math.min(w, h);
        RectF bgRect = new RectF(0, 0, w, h);
        // The fill is drawn before the border so the border stays on top.
        canvas.drawRoundRect(bgRect, r / 2, r / 2, bgPaint);
        RectF bRect = new RectF(borderPadding, borderPadding, w - borderPadding, h - borderPadding);
        canvas.drawRoundRect(bRect, r / 2, r / 2, borderPaint);
        // x is half the width minus half the text width, so the text is centered horizontally.
        int textCenter = (int) (w / 2 - textPaint.measureText(text) / 2);
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down.
        // For example, h = 40, ascent -10 and descent 3 give 20 + 3.5 = 23 after truncation.
        int baseLine = (int) (h / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(text, textCenter, baseLine, textPaint);
    }

    public final void setText(String text) {
        this.text = text;
        invalidate();
    }
}
