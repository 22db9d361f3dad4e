package me.lormetor.xiaoquan.util;

import java.io.File;

public class FileSizeUtil {

    /**
     * Size of a file or of a folder's files, in B (1), KB (2), MB (3) or GB (4), rounded to two
     * decimals.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = getSize(new File(path)) / Math.pow(1024, sizeType - 1);
        return Math.round(size * 100) / 100.0;
    }

    private static long getSize(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }
        long size = 0;
        for (File child : f.listFiles()) {
            size += getSize(child);
        }
        return size;
    }
}
