/*
 * Callbacks for image editing: start of apply and filter steps, setting or clearing watermark and
 * frame bitmaps, the result of applying a frame or sticker as a bitmap, and the filter result as
 * an AlbumBean.
 */
package com.solvonex.albummanagement.ui.mvp.view;

import android.graphics.Bitmap;

import com.solvonex.albummanagement.database.bean.AlbumBean;

public interface ImageProcessView extends IView {
    void startApply();

    void startFilter();

    void setWaterMark(Bitmap bitmap);

    void cancelWaterMark();

    void setFrame(Bitmap frame);

    void cancelFrame();

    void applyFrameSuccess(Bitmap bitmap);

    void applyFrameFail();

    void applyStickerSuccess(Bitmap bitmap);

    void applyStickerFail();

    void setFilterSuccess(AlbumBean albumBean);

    void setFilterFail();
}
