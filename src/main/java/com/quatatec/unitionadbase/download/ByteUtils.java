/*
 * Formats a byte count for display, scaling by 1024 up to GB.
 */
package com.quatatec.unitionadbase.download;

import java.util.Locale;

/**
 * 文件大小显示
 */
public class ByteUtils {

    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Example: 5,000,000 becomes 4882.8 KB, then 4.77 MB, so the output is "4.77MB"; values
        // beyond GB stay in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
