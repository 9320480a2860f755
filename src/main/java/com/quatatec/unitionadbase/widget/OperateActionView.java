/*
 * Draws a round outlined button with a right-pointing chevron using a single stroke Paint. The
 * color comes from paint_color, the circle can be turned off with is_show_circle, and
 * setPaintColor changes the color and redraws.
 */
package com.quatatec.unitionadbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatatec.unitionadbase.R;

public class OperateActionView extends View {

    /***
     * 画笔
     */
    private Paint mPaint;
    /***
     * 画笔粗细
     */
    private float mStrokeWidth;
    private float recUnit;

    private boolean isShowCircle;

    public OperateActionView(Context context) {
        this(context, null);
    }

    public OperateActionView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public OperateActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OperateActionView, 0, 0);
        int paintColor = typedArray.getColor(R.styleable.OperateActionView_paint_color, Color.parseColor("#FF1E9DFF"));
        isShowCircle = typedArray.getBoolean(R.styleable.OperateActionView_is_show_circle, true);
        // Stroke width 1dp and chevron unit 2dp are converted once with this view's density.
        mStrokeWidth = dp2px(1f);
        recUnit = dp2px(2f);

        mPaint = new Paint();
        mPaint.setColor(paintColor); // 画笔颜色
        mPaint.setStrokeWidth(mStrokeWidth);//画笔粗细
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setFilterBitmap(true);// 对位图进行滤波处理
        mPaint.setStyle(Paint.Style.STROKE);
        typedArray.recycle();
    }

    public void setPaintColor(int paintColor) {
        mPaint.setColor(paintColor); // 画笔颜色
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getMeasuredWidth();
        // Nothing is drawn until the view has a measured width.
        if (viewWidth <= 0) {
            return;
        }


        // Integer division happens before conversion, so odd widths round down; e.g. width 41
        // gives cx 20. The same cx is used for x and y, so the drawing fills the top
        // width-by-width square.
        float cx = viewWidth / 2;

        // The radius is reduced by half the stroke so the ring stays inside the view.
        float r = cx - mStrokeWidth / 2;
        if (isShowCircle) {
            canvas.drawCircle(cx, cx, r, mPaint);// 画圆
        }

        Path path = new Path();
        // Example at density 2: recUnit is 4 px, so with cx 20 the chevron runs from (16.56, 13.6)
        // to (24, 20) to (16.56, 26.4).
        float left = cx - recUnit * 0.86f;
        float top = cx - recUnit * 1.6f;
        float right = cx + recUnit;
        float bottom = cx + recUnit * 1.6f;

        path.moveTo(left, top);
        path.lineTo(right, cx);
        path.lineTo(left, bottom);
        canvas.drawPath(path, mPaint); // 画右箭头


    }

    public int dp2px(float val) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 1.5dp at density 1.5
        // gives 2.25 + 0.5, cast to 2.
        return (int) (val * scale + 0.5f);
    }
}
