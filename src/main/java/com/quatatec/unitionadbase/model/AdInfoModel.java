/*
 * Holds one per-ad flag, set once a request times out, so that results arriving later are dropped.
 */
package com.quatatec.unitionadbase.model;

/**
 * 广告实体
 */
public class AdInfoModel {

    /**
     * 请求超时后置为 true，之后的加载结果被丢弃
     */
    private boolean isTimeOut;

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }
}
