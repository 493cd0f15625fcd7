package com.solvonex.albummanagement.ui.bean;

import android.graphics.Bitmap;

/**
 * Result of loading a watermark or frame asset: the type ("watermark", "frame" or "cancel") and the
 * loaded bitmap.
 */
public class MultiBean {

    private String type;

    private Bitmap bitmap;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
