/*
 * Callbacks reporting whether an ad load succeeded, or failed with a code and message.
 */
package com.quatatec.unitionadbase.impl;

import com.quatatec.unitionadbase.model.AdInfoModel;

/**
 * 广告加载结果
 */
public interface IRequestAdListener {

    void onLoadSuccess(AdInfoModel adInfoModel);

    void onLoadError(AdInfoModel adInfoModel, String code, String msg);
}
