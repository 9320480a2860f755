/*
 * Builds a single GradientDrawable for a view, pill-shaped through a very large corner radius, and
 * attaches it to the view again after each setter. Setters return the delegate so calls can be
 * chained.
 */
package com.quatatec.unitionadbase.widget.corners.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.quatatec.unitionadbase.utils.DeviceUtils;

/**
 * 圆角背景：两端半圆，可设描边和填充色
 */
public class RadiusViewDelegate {

    private final View mView;
    private final GradientDrawable mBackground = new GradientDrawable();
    /**
     * Color and width are stored together because GradientDrawable.setStroke takes both, so
     * changing one sets the stroke again with the other. Until setStrokeWidth runs, the width is
     * 0.
     */
    private int mStrokeColor;
    private int mStrokeWidth;

    public RadiusViewDelegate(View view) {
        mView = view;
        // 超过高度一半时按高度一半绘制
        mBackground.setCornerRadius(Integer.MAX_VALUE);
    }

    public RadiusViewDelegate setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        return apply();
    }

    /**
     * @param isDp true 时 strokeWidth 单位为 dp，否则为 px
     */
    public RadiusViewDelegate setStrokeWidth(int strokeWidth, boolean isDp) {
        // For example, 1 dp at density 3 gives 3 px. When isDp is false, the value is used as
        // given.
        mStrokeWidth = isDp ? DeviceUtils.dp2px(strokeWidth) : strokeWidth;
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        return apply();
    }

    public RadiusViewDelegate setBackgroundColor(int backgroundColor) {
        mBackground.setColor(backgroundColor);
        return apply();
    }

    private RadiusViewDelegate apply() {
        mView.setBackground(mBackground);
        return this;
    }
}
