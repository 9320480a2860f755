/*
 * ConstraintLayout that owns a RadiusViewDelegate bound to itself. Callers style its pill-shaped
 * background through getDelegate, and the background is only attached once one of the delegate's
 * setters runs.
 */
package com.quatatec.unitionadbase.widget.corners.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 圆角背景的 ConstraintLayout
 */
public class RadiusConstraintLayout extends ConstraintLayout {

    private final RadiusViewDelegate mDelegate = new RadiusViewDelegate(this);

    public RadiusConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusViewDelegate getDelegate() {
        return mDelegate;
    }
}
