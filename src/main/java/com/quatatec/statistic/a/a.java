/*
 * Checked exception for reporting, with the IOException kept as its cause.
 */
package com.quatatec.statistic.a;

import java.io.IOException;

/**
 * 上报时的网络异常（包装 IOException）
 */
public class a extends Exception {

    public a(IOException e) {
        super(e);
    }
}
