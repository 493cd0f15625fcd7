package com.solvonex.albummanagement.cloud.util;

import com.solvonex.albummanagement.ui.upload.UploadController;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that reports the total number of bytes read so far to an upload listener.
 */
public class ProgressInputStream1 extends FilterInputStream {
    private final UploadController.CompressProgressListener listener;
    private long totalRead;

    public ProgressInputStream1(InputStream in, UploadController.CompressProgressListener listener) {
        super(in);
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            onRead(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        if (count > 0) {
            onRead(count);
        }
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        if (skipped > 0) {
            onRead(skipped);
        }
        return skipped;
    }

    private void onRead(long count) {
        totalRead += count;
        if (listener != null) {
            listener.onProgress(totalRead);
        }
    }
}
