/*
 * Supplies a local file as upload content for the Google API HTTP client and reports read progress
 * to an optional listener. The length comes from the file on disk. Each stream is wrapped in
 * ProgressInputStream1, whose callback forwards to the listener field.
 */
package com.solvonex.albummanagement.ui.upload;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.util.Preconditions;
import com.solvonex.albummanagement.cloud.util.ProgressInputStream1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class CustomFileContent1 extends AbstractInputStreamContent {

    /** The file for this file content. */
    private final File file;
    /**
     * May be set or replaced after construction. The callback in getInputStream reads it on each
     * progress event, so a later setListener also reaches streams that are already open.
     */
    UploadController.CompressProgressListener listener;

    /**
     * Constructs a content from a given type and file reference.
     *
     * @param type file content type
     * @param file file reference
     */
    public CustomFileContent1(String type, File file) {
        super(type);
        this.file = Preconditions.checkNotNull(file);
    }

    public void setListener(UploadController.CompressProgressListener listener){
        this.listener = listener;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public boolean retrySupported() {
        // Each getInputStream call opens a new FileInputStream, so the client can resend the
        // content from the first byte.
        return true;
    }

    @Override
    public InputStream getInputStream() throws FileNotFoundException {
        // Each call builds a new stream and callback. If no listener is set when progress is
        // reported, the event is dropped.
        return new ProgressInputStream1(new FileInputStream(file),new UploadController.CompressProgressListener(){
            @Override
            public void onProgress(Long percentage) {
                if (listener != null){
                    listener.onProgress(percentage);
                }
            }
        });
    }

    /** Returns the file used for the file content. */
    public File getFile() {
        return file;
    }

    @Override
    public CustomFileContent1 setType(String type) {
        return (CustomFileContent1) super.setType(type);
    }

    @Override
    public CustomFileContent1 setCloseInputStream(boolean closeInputStream) {
        return (CustomFileContent1) super.setCloseInputStream(closeInputStream);
    }
}
