/*
 * Base layout for ad views that holds an AdCallbackListener and forwards click, close,
 * change-another, resume and destroy events to it, ignoring them while no listener is set.
 * Subclasses override the empty bindView hooks to fill themselves from an AdInfoModel. Once
 * setYlhRootView has been called, every layout pass searches that root's direct children for a
 * logo-sized ImageView and hides it.
 */
package com.quatatec.unitionadbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatatec.unitionadbase.impl.AdCallbackListener;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.utils.DeviceUtils;

import java.util.List;

/**
 * 广告view的基类
 */
public class AdBaseView extends RelativeLayout {

    protected Context mContext;
    protected AdCallbackListener mCallbackListener;


    public AdBaseView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AdBaseView(Context context, int layoutResId) {
        super(context);
        this.mContext = context;
        try {
            // Inflates the layout into this view; a bad resource id is swallowed, leaving the view
            // empty.
            LayoutInflater.from(mContext).inflate(layoutResId, this);
        } catch (Exception error) {
        }


    }

    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setAdCallbackListener(AdCallbackListener mCallbackListener) {
        this.mCallbackListener = mCallbackListener;
    }

    public void onClickView(ViewGroup viewGroup, List<View> list) {
        if (mCallbackListener != null) {
            // mYlhLayoutParams is null until setYlhRootView has run, so the listener can receive
            // null here.
            mCallbackListener.onClickView(viewGroup, list, mYlhLayoutParams);
        }
    }

    public void onCloseAd() {
        if (mCallbackListener != null) {
            mCallbackListener.onCloseAd();
        }
    }

    public void onChangeAnotherAd() {
        if (mCallbackListener != null) {
            mCallbackListener.onChangeAnotherAd();
        }
    }

    public void onResumeResource() {
        if (mCallbackListener != null) {
            mCallbackListener.onResume();
        }
    }

    public void onDestroyResource() {
        if (mCallbackListener != null) {
            mCallbackListener.onDestroy();
        }
    }


    /**
     * Empty hook for subclasses; nothing is bound by default.
     */
    public void bindView(AdInfoModel adInfoModel) {

    }

    public void bindView(View imageView, AdInfoModel adInfoModel) {

    }


    protected FrameLayout.LayoutParams mYlhLayoutParams;
    protected int mYlhLogoWidth;
    protected int mYlhLogoHeight;
    protected ViewGroup mYlhRootView;

    /**
     * 处理广点通logo 的问题
     */
    public void setYlhRootView(ViewGroup rootView) {
        this.mYlhRootView = rootView;
        // The logo size is 9dp high and three times as wide; e.g. if dp2px(9) returns 18, the
        // width is 54.
        mYlhLogoHeight = DeviceUtils.dp2px(9);
        mYlhLogoWidth = 3 * mYlhLogoHeight;
        mYlhLayoutParams = new FrameLayout.LayoutParams(mYlhLogoWidth, mYlhLogoHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 查找宽度为 mYlhLogoWidth、高度为 mYlhLogoHeight 的 ImageView，并隐藏该view
        if (mYlhRootView == null || mYlhLayoutParams == null) {
            return;
        }
        // Only direct children are checked, and only the first ImageView whose FrameLayout params
        // match both sizes exactly is hidden; INVISIBLE keeps its space in the layout, and views
        // with other params or sizes are left alone.
        for (int i = 0; i < mYlhRootView.getChildCount(); i++) {
            View view = mYlhRootView.getChildAt(i);
            if (view instanceof ImageView && view.getLayoutParams() != null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams.width == mYlhLogoWidth && layoutParams.height == mYlhLogoHeight) {
                    view.setVisibility(INVISIBLE);
                    break;
                }
            }
        }

    }

}
