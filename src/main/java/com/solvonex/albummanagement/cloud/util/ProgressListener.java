package com.solvonex.albummanagement.cloud.util;

/**
 * Told about each item met while sizing files (FileSizeUtil passes "image" for every picture).
 */
public interface ProgressListener {
    void onProgress(String type);
}
