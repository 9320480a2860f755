/*
 * Wraps the WeChat Open SDK for login and image sharing behind a lazily created singleton. regToWx
 * must run first: it creates iWxApi, and without it login returns without a callback. wxLogin
 * either answers at once from the profile cached in LocalPreferencesUtils or stores a
 * WxLoginEventListener and sends an authorization request. Whatever receives WeChat's response
 * fetches that listener through getWxLoginEventListener, and a success hands the code to
 * GameApiProvider.wxLogin. Sharing loads the image with Glide, builds a thumbnail compressed
 * toward 32 KB, and sends it to a chat or to Moments.
 */
package com.quatatec.smartgamesdk.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quatatec.smartgamesdk.constant.GlobalConfig;
import com.quatatec.smartgamesdk.http.GameApiProvider;
import com.quatatec.smartgamesdk.impl.WeiXinLoginListener;
import com.quatatec.smartgamesdk.model.WeiXinModel;
import com.quatatec.unitionadbase.utils.ContextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WXHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static WXHelper sInstance;

    public static WXHelper getInstance() {
        if (sInstance == null) {
            synchronized (WXHelper.class) {
                if (sInstance == null) {
                    sInstance = new WXHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stays null until regToWx runs; every send path depends on it.
     */
    private IWXAPI iWxApi;

    private WXHelper() {

    }

    /**
     * 注册，必须调用
     */
    public void regToWx() {
        // Reads GlobalConfig.sInitConfig, so the SDK config must be set before this call.
        String appId = GlobalConfig.sInitConfig.getWxAppId();
        iWxApi = WXAPIFactory.createWXAPI(ContextUtils.getContext(), appId, true);
        iWxApi.registerApp(appId);
    }

    /**
     * 判断微信App是否安装(未注册时返回false)
     *
     * @return 是否安装
     */
    public boolean isWXAppInstalled() {
        // Returns false before regToWx, so an unregistered helper looks the same as WeChat not
        // being installed.
        if (iWxApi != null) {
            return iWxApi.isWXAppInstalled();
        }

        return false;
    }


    /**
     * 调用微信登录
     */
    public void wxLogin(final WeiXinLoginListener listener) {
        String openId = LocalPreferencesUtils.getWxOpenIdFromSp();
        // Cached path: a stored open id means the user is treated as logged in, and WeChat is
        // never contacted. A null listener skips this path and falls through to authorization.
        if (!TextUtils.isEmpty(openId) && listener != null) {

            WeiXinModel model = new WeiXinModel();
            model.touristId = LocalPreferencesUtils.getTouristIdFromSp();
            model.openId = openId;
            model.nickName = LocalPreferencesUtils.getWxNickNameFromSp();
            model.headImgUrl = LocalPreferencesUtils.getWxHeadImgUrlFromSp();
            model.sex = LocalPreferencesUtils.getWxSexFromSp();
            model.province = LocalPreferencesUtils.getWxProvinceFromSp();
            model.city = LocalPreferencesUtils.getWxCityFromSp();
            model.country = LocalPreferencesUtils.getWxCountryFromSp();
            model.loginTicket = LocalPreferencesUtils.getWxLoginTicketFromSp();

            // Serialized while json is still null, so the JSON holds every other field but not
            // json itself (Gson leaves out nulls by default).
            model.json = new Gson().toJson(model);

            GlobalConfig.openId = openId;
            listener.onSuccess(model);
            return;
        }

        // Replaced on every call, so only the latest caller receives the authorization result. It
        // is assigned before the registration check, so it is set even when no request is sent.
        wxLoginEventListener = new WxLoginEventListener() {
            @Override
            public void authorizeSuccess(String code) {
                GameApiProvider.wxLogin(code, listener);
            }

            @Override
            public void authorizeFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        };
        // No listener callback here: the caller gets neither success nor failure if regToWx was
        // not called.
        if (iWxApi == null) {
            // 未调用regToWx注册
            return;
        }
        if (!isWXAppInstalled()) {
            if (listener != null) {
                // A fixed error code and message are reported when WeChat is not installed.
                listener.onFailed(666666, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5e94\u7528");
            }
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // This scope asks for user-info authorization; the code returned goes to
        // GameApiProvider.wxLogin through authorizeSuccess.
        req.scope = "snsapi_userinfo";
        req.state = "state_wechat_login";
        iWxApi.sendReq(req);
    }

    private WxLoginEventListener wxLoginEventListener;

    public WxLoginEventListener getWxLoginEventListener() {
        // Returns null until wxLogin has been called at least once without taking the cached path.
        return wxLoginEventListener;
    }

    public interface WxLoginEventListener {
        void authorizeSuccess(String code);

        void authorizeFailed(int errorCode, String errorMessage);
    }


    /**
     * 分享图片给微信朋友
     */
    public void shareImageToWxSession(String url) {
        shareImageToWx(url, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享图片给微信朋友圈
     */
    public void shareImageToWxTimeLine(String url) {
        shareImageToWx(url, SendMessageToWX.Req.WXSceneTimeline);

    }

    /**
     * A null application or an empty URL returns quietly, with nothing shared and no error
     * reported.
     */
    private void shareImageToWx(String url, int scene) {
        try {
            Application application = ContextUtils.getContext();
            if (application == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The load is asynchronous, so this method returns before anything is sent; the send
            // happens in onResourceReady.
            Glide.with(application)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                WXImageObject imageObject = new WXImageObject(resource);
                                WXMediaMessage wxMediaMessage = new WXMediaMessage(imageObject);
                                // The thumb is scaled to at most 150 px a side first: a full-size
                                // picture can stay over 32 KB even at quality 1.
                                float scale = Math.min(1f, 150f / Math.max(resource.getWidth(), resource.getHeight()));
                                // Example: a 1200×800 image gives scale min(1, 150/1200) = 0.125
                                // and a 150×100 thumb. A 100×50 image gives min(1, 1.5) = 1 and
                                // keeps its size. Math.max(1, …) keeps each side at least 1 pixel.
                                Bitmap thumb = Bitmap.createScaledBitmap(resource, Math.max(1, Math.round(resource.getWidth() * scale)),
                                        Math.max(1, Math.round(resource.getHeight() * scale)), true);
                                wxMediaMessage.thumbData = compressBitmapToData(thumb); //一般来说压缩到32k以下

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds serves as the transaction id
                                // for this request.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = wxMediaMessage;
                                req.scene = scene;
                                iWxApi.sendReq(req);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-encodes as JPEG at falling quality until the data is under 32 KB. Trace for a large
     * image: it first encodes at 100, and the first loop pass encodes at 100 again, then 90, 80, …
     * 10. Quality then drops to 0, which is clamped to 1; a final pass at 1 runs and the loop
     * stops, returning that output even if it is still 32 KB or more.
     */
    private static byte[] compressBitmapToData(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Integer division makes the limit 32768 bytes: 32767 bytes stops the loop, 32768 does
            // not.
            while (baos.toByteArray().length / 1024 >= 32) { //判断是否大于32kb 大于就减少一个质量减少大小
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (quality == 1) {
                    break;
                }
                quality -= 10;
                if (quality <= 0) {
                    quality = 1;
                }
            }
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when compression throws, so thumbData is then null.
        return null;
    }


    /**
     * Loads the URL through Glide and throws the bitmap away, so Glide's cache already holds it
     * when the same URL is shared later.
     */
    public void cacheShareImage(String url) {
        try {
            Application application = ContextUtils.getContext();

            if (application == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Glide.with(application)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
