/*
 * Abstract callbacks for ad events (click, exposure, close, switch to another ad and video
 * completion), each given the AdInfoModel of the ad concerned.
 */
package com.quatatec.unitionadbase.abs;

import com.quatatec.unitionadbase.model.AdInfoModel;

/**
 * 广告业务回调，由业务方实现
 */
public abstract class AbsAdBusinessCallback {

    public abstract void onAdClick(AdInfoModel adInfoModel);

    public abstract void onAdExposure(AdInfoModel adInfoModel);

    public abstract void onAdClose(AdInfoModel adInfoModel);

    public abstract void onChangeAnotherAd(AdInfoModel adInfoModel);

    public abstract void onAdVideoComplete(AdInfoModel adInfoModel);
}
