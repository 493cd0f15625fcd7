// Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler (FFmpeg Android): outcome of loadBinary.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {

    void onFailure();

    void onSuccess();
}
