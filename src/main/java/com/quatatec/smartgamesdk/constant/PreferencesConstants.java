/*
 * Names the keys for values kept in local preferences: device-information upload flags, the
 * tourist id, eight WeChat fields including the open id and login ticket, a device id setting and
 * the environment. Entries are stored under the string value, not the constant name, and some
 * values differ from their names; for example, the value of SP_NIU_DATA_IMei_REAL_SET_BOOLEAN puts
 * REAL after set.
 */
package com.quatatec.smartgamesdk.constant;

/**
 * 本地 SP 缓存 key
 */
public interface PreferencesConstants {

    //本地标识是否上传设备信息
    String SP_NIU_DATA_IMei_SET_BOOLEAN = "sp_niu_data_IMei_set_boolean";

    //本地标识是否匹配了实际IMEI 并上传
    String SP_NIU_DATA_IMei_REAL_SET_BOOLEAN = "sp_niu_data_IMei_set_REAL_boolean";

    //本地标识是否获取了游客id
    String SP_GAME_TOURIST_ID = "sp_game_tourist_id";

    //微信OPEN ID
    String SP_GAME_WEI_XIN_OPEN_ID = "sp_game_wei_xin_open_id";
    //微信 LOGIN TICKET
    String SP_GAME_WEI_XIN_LOGIN_TICKET = "sp_game_wei_xin_login_ticket";
    //微信 NICK_NAME
    String SP_GAME_WEI_XIN_NICK_NAME = "sp_game_wei_xin_nick_name";
    //微信头像URL
    String SP_GAME_WEI_XIN_HEAD_IMG_URL = "sp_game_wei_xin_img_url";
    //微信SEX
    String SP_GAME_WEI_XIN_SEX = "sp_game_wei_xin_sex";
    //微信PROVINCE
    String SP_GAME_WEI_XIN_PROVINCE = "sp_game_wei_xin_province";
    //微信CITY
    String SP_GAME_WEI_XIN_CITY = "sp_game_wei_xin_city";
    //微信COUNTRY
    String SP_GAME_WEI_XIN_COUNTRY = "sp_game_wei_xin_country";

    String SP_GAME_USE_DEVICE_ID = "sp_game_use_device_id";

    String SP_GAME_ENVIRONMENT = "sp_game_environment";

}
