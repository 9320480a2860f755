/*
 * Checked exception carrying a message about a bad server response.
 */
package com.quatatec.statistic.a;

/**
 * 服务端响应异常
 */
public class c extends Exception {

    public c(String message) {
        super(message);
    }
}
