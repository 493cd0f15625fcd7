package com.solvonex.albummanagement.collage.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Result of EasyPhotos.saveBitmapToDir / saveBitmapToFile, delivered on the main thread.
 */
public interface SaveBitmapCallBack {

    void onSuccess(File file);

    void onIOFailed(IOException exception);

    void onCreateDirFailed();
}
