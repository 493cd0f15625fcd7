/*
 * Starts an UploadFileTask for one file and returns it, so the caller keeps a handle on the
 * running task. UploadListener is the callback contract for the task's start, progress, success,
 * failure and cancel.
 */
package com.solvonex.albummanagement.ui.upload;

public class UploadFile {

    public static UploadFileTask uploadMyFile(String path, String addTime, String uploadFolder, final UploadListener listener) {
        UploadFileTask mUploadFileTask = new UploadFileTask(listener,uploadFolder);
        String input = path;
        // Parameters are passed in this order: path, addTime, folder. The folder is also given to
        // the constructor.
        mUploadFileTask.execute(input, addTime, uploadFolder);
        return mUploadFileTask;
    }

    public  interface UploadListener{
        void onProgress(long percentage);
        void onStart();
        void onSuccess();
        void onFail();
        void onCancel();
    }


}
