/*
 * Wraps an ad view in a RelativeLayout and turns window attach and detach into onCreate and
 * onDestroy calls on a SimpleWindowViewListener. Detaching only triggers destroy when the wrapper
 * is not inside a RecyclerView.
 */
package com.quatatec.unitionadbase.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quatatec.unitionadbase.impl.SimpleWindowViewListener;
import com.quatatec.unitionadbase.utils.AppUtils;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

/**
 * 联盟广告临时view，在添加到容器中以及 detached 中 监听生命周期问题
 */
public class AllianceTemporaryView extends RelativeLayout {

    private SimpleWindowViewListener mOnWindowListener;

    public void setOnWindowListener(SimpleWindowViewListener onWindowListener) {
        mOnWindowListener = onWindowListener;
    }

    public AllianceTemporaryView(Context context, View adView) {
        super(context);
        try {
            // The ad view leaves its old parent so it can be added here; any failure leaves this
            // wrapper empty.
            if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // The ad fills the width and its height wraps its content.
            addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Inside a RecyclerView, rows detach when scrolled away and may be attached again, so
        // onDestroy is skipped there and only logged.
        if (!AppUtils.isRecycleView(AllianceTemporaryView.this)) {
            TraceAdLogger.debug("非RecycleView onDetachedFromWindow  onDestroy");
            TraceAdLogger.debug("资源onDestroy");
            if (null != mOnWindowListener)
                mOnWindowListener.onDestroy();
        } else {
            TraceAdLogger.debug("RecycleView onDetachedFromWindow need not onDestroy");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and attached again calls onCreate
        // again.
        if (null != mOnWindowListener) {
            mOnWindowListener.onCreate();
        }
    }
}
