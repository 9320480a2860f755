/*
 * Static, process-wide slots: the InitConfig the API calls read, an OAid string, and the openId
 * that wxLogin sets.
 */
package com.quatatec.smartgamesdk.constant;

import com.quatatec.smartgamesdk.config.InitConfig;

/**
 * 全局的一些记录信息和配置
 */
public class GlobalConfig {
    public static InitConfig sInitConfig;

    public static String OAid;

    public static String openId;
}
