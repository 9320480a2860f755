/*
 * Holds the process-wide ad config in one mutable static field.
 */
package com.quatatec.unitionadbase.global;

import com.quatatec.unitionadbase.model.AdConfigModel;

/**
 * 全局配置
 */
public class GlobalConstants {

    public static AdConfigModel sAdConfig;
}
