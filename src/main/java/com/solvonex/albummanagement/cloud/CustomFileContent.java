/*
 * Streams a local file as an HTTP upload body while reporting progress. Each stream it hands out
 * wraps the file in a ProgressInputStream whose progress values are logged and passed to the
 * listener's onProcess. The length comes from the file's size on disk.
 */
package com.solvonex.albummanagement.cloud;

import android.util.Log;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.util.Preconditions;
import com.solvonex.albummanagement.cloud.util.ProgressInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class CustomFileContent extends AbstractInputStreamContent {
  private final File file;

    /**
     * Optional and read on each progress event, so it can be set any time before the upload
     * starts.
     */
    UploadActionCallbackListener listener;

    public void setListener(UploadActionCallbackListener listener) {
        this.listener = listener;
    }


    /**
   * @param type content type
   * @param file file to stream from
   */
  public CustomFileContent(String type, File file) {
    super(type);
    this.file = Preconditions.checkNotNull(file);
  }

  @Override
  public long getLength() {
    // File.length() returns 0 for a missing file, so the declared length is then zero.
    return file.length();
  }

  @Override
  public boolean retrySupported() {
    // True because getInputStream opens a new FileInputStream on each call, letting a retried
    // upload resend from the first byte.
    return true;
  }

  @Override
  public InputStream getInputStream() throws FileNotFoundException {
      return new ProgressInputStream(new FileInputStream(file), new ProgressInputStream.ProgressListener() {

          @Override
          public void onProgressChanged(long progress) {
              Log.i("ProgressInputStream", "onProgressChanged: " + progress);
              if(listener!=null) {
                  listener.onProcess(progress);
              }
          }
      });


  }

  /** Returns the file. */
  public File getFile() {
    return file;
  }

  @Override
  public CustomFileContent setType(String type) {
    // The cast keeps chained calls typed as CustomFileContent instead of the base class.
    return (CustomFileContent) super.setType(type);
  }

  @Override
  public CustomFileContent setCloseInputStream(boolean closeInputStream) {
    return (CustomFileContent) super.setCloseInputStream(closeInputStream);
  }

}
