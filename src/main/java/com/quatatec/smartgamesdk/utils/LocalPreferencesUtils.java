package com.quatatec.smartgamesdk.utils;

/**
 * Thin key-to-preference mapping; every key must stay unchanged or stored values are lost on
 * upgrade.
 */
public class LocalPreferencesUtils {

    /**
     * 设置进入环境
     */
    public static void putEnvironmentInSp(boolean isTest) {
        SpUtils.setBoolean("sp_game_environment", isTest);
    }

    /**
     * Defaults to true when never set, so an unconfigured install counts as the test environment.
     */
    public static boolean getEnvironmentSp() {
        return SpUtils.getBoolean("sp_game_environment", true);
    }


    public static void putDeviceIdInSp(String deviceId) {
        SpUtils.setString("sp_game_use_device_id", deviceId);
    }

    /**
     * Empty string means no id saved yet; DeviceUtils relies on this to fall through to the device
     * lookup.
     */
    public static String getDeviceIdFromSp() {
        return SpUtils.getString("sp_game_use_device_id", "");
    }


    public static void putHaveSetNiuDataIMeiInSp() {
        SpUtils.setBoolean("sp_niu_data_IMei_set_boolean", true);
    }

    /**
     * Both flags default to false and are only ever set to true here; nothing shown resets them.
     */
    public static boolean getBooleanNiuDataIMeiFromSp() {
        return SpUtils.getBoolean("sp_niu_data_IMei_set_boolean", false);
    }

    public static void putHaveSetNiuDataIMeiRealInSp() {
        SpUtils.setBoolean("sp_niu_data_IMei_set_REAL_boolean", true);
    }

    public static boolean getBooleanNiuDataIMeiRealFromSp() {
        return SpUtils.getBoolean("sp_niu_data_IMei_set_REAL_boolean", false);
    }


    public static void saveTouristIdInSp(String touristId) {
        SpUtils.setString("sp_game_tourist_id", touristId);
    }

    /**
     * Empty string when absent, like every string getter here.
     */
    public static String getTouristIdFromSp() {
        return SpUtils.getString("sp_game_tourist_id", "");
    }


    public static void saveWxOpenIdInSp(String openId) {
        SpUtils.setString("sp_game_wei_xin_open_id", openId);
    }

    /**
     * A non-empty open id makes WXHelper.wxLogin skip authorization and answer from these stored
     * fields.
     */
    public static String getWxOpenIdFromSp() {
        return SpUtils.getString("sp_game_wei_xin_open_id", "");
    }


    public static void saveWxLoginTicketInSp(String loginTicket) {
        SpUtils.setString("sp_game_wei_xin_login_ticket", loginTicket);
    }

    public static String getWxLoginTicketFromSp() {
        return SpUtils.getString("sp_game_wei_xin_login_ticket", "");
    }


    public static void saveWxNickNameInSp(String nickname) {
        SpUtils.setString("sp_game_wei_xin_nick_name", nickname);
    }

    public static String getWxNickNameFromSp() {
        return SpUtils.getString("sp_game_wei_xin_nick_name", "");
    }


    public static void saveWxHeadImgUrlInSp(String headImgUrl) {
        SpUtils.setString("sp_game_wei_xin_img_url", headImgUrl);
    }

    public static String getWxHeadImgUrlFromSp() {
        return SpUtils.getString("sp_game_wei_xin_img_url", "");
    }


    public static void saveWxSexInSp(String sex) {
        SpUtils.setString("sp_game_wei_xin_sex", sex);
    }

    public static String getWxSexFromSp() {
        return SpUtils.getString("sp_game_wei_xin_sex", "");
    }


    public static void saveWxProvinceInSp(String province) {
        SpUtils.setString("sp_game_wei_xin_province", province);
    }

    public static String getWxProvinceFromSp() {
        return SpUtils.getString("sp_game_wei_xin_province", "");
    }


    public static void saveWxCityInSp(String city) {
        SpUtils.setString("sp_game_wei_xin_city", city);
    }

    public static String getWxCityFromSp() {
        return SpUtils.getString("sp_game_wei_xin_city", "");
    }


    public static void saveWxCountryInSp(String country) {
        SpUtils.setString("sp_game_wei_xin_country", country);
    }

    public static String getWxCountryFromSp() {
        return SpUtils.getString("sp_game_wei_xin_country", "");
    }


    /**
     * Blanks rather than removes the keys; getters return empty either way. Device id and the
     * boolean flags are kept.
     */
    public static void clearUserInfo() {
        SpUtils.setString("sp_game_tourist_id", "");

        SpUtils.setString("sp_game_wei_xin_open_id", "");
        SpUtils.setString("sp_game_wei_xin_login_ticket", "");
        SpUtils.setString("sp_game_wei_xin_nick_name", "");
        SpUtils.setString("sp_game_wei_xin_img_url", "");
        SpUtils.setString("sp_game_wei_xin_sex", "");

        SpUtils.setString("sp_game_wei_xin_province", "");
        SpUtils.setString("sp_game_wei_xin_city", "");
        SpUtils.setString("sp_game_wei_xin_country", "");
    }


}
