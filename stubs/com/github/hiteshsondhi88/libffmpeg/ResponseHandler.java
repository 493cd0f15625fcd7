// Stand-in for com.github.hiteshsondhi88.libffmpeg.ResponseHandler (FFmpeg Android): start and finish callbacks.
package com.github.hiteshsondhi88.libffmpeg;

public interface ResponseHandler {

    void onStart();

    void onFinish();
}
