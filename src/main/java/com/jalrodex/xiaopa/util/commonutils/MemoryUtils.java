/*
 * Formats a byte count given as text into B, KB, MB or GB with two decimals.
 */
package com.jalrodex.xiaopa.util.commonutils;

import java.text.DecimalFormat;

/**
 * 文件大小格式化
 */
public class MemoryUtils {

    /**
     * 字节数转成 B/KB/MB/GB，如 "1536" → "1.50KB"；不是数字时原样返回
     */
    public static String getFormatMem(String fileSize) {
        double size;
        try {
            size = Double.parseDouble(fileSize);
        } catch (NumberFormatException | NullPointerException e) {
            // A null input returns null.
            return fileSize;
        }
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // GB is the largest unit, so 2 TB reads "2048.00GB", while 500 stays "500.00B".
        while (size >= 1024 && unit < units.length - 1) {
            size = size / 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(size) + units[unit];
    }
}
