/*
 * Callback that wxLogin uses: onFailed with a code and message, or onSuccess with the WeiXinModel
 * after its fields are saved.
 */
package com.quatatec.smartgamesdk.impl;

import com.quatatec.smartgamesdk.model.WeiXinModel;

/**
 * 描述：微信登录 接口
 */
public interface WeiXinLoginListener {

    void onFailed(int errorCode, String errorMsg);

    void onSuccess(WeiXinModel weiXinModel);
}
