package me.lormetor.xiaoquan.util;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the folder and everything in it; false when it was not a folder.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                deleteDirectory(f.getPath());
            } else {
                f.delete();
            }
        }
        return dir.delete();
    }
}
