/*
 * Callbacks raised by a rendered ad view: registering click views with a logo layout, closing,
 * swapping to another ad, and resume and destroy.
 */
package com.quatatec.unitionadbase.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 广告 view 的事件回调
 */
public interface AdCallbackListener {

    void onClickView(ViewGroup viewGroup, List<View> clickViews, FrameLayout.LayoutParams logoLayoutParams);

    void onCloseAd();

    void onChangeAnotherAd();

    void onResume();

    void onDestroy();
}
