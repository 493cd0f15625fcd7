/*
 * Callback for cloud operations: results, failure messages, progress values and completion.
 */
package com.solvonex.albummanagement.cloud;

public interface UploadActionCallbackListener<T> {
    void onSuccess(Object t);
    void onFailure(String errorMessage);
    void onProcess(long process);
    void onComplete(Object t);
}
