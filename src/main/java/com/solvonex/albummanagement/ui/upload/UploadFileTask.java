package com.solvonex.albummanagement.ui.upload;

import android.os.AsyncTask;

/**
 * Uploads one file to a Google Drive folder in the background. Params are (path, addTime,
 * folderId); bytes sent so far, success, failure and cancel go to the listener on the main thread.
 */
public class UploadFileTask extends AsyncTask<String, Long, Boolean> {
    private final UploadFile.UploadListener listener;
    private final String uploadFolder;

    public UploadFileTask(UploadFile.UploadListener listener, String uploadFolder) {
        this.listener = listener;
        this.uploadFolder = uploadFolder;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String path = params[0];
        String addTime = params[1];
        try {
            return UploadController.getInstance().upload(path, addTime, uploadFolder,
                    new UploadController.CompressProgressListener() {
                        @Override
                        public void onProgress(Long percentage) {
                            publishProgress(percentage);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        listener.onProgress(values[values.length - 1]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }

    @Override
    protected void onCancelled() {
        listener.onCancel();
    }
}
