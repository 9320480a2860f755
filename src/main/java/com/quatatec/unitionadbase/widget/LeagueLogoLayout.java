/*
 * Builds a small "广告" badge in code: a round logo image, the label text and, when show_arrow is
 * set, an arrow that makes the whole badge clickable. Style attributes choose the text color and
 * size, the stroke color, the arrow drawable and one of two color modes. A click opens
 * SelectPickPopView above or below the badge according to pickOrientationTop, and only its
 * change-another choice is passed on to selectPickPopListener, while close is dropped.
 * setLeagueLogo and set change the logo bitmap and the colors after construction.
 */
package com.quatatec.unitionadbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatatec.unitionadbase.R;
import com.quatatec.unitionadbase.utils.DeviceUtils;
import com.quatatec.unitionadbase.widget.corners.widget.MidasRadiusImageView;
import com.quatatec.unitionadbase.widget.corners.widget.RadiusConstraintLayout;
import com.quatatec.unitionadbase.widget.corners.widget.RadiusViewDelegate;
import com.quatatec.unitionadbase.widget.listener.SelectPickPopListener;

/**
 * 联盟logo
 */
public class LeagueLogoLayout extends RadiusConstraintLayout {
    /**
     * Values of the color_mode attribute; any other value skips both styling branches and leaves
     * the delegate's own background and stroke.
     */
    private static final int WHITE_MODE = 0;
    private static final int BLACK_MODE = 1;
    private MidasRadiusImageView leagueLogoImageView;
    private TextView adTextView;
    private ImageView arrowImageView;
    private boolean isShowArrow;
    private int textColor;
    private int strokeColor;
    private Drawable arrowDrawable;
    private float textSize;
    private int colorMode = BLACK_MODE; //默认 1 黑色背景


    /**
     * Read when the badge is clicked, so it can be changed at any time after construction.
     */
    private boolean pickOrientationTop;

    public void setPickOrientationTop(boolean pickOrientationTop) {
        this.pickOrientationTop = pickOrientationTop;
    }

    public void setSelectPickPopListener(SelectPickPopListener selectPickPopListener) {
        this.selectPickPopListener = selectPickPopListener;
    }

    /**
     * Read at click time; while it is null, change-another clicks do nothing.
     */
    SelectPickPopListener selectPickPopListener;

    public LeagueLogoLayout(Context context) {
        this(context, null);
    }

    public LeagueLogoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeagueLogoLayout, 0, 0);
        isShowArrow = typedArray.getBoolean(R.styleable.LeagueLogoLayout_show_arrow, false);
        textColor = typedArray.getColor(R.styleable.LeagueLogoLayout_text_color, Color.parseColor("#CCFFFFFF"));
        strokeColor = typedArray.getColor(R.styleable.LeagueLogoLayout_stroke_color, Color.parseColor("#30979797"));
        arrowDrawable = typedArray.getDrawable(R.styleable.LeagueLogoLayout_arrow_drawable_id);
        // Read as an integer and applied as sp below, with a default of 8.
        textSize = typedArray.getInteger(R.styleable.LeagueLogoLayout_a_text_size, 8);
        colorMode = typedArray.getInt(R.styleable.LeagueLogoLayout_color_mode, BLACK_MODE);
        typedArray.recycle();

        RadiusViewDelegate radiusViewDelegate = getDelegate();
        /** 添加 联盟logo */
        if (null == leagueLogoImageView) {
            leagueLogoImageView = new MidasRadiusImageView(context);
            // Ids come from hashCode so that the text can be constrained to the right of the logo
            // and the arrow to the right of the text.
            leagueLogoImageView.setId(leagueLogoImageView.hashCode());
            leagueLogoImageView.setOval(true);
            // 设置背景的圆形 和颜色
            leagueLogoImageView.mutateBackground(true);
        }
        // White mode draws a 0.5dp stroke in strokeColor around a transparent badge and gives only
        // the logo a dark backdrop; black mode darkens the whole badge instead.
        if (colorMode == WHITE_MODE) {
            radiusViewDelegate.setStrokeColor(strokeColor);
            radiusViewDelegate.setStrokeWidth(DeviceUtils.dp2px(0.5f), false);
            radiusViewDelegate.setBackgroundColor(Color.TRANSPARENT);
            leagueLogoImageView.setBackgroundColor(Color.parseColor("#80000000"));
        } else if (colorMode == BLACK_MODE) {
            radiusViewDelegate.setBackgroundColor(Color.parseColor("#80000000"));
        }

        // The logo is an 8dp circle pinned to the left edge and centered vertically.
        LayoutParams logoLayoutParams = new LayoutParams(DeviceUtils.dp2px(8), DeviceUtils.dp2px(8));
        logoLayoutParams.leftMargin = DeviceUtils.dp2px(0.5f);
        logoLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        logoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        logoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(leagueLogoImageView, logoLayoutParams);
        adTextView = new TextView(context);
        adTextView.setId(adTextView.hashCode());
        adTextView.setText("广告");

        // A small bottom padding lifts the label slightly.
        adTextView.setPadding(0, 0, 0, DeviceUtils.dp2px(0.9f));
        adTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        adTextView.setTextColor(textColor);
        LayoutParams adTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTextLayoutParams.leftMargin = DeviceUtils.dp2px(2f);
        adTextLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        adTextLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        adTextLayoutParams.leftToRight = leagueLogoImageView.getId();
        addView(adTextView, adTextLayoutParams);

        if (isShowArrow) {
            arrowImageView = new ImageView(context);
            arrowImageView.setAlpha(0.6f);
            // Without a custom arrow_drawable, the built-in arrow matching the color mode is used.
            if (arrowDrawable == null) {
                arrowImageView.setImageResource(colorMode == WHITE_MODE ? R.mipmap.iv_midas_white_mode_down_arrow : R.mipmap.iv_midas_black_mode_down_arrow);
            } else {
                arrowImageView.setImageDrawable(arrowDrawable);
            }
            // The click listener is set only when the arrow is shown, so a badge without the arrow
            // opens no popup.
            setOnClickListener(view -> {
                // A new popup is created on each click, anchored to this badge.
                SelectPickPopView.show(view, pickOrientationTop, new SelectPickPopListener() {
                    @Override
                    public void toClose() {
                    }

                    @Override
                    public void toChangeAnother() {
                        if (selectPickPopListener != null)
                            selectPickPopListener.toChangeAnother();
                    }
                });
            });
            LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            arrowParams.leftMargin = DeviceUtils.dp2px(2f);
            arrowParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            arrowParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            arrowParams.leftToRight = adTextView.getId();
            addView(arrowImageView, arrowParams);


        }
        // Padding is 2.65dp left and right and 1.5dp top and bottom, around all children.
        int left = DeviceUtils.dp2px(2.65f);
        int top = DeviceUtils.dp2px(1.5f);
        setPadding(left, top, left, top);
    }


    /**
     * Changes the stroke color through the radius delegate and the label color; adTextView is
     * created in the constructor, so this works on any built instance.
     */
    public void set(int leagueLogoStrokeColor, int textColor) {
        getDelegate().setStrokeColor(leagueLogoStrokeColor);
        adTextView.setTextColor(textColor);
    }

    public void setLeagueLogo(Bitmap bitmap) {
        try {
            // Errors from setting the bitmap are swallowed.
            if (leagueLogoImageView != null) {
                leagueLogoImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }
    }

}
