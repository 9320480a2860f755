/*
 * Kinds of statistic event, each constant holding a fixed lowercase string that getEventType
 * returns.
 */
package com.quatatec.statistic;

/**
 * 事件类型
 */
public enum EventType {
    AD_PROCESS("ad_process"),
    APP_COLD_START("app_cold_start"),
    APP_HOT_START("app_hot_start"),
    APP_END("app_end");

    private final String mEventType;

    EventType(String eventType) {
        mEventType = eventType;
    }

    public String getEventType() {
        return mEventType;
    }
}
