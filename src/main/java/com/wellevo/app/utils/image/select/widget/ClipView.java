/*
 * Draws a square crop frame over the view. Four translucent black rectangles darken everything
 * outside the square, and four white lines outline it. The square's side is the view width minus
 * BORDERDISTANCE on each side, and the square is centred vertically.
 */
package com.wellevo.app.utils.image.select.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
    private Paint mPaint;
    // 截图框距屏边的矩离
    public static final int BORDERDISTANCE = 50;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One paint is reused on every draw, and its colour is reset before each batch of shapes.
        mPaint = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 截图框的宽和高为屏宽-2 * BORDERDISTANCE
        int borderlength = width - 2 * BORDERDISTANCE;

        // The 0xAA alpha lets the image beneath show through the shade.
        mPaint.setColor(0xAA000000);
        // 画4个半透明黑色矩形
        // 上
        canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
        // 下
        canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
        // 左中
        canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        // 右中
        canvas.drawRect(BORDERDISTANCE + borderlength, (height - borderlength) / 2, width, (height + borderlength) / 2, mPaint);

        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(2);
        // 上
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE, (height - borderlength) / 2,
                mPaint);
        // 下
        canvas.drawLine(BORDERDISTANCE, (height + borderlength) / 2, width - BORDERDISTANCE, (height + borderlength) / 2,
                mPaint);
        // 左
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        // 右
        canvas.drawLine(width - BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE, (height + borderlength) / 2,
                mPaint);

    }

}
