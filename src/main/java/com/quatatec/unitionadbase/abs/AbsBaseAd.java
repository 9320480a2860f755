/*
 * Base class for one ad source: a subclass implements requestAd and showAd and reports its load
 * result through the protected onLoadSuccess and onLoadError. Those calls go through a wrapper
 * built by setIRequestAdListener, which drops the result once the attached AdInfoModel says it has
 * timed out. Otherwise the wrapper first emits one value and completes the optional RxJava
 * emitter, then forwards the result to the caller's listener. A listener must be set before the
 * subclass reports a result, or the result is silently lost.
 */
package com.quatatec.unitionadbase.abs;

import android.view.View;
import android.view.ViewGroup;

import com.quatatec.unitionadbase.base.BaseAdEvent;
import com.quatatec.unitionadbase.impl.IRequestAdListener;
import com.quatatec.unitionadbase.model.AdInfoModel;

import io.reactivex.ObservableEmitter;

import java.util.List;

public abstract class AbsBaseAd extends BaseAdEvent {

    /**
     * Optional; when it is null, the completion step is skipped and only the listener hears the
     * result.
     */
    private ObservableEmitter<Object> observableEmitter;

    public void setObservableEmitter(ObservableEmitter<Object> observableEmitter) {
        this.observableEmitter = observableEmitter;
    }

    /**
     * Sends a single item before completing, so a subscriber sees exactly one value for this load
     * and can move on.
     */
    private void onCompleteRxJava() {
        if (observableEmitter != null) {
            observableEmitter.onNext(1);
            observableEmitter.onComplete();
        }
    }

    /**
     * False when no model has been attached, so such an ad never counts as timed out.
     */
    protected boolean isTimeOut() {
        return adInfoModel != null && adInfoModel.isTimeOut();
    }

    public abstract void requestAd();

    private IRequestAdListener iRequestAdListener;

    /**
     * Replaces any earlier listener. The given listener is called without a null check, so it must
     * be non-null. A timed-out result returns before the emitter or the listener is touched.
     */
    public void setIRequestAdListener(final IRequestAdListener listener) {
        iRequestAdListener = new IRequestAdListener() {
            @Override
            public void onLoadSuccess(AdInfoModel baseAdModel) {
                if (isTimeOut()) {
                    return;
                }
                onCompleteRxJava();
                listener.onLoadSuccess(baseAdModel);
            }

            @Override
            public void onLoadError(AdInfoModel baseAdModel, String code, String msg) {
                if (isTimeOut()) {
                    return;
                }
                onCompleteRxJava();
                listener.onLoadError(baseAdModel, code, msg);
            }
        };
    }

    /**
     * Does nothing if setIRequestAdListener was never called.
     */
    protected void onLoadSuccess() {
        if (iRequestAdListener != null) {
            iRequestAdListener.onLoadSuccess(adInfoModel);
        }
    }

    protected void onLoadError(String code, String msg) {
        if (iRequestAdListener != null) {
            iRequestAdListener.onLoadError(adInfoModel, code, msg);
        }
    }

    public abstract void showAd();

    /**
     * No-op by default; subclasses that render into a host view override it.
     */
    public void bindAdToView(AdInfoModel adInfoModel, ViewGroup viewGroup, List<View> clickViews) {
    }

    /**
     * Activity#Destroy 请调用这个方法
     */
    public void onDestroy(AdInfoModel adInfoModel) {

    }

    /**
     * Activity #OnResume 调用此方法
     */
    public void onResume(AdInfoModel adInfoModel) {

    }

}
