/*
 * Holds the ad's AdInfoModel and business callback and turns ad lifecycle events into callback
 * calls. The events are click, exposure, close, change-to-another and video complete. Each event
 * method forwards the current model and is dropped unless both the model and the callback are set,
 * normally through setExtraInfo.
 */
package com.quatatec.unitionadbase.base;

import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;

public class BaseAdEvent {

    protected AdInfoModel adInfoModel;
    /**
     * Public, so it can also be assigned directly without going through setExtraInfo.
     */
    public AbsAdBusinessCallback adBusinessCallback;


    /**
     * 广告关联的实体对象
     */
    public void setExtraInfo(AdInfoModel adInfoModel, AbsAdBusinessCallback adBusinessCallback) {
        this.adInfoModel = adInfoModel;
        this.adBusinessCallback = adBusinessCallback;
    }

    /**
     * Changes only the model and leaves the callback as it was.
     */
    public void setAdInfoModel(AdInfoModel adInfoModel) {
        this.adInfoModel = adInfoModel;
    }


    public void onAdClick() {
        if (adBusinessCallback != null && adInfoModel != null) {
            adBusinessCallback.onAdClick(adInfoModel);
        }
    }

    public void onAdShowExposure() {
        if (adBusinessCallback != null && adInfoModel != null) {
            adBusinessCallback.onAdExposure(adInfoModel);
        }
    }

    public void onAdClose() {
        if (adBusinessCallback != null && adInfoModel != null) {
            adBusinessCallback.onAdClose(adInfoModel);
        }
    }

    /**
     * Forwards to the callback's onChangeAnotherAd.
     */
    public void onChangeAnother() {
        if (adBusinessCallback != null && adInfoModel != null) {
            adBusinessCallback.onChangeAnotherAd(adInfoModel);
        }
    }

    public void onAdVideoComplete() {
        if (adBusinessCallback != null && adInfoModel != null) {
            adBusinessCallback.onAdVideoComplete(adInfoModel);
        }
    }


}
