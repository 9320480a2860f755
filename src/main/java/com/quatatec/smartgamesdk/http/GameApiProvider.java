/*
 * Sends the SDK's two login calls to the backend and stores what comes back. touristLogin and
 * wxLogin each build a JSON body from device, app and stored data and hand it to post. post picks
 * the release or test base address from GlobalConfig.sInitConfig and passes an OkHttp POST request
 * to HttpHelp. Results return through a typed HttpCallback, which saves the response into local
 * preferences and then notifies the caller's listener. wxLogin sends whatever tourist id
 * touristLogin last stored, and GlobalConfig.sInitConfig must be set before either call, or
 * reading the config throws a NullPointerException.
 */
package com.quatatec.smartgamesdk.http;

import com.google.gson.Gson;
import com.quatatec.smartgamesdk.constant.GlobalConfig;
import com.quatatec.smartgamesdk.impl.TouristLoginListener;
import com.quatatec.smartgamesdk.impl.WeiXinLoginListener;
import com.quatatec.smartgamesdk.model.TouristModel;
import com.quatatec.smartgamesdk.model.WeiXinModel;
import com.quatatec.smartgamesdk.utils.DeviceUtils;
import com.quatatec.smartgamesdk.utils.LocalPreferencesUtils;
import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.unitionadbase.http.callback.HttpCallback;
import com.quatatec.unitionadbase.http.utils.HttpHelp;
import com.quatatec.unitionadbase.utils.AppUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 描述：游戏相关后台接口
 */
public class GameApiProvider {

    private static final String TEST_API_URL = "https://api-test.example/";
    private static final String RELEASE_API_URL = "https://api-release.example/";

    /**
     * 游客登录
     */
    public static void touristLogin(final TouristLoginListener touristLoginListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueId", DeviceUtils.getDeviceId());
            jsonObject.put("appVer", AppUtils.getVersionCode());
            jsonObject.put("appName", AppUtils.getAppName());
            jsonObject.put("osSystem", "1");
            jsonObject.put("appId", GlobalConfig.sInitConfig.getAppId());
            jsonObject.put("channelNo", GlobalConfig.sInitConfig.getChannel());
        }catch (Exception exception){
            exception.printStackTrace();
        }
        String SUFFIX = "xnusercenter/getTouristId";
        // The callback is typed with TouristModel; onFailure forwards the code and message to the
        // listener unchanged.
        post(SUFFIX, jsonObject.toString(), new HttpCallback<TouristModel>() {
            @Override
            public void onFailure(int requestType, int code, String errorMsg) {
                if(touristLoginListener != null){
                    touristLoginListener.onFailed(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(int requestType, String msg, TouristModel touristModel) {
                if(touristModel!=null){
                    if(touristLoginListener != null){
                        // The analytics user id and the stored tourist id are updated only when a
                        // listener was passed, so with a null listener a successful response
                        // changes nothing. Both are saved before onSuccess runs, so the listener
                        // can read them back.
                        NiuDataAPI.setUserId(touristModel.touristId);
                        LocalPreferencesUtils.saveTouristIdInSp(touristModel.touristId);
                        touristLoginListener.onSuccess(touristModel);
                    }
                }else {
                    // A null body becomes a failure with the fixed code 9999. The requestType is
                    // not used by onFailure.
                    onFailure(HttpHelp.REQUEST_FAILURE,9999,"服务端返回数据为空");
                }
            }
        });
    }

    /**
     * 微信登录
     */
    public static void wxLogin(String code, final WeiXinLoginListener weiXinLoginListener) {
        // The touristId sent is the one kept in preferences from an earlier successful
        // touristLogin.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", GlobalConfig.sInitConfig.getAppId());
            jsonObject.put("code", code);
            jsonObject.put("touristId", LocalPreferencesUtils.getTouristIdFromSp());
        }catch (Exception exception){
            exception.printStackTrace();
        }
        String SUFFIX = "xnusercenter/getWeChatUserInfo";
        post(SUFFIX, jsonObject.toString(), new HttpCallback<WeiXinModel>() {
            @Override
            public void onFailure(int requestType, int code, String errorMsg) {
                if(weiXinLoginListener != null){
                    weiXinLoginListener.onFailed(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(int requestType, String msg, WeiXinModel weiXinModel) {
                if(weiXinModel!=null){
                    if(weiXinLoginListener != null){

                        // Replaces any touristId from the response with the stored one before
                        // toJson below, so the json string carries the stored value.
                        weiXinModel.touristId = LocalPreferencesUtils.getTouristIdFromSp();

                        // All eight profile fields are written to preferences before the listener
                        // runs, so onSuccess can read them back from there.
                        LocalPreferencesUtils.saveWxOpenIdInSp(weiXinModel.openId);
                        LocalPreferencesUtils.saveWxLoginTicketInSp(weiXinModel.loginTicket);
                        LocalPreferencesUtils.saveWxNickNameInSp(weiXinModel.nickName);
                        LocalPreferencesUtils.saveWxHeadImgUrlInSp(weiXinModel.headImgUrl);
                        LocalPreferencesUtils.saveWxSexInSp(weiXinModel.sex);
                        LocalPreferencesUtils.saveWxProvinceInSp(weiXinModel.province);
                        LocalPreferencesUtils.saveWxCityInSp(weiXinModel.city);
                        LocalPreferencesUtils.saveWxCountryInSp(weiXinModel.country);

                        weiXinModel.json = new Gson().toJson(weiXinModel);

                        // The shared static openId is set before the callback and replaced on
                        // every successful WeChat login.
                        GlobalConfig.openId = weiXinModel.openId;

                        weiXinLoginListener.onSuccess(weiXinModel);
                    }
                }else {
                    onFailure(HttpHelp.REQUEST_FAILURE,9999,"服务端返回数据为空");
                }
            }
        });
    }

    public static <T> void post(final String url, String jsonStr, final HttpCallback<T> httpCallback) {
        // Every request is sent with a UTF-8 JSON content type, and the body string is used as
        // given.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonStr);
        // For example, with isIsFormal() true and url "xnusercenter/getTouristId", the request
        // goes to RELEASE_API_URL followed by that suffix. Both base constants end in a slash, so
        // suffixes are written without a leading one.
        String baseUrl = GlobalConfig.sInitConfig.isIsFormal() ? RELEASE_API_URL : TEST_API_URL;
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .post(requestBody)
                .build();
        // Nothing is handled here; success or failure reaches httpCallback through HttpHelp.
        HttpHelp.getInstance().sendRequest(request, httpCallback);
    }
}
