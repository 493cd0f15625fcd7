// Stand-in for com.xinlan.imageeditlibrary.editimage.view.StickerItem (xinlan image edit library, not published): one sticker bitmap and its placement matrix.
package com.xinlan.imageeditlibrary.editimage.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class StickerItem {

    public Bitmap bitmap;
    public Matrix matrix;

    /**
     * Places the bitmap centred in the parent, at most half the parent's width wide (its own size while the
     * parent has no size yet).
     */
    void init(Bitmap addBit, View parentView) {
        this.bitmap = addBit;
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();
        int bitWidth = parentWidth > 0 ? Math.min(addBit.getWidth(), parentWidth >> 1) : addBit.getWidth();
        int bitHeight = bitWidth * addBit.getHeight() / addBit.getWidth();
        int left = parentWidth > 0 ? (parentWidth >> 1) - (bitWidth >> 1) : 0;
        int top = parentHeight > 0 ? (parentHeight >> 1) - (bitHeight >> 1) : 0;
        this.matrix = new Matrix();
        this.matrix.postScale((float) bitWidth / addBit.getWidth(), (float) bitHeight / addBit.getHeight());
        this.matrix.postTranslate(left, top);
    }

    RectF getBounds() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
