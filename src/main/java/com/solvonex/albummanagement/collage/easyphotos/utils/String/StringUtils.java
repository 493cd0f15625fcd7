package com.solvonex.albummanagement.collage.easyphotos.utils.String;

/**
 * String helpers of the collage picker.
 */
public class StringUtils {

    /**
     * The text after the last '/', e.g. "DCIM" for "/storage/emulated/0/DCIM".
     */
    public static String getLastPathSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
