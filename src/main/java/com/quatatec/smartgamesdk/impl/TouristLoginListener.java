/*
 * Callback that touristLogin uses to report either an error code with a message, or the
 * TouristModel after its tourist id is stored.
 */
package com.quatatec.smartgamesdk.impl;

import com.quatatec.smartgamesdk.model.TouristModel;

/**
 * 描述：游客注册 接口
 */
public interface TouristLoginListener {

    void onFailed(int errorCode, String errorMsg);

    void onSuccess(TouristModel touristModel);
}
