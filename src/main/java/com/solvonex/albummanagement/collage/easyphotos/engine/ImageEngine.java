package com.solvonex.albummanagement.collage.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads the photos the collage is made of.
 */
public interface ImageEngine {

    /**
     * The image at path, upright, scaled down to about width x height or less; null if it cannot
     * be read. Called off the main thread.
     */
    Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception;
}
