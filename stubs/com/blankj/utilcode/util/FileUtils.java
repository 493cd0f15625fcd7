// Stand-in for com.blankj.utilcode.util.FileUtils (Blankj AndroidUtilCode 1.x): file last-modified time.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Last-modified time in millis, or -1 when the path is empty or the file does not exist.
     */
    public static long getFileLastModified(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return -1;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return -1;
        }
        return file.lastModified();
    }
}
