package com.solvonex.albummanagement.cloud.util;

import com.solvonex.albummanagement.ui.upload.UploadController;

import java.io.InputStream;

/**
 * Input stream that reports the total number of bytes read so far to an upload listener.
 */
public class ProgressInputStream1 extends ProgressInputStream {

    public ProgressInputStream1(InputStream in, UploadController.CompressProgressListener listener) {
        super(in, listener::onProgress);
    }
}
