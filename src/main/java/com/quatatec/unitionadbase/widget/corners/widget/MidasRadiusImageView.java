/*
 * ImageView that, once oval is on, clips its drawing to an ellipse filling its bounds. With
 * mutateBackground also on, setBackgroundColor installs an oval GradientDrawable instead of a
 * rectangular color. setOval redraws at once, while mutateBackground only affects later
 * setBackgroundColor calls, so it must be set before the color.
 */
package com.quatatec.unitionadbase.widget.corners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * 可绘制为椭圆的 ImageView；mutateBackground 时背景也为椭圆
 */
public class MidasRadiusImageView extends ImageView {

    private final Path mPath = new Path();
    private boolean mOval;
    private boolean mMutateBackground;

    public MidasRadiusImageView(Context context) {
        super(context);
    }

    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    public void mutateBackground(boolean mutateBackground) {
        mMutateBackground = mutateBackground;
    }

    @Override
    public void setBackgroundColor(int color) {
        // A background set before both flags were on is not reshaped later, so the color has to be
        // set again.
        if (!mMutateBackground || !mOval) {
            super.setBackgroundColor(color);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        setBackground(background);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mOval) {
            super.onDraw(canvas);
            return;
        }
        // The path is rebuilt on every draw from the current size, so it follows layout changes.
        // For example, a 100 by 60 view clips to an ellipse 100 wide and 60 tall.
        mPath.reset();
        mPath.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // save and restore stop the clip from carrying over into later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
