/*
 * Names every value the SDK keeps in SharedPreferences and wraps each one in a typed save/get pair
 * over SpUtils. The keys cover the test-environment flag, the cached device id used by
 * DeviceUtils, two one-way flags, the tourist id, and the WeChat login profile. String getters
 * default to "", so callers test emptiness rather than null. clearUserInfo blanks only the
 * login-related keys.
 */
package com.quatatec.smartgamesdk.utils;

import com.quatatec.smartgamesdk.constant.PreferencesConstants;

public class LocalPreferencesUtils {

    /**
     * 设置进入环境
     */
    public static void putEnvironmentInSp(boolean isTest) {
        // Written with apply through SpUtils, so a read right after this call already sees the new
        // value.
        SpUtils.setBoolean(PreferencesConstants.SP_GAME_ENVIRONMENT, isTest);
    }

    public static boolean getEnvironmentSp() {
        // Defaults to true when never set, so a fresh install reports the test environment until
        // putEnvironmentInSp(false) is called.
        return SpUtils.getBoolean(PreferencesConstants.SP_GAME_ENVIRONMENT, true);
    }


    public static void putDeviceIdInSp(String deviceId) {
        // Storage behind DeviceUtils.getDeviceId; DeviceUtils writes here only with a non-empty
        // id.
        SpUtils.setString(PreferencesConstants.SP_GAME_USE_DEVICE_ID, deviceId);
    }

    public static String getDeviceIdFromSp() {
        // An empty string means no id has been stored yet and makes DeviceUtils resolve one again.
        return SpUtils.getString(PreferencesConstants.SP_GAME_USE_DEVICE_ID, "");
    }


    public static void putHaveSetNiuDataIMeiInSp() {
        // Sets the flag to true only; there is no setter taking false.
        SpUtils.setBoolean(PreferencesConstants.SP_NIU_DATA_IMei_SET_BOOLEAN, true);
    }

    /**
     * Both flags default to false and are only ever set to true here; nothing resets them.
     */
    public static boolean getBooleanNiuDataIMeiFromSp() {
        return SpUtils.getBoolean(PreferencesConstants.SP_NIU_DATA_IMei_SET_BOOLEAN, false);
    }

    public static void putHaveSetNiuDataIMeiRealInSp() {
        // Separate key from the flag above, so each can be set independently.
        SpUtils.setBoolean(PreferencesConstants.SP_NIU_DATA_IMei_REAL_SET_BOOLEAN, true);
    }

    public static boolean getBooleanNiuDataIMeiRealFromSp() {
        return SpUtils.getBoolean(PreferencesConstants.SP_NIU_DATA_IMei_REAL_SET_BOOLEAN, false);
    }


    public static void saveTouristIdInSp(String touristId) {
        // Kept alongside the WeChat fields and read back into WeiXinModel.touristId by WXHelper's
        // cached login.
        SpUtils.setString(PreferencesConstants.SP_GAME_TOURIST_ID, touristId);
    }

    public static String getTouristIdFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_TOURIST_ID, "");
    }


    public static void saveWxOpenIdInSp(String openId) {
        // A non-empty stored open id is what makes WXHelper.wxLogin return the cached profile
        // instead of starting WeChat authorization.
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_OPEN_ID, openId);
    }

    public static String getWxOpenIdFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_OPEN_ID, "");
    }


    public static void saveWxLoginTicketInSp(String loginTicket) {
        // Read back into WeiXinModel.loginTicket on a cached WeChat login.
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_LOGIN_TICKET, loginTicket);
    }

    public static String getWxLoginTicketFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_LOGIN_TICKET, "");
    }


    public static void saveWxNickNameInSp(String nickname) {
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_NICK_NAME, nickname);
    }

    public static String getWxNickNameFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_NICK_NAME, "");
    }


    public static void saveWxHeadImgUrlInSp(String headImgUrl) {
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_HEAD_IMG_URL, headImgUrl);
    }

    public static String getWxHeadImgUrlFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_HEAD_IMG_URL, "");
    }


    public static void saveWxSexInSp(String sex) {
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_SEX, sex);
    }

    public static String getWxSexFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_SEX, "");
    }


    public static void saveWxProvinceInSp(String province) {
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_PROVINCE, province);
    }

    public static String getWxProvinceFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_PROVINCE, "");
    }


    public static void saveWxCityInSp(String city) {
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_CITY, city);
    }

    public static String getWxCityFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_CITY, "");
    }


    public static void saveWxCountryInSp(String country) {
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_COUNTRY, country);
    }

    public static String getWxCountryFromSp() {
        return SpUtils.getString(PreferencesConstants.SP_GAME_WEI_XIN_COUNTRY, "");
    }


    /**
     * Writes "" instead of removing keys; the getters return "" either way. After this, wxLogin
     * finds no open id and goes through WeChat authorization again. The device id, the environment
     * flag and the two one-way flags are left untouched.
     */
    public static void clearUserInfo() {
        SpUtils.setString(PreferencesConstants.SP_GAME_TOURIST_ID, "");

        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_OPEN_ID, "");
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_LOGIN_TICKET, "");
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_NICK_NAME, "");
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_HEAD_IMG_URL, "");
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_SEX, "");

        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_PROVINCE, "");
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_CITY, "");
        SpUtils.setString(PreferencesConstants.SP_GAME_WEI_XIN_COUNTRY, "");
    }


}
