/*
 * Holds the settings the SDK starts with: app, product and channel identifiers, an environment
 * flag, two server addresses, a splash bottom height, the WeChat app id and two more app keys.
 * Callers fill the nested Build through chained setters, each returning the same Build. build()
 * then passes that Build to the InitConfig constructor, which copies every field once. InitConfig
 * has only getters, so a built config does not change afterwards. GameApiProvider reads getAppId,
 * getChannel and isIsFormal from the instance kept in GlobalConfig.sInitConfig.
 */
package com.quatatec.smartgamesdk.config;

import com.quatatec.unitionadbase.utils.DeviceUtils;

/**
 * SDK产品配置
 * Build 配置项
 */
public class InitConfig {

    private String mAppId;

    private String mChannel;

    /**
     * 是否是正式环境 为ture则使用正式域名 false使用测试域名
     */
    private boolean mIsFormal;

    private String mProductId;

    private String serverUrl;

    private String businessUrl;

    private int splashBottomHeightDp;

    /**
     * 微信的appId
     */
    private String mWxAppId;

    /**
     * U盟appKey
     */
    private String umAppKey;

    private String bugLyAppKey;

    /**
     * Copies every Build field here, so setters called on the same Build later do not affect this
     * instance.
     */
    public InitConfig(Build config) {
        mAppId = config.mAppId;
        mChannel = config.mChannel;
        mIsFormal = config.mIsFormal;
        mProductId = config.mProductId;
        serverUrl = config.serverUrl;
        businessUrl = config.businessUrl;
        splashBottomHeightDp = config.splashBottomHeightDp;
        mWxAppId = config.mWxAppId;
        umAppKey = config.umAppKey;
        bugLyAppKey = config.bugLyAppKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * True makes GameApiProvider.post use RELEASE_API_URL and false makes it use TEST_API_URL;
     * Build defaults it to true.
     */
    public boolean isIsFormal() {
        return mIsFormal;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    /**
     * Returns pixels, not the stored dp value, converting through DeviceUtils.dp2px on every call;
     * a height never set on the Build is passed in as 0 dp.
     */
    public int getSplashBottomHeight(){
        return DeviceUtils.dp2px(splashBottomHeightDp);
    }

    public String getWxAppId() {
        return mWxAppId;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getBugLyAppKey() {
        return bugLyAppKey;
    }

    /**
     * Builder with no validation: any setter may be skipped, which leaves null strings, 0 for the
     * height and true for mIsFormal. build() may be called more than once, and each call yields a
     * separate InitConfig copied from the current values.
     */
    public static class Build {
        /**
         * 小牛平台分发的唯一appId
         */
        private String mAppId;

        /**
         * 渠道号
         */
        private String mChannel;

        /**
         * 是否是正式环境 为ture则使用正式域名 false使用测试域名
         */
        private boolean mIsFormal = true;

        /**
         * 产品Id
         */
        private String mProductId;

        private String serverUrl;

        private String businessUrl;

        private int splashBottomHeightDp;

        /**
         * 微信的appId
         */
        private String mWxAppId;

        /**
         * U盟appKey
         */
        private String umAppKey;

        private String bugLyAppKey;

        public Build setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Build setChannel(String channel) {
            mChannel = channel;
            return this;
        }

        public Build setProductId(String productId) {
            mProductId = productId;
            return this;
        }

        public Build setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Build setBusinessUrl(String businessUrl) {
            this.businessUrl = businessUrl;
            return this;
        }

        /**
         * @param isFormal true 正式环境
         *                 false 测试环境
         */
        public Build setIsFormal(boolean isFormal) {
            mIsFormal = isFormal;
            return this;
        }

        public Build setSplashBottomHeightDp(int splashBottomHeightDp) {
            this.splashBottomHeightDp = splashBottomHeightDp;
            return this;
        }
        public Build setWxAppId(String wxAppId) {
            this.mWxAppId = wxAppId;
            return this;
        }

        public Build setUmAppKey(String umAppKey) {
            this.umAppKey = umAppKey;
            return this;
        }

        public Build setBugLyAppKey(String bugLyAppKey) {
            this.bugLyAppKey = bugLyAppKey;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
