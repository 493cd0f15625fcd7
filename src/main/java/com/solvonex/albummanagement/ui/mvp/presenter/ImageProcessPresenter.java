/*
 * Does the image-editing work for an ImageProcessView: it loads watermark and frame bitmaps from
 * assets, runs an FFmpeg photo filter, and flattens stickers, or a watermark and frame pair, onto
 * a copy of the displayed image. Each operation wraps its work in an Observable composed with
 * RxUtil.ioThreadAndMainThread() and registers the subscription through addDisposable in
 * onSubscribe. Results reach the view only while it is non-null. Watermark and frame loading share
 * the CANCEL_EDIT sentinel path and a MultiBean whose type string selects the view callback.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.bean.MultiBean;
import com.solvonex.albummanagement.ui.mvp.view.ImageProcessView;
import com.solvonex.albummanagement.util.BitmapUtil;
import com.solvonex.albummanagement.util.FFmpegUtil;
import com.solvonex.albummanagement.util.Matrix3;
import com.solvonex.albummanagement.util.RxUtil;
import com.xinlan.imageeditlibrary.editimage.view.StickerItem;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;

public class ImageProcessPresenter extends BasePresenter<ImageProcessView> {

    @SuppressWarnings("WeakerAccess")
    public ImageProcessPresenter(@Nullable ImageProcessView view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * Passing this asset path means "remove": addWaterMark and addFrame then load no bitmap and
     * tell the view to cancel instead.
     */
    private static final String CANCEL_EDIT = "stickers/icon_1.png";

    public void addWaterMark(String filePath) {

        Observable.create((ObservableOnSubscribe<MultiBean>) e -> {
            MultiBean multiBean = new MultiBean();

            // The type string set here must match a case in onNext below, otherwise the result is
            // silently dropped by the default branch. "cancel" carries no bitmap.
            if (CANCEL_EDIT.equals(filePath)) {
                multiBean.setType("cancel");
                e.onNext(multiBean);
            } else {
                Bitmap waterMark = BitmapUtil.getImageFromAssetsFile(context, filePath);

                multiBean.setType("watermark");
                multiBean.setBitmap(waterMark);
                e.onNext(multiBean);
            }
            e.onComplete();
        }).compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<MultiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MultiBean multiBean) {
                        // The constructor accepts a null view, so every callback checks it before
                        // use.
                        if (view != null) {
                            switch (multiBean.getType()) {
                                case "watermark":
                                    view.setWaterMark(multiBean.getBitmap());
                                    break;
                                case "cancel":
                                    view.cancelWaterMark();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void addFrame(String filePath) {
        Observable.create((ObservableOnSubscribe<MultiBean>) e -> {
            MultiBean multiBean = new MultiBean();

            // Uses the same sentinel handling as addWaterMark, with "frame" as the success type,
            // which routes to setFrame.
            if (CANCEL_EDIT.equals(filePath)) {
                multiBean.setType("cancel");
                e.onNext(multiBean);
            } else {
                Bitmap frame = BitmapUtil.getImageFromAssetsFile(context, filePath);

                multiBean.setType("frame");
                multiBean.setBitmap(frame);
                e.onNext(multiBean);
            }
            e.onComplete();
        }).compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<MultiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MultiBean multiBean) {
                        if (view != null) {
                            switch (multiBean.getType()) {
                                case "frame":
                                    view.setFrame(multiBean.getBitmap());
                                    break;
                                case "cancel":
                                    view.cancelFrame();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 生成滤镜处理过后的图片
     *
     * @param ab     相册条目
     * @param filter 滤镜种类
     */
    public void addFilter(AlbumBean ab, String filter) {
        // makePhotoFilter runs to completion before the same AlbumBean is emitted, so onNext sees
        // whatever state that call left in it. An exception routes instead to onError and
        // setFilterFail.
        Observable.create((ObservableOnSubscribe<AlbumBean>) e -> {
            FFmpegUtil.makePhotoFilter(context, ab, filter);
            e.onNext(ab);
            e.onComplete();
        }).compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<AlbumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // startFilter is called at subscription time, before the filter work runs.
                        if (view != null) {
                            view.startFilter();
                        }
                    }

                    @Override
                    public void onNext(AlbumBean ab) {
                        if (view != null) {
                            view.setFilterSuccess(ab);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.setFilterFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Draws every sticker in the StickerView's bank onto a copy of the main bitmap, converting
     * each sticker's on-screen matrix into bitmap coordinates.
     */
    public void createBitmapForSticker(ImageViewTouch imageView, Bitmap mMainBitmap, StickerView mStickerView) {
        Observable.create((ObservableOnSubscribe<Bitmap>) e -> {

            Matrix imgViewMatrix = imageView.getImageViewMatrix();

            // createBitmap followed by copy(ARGB_8888, true) gives a mutable bitmap, which Canvas
            // requires, so mMainBitmap itself is never drawn on.
            Bitmap bitmap = Bitmap.createBitmap(mMainBitmap).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);

            // getValues fills the 3x3 matrix in row-major order, and Matrix3 inverts it so that
            // view coordinates map back to bitmap pixels. For example, if the image is shown at
            // scale 2 with no translation, the inverse scales by 0.5, and a sticker placed at view
            // point (200, 100) is drawn at (100, 50) in the bitmap.
            final float[] values = new float[9];
            imgViewMatrix.getValues(values);

            Matrix3 m3 = new Matrix3(values);
            Matrix3 inverseMatrix = m3.inverseMatrix();

            Matrix m = new Matrix();
            m.setValues(inverseMatrix.getValues());

            // LinkedHashMap keeps insertion order, so stickers added later are drawn over earlier
            // ones.
            LinkedHashMap<Integer, StickerItem> addItems = mStickerView.getBank();
            for (Integer id : addItems.keySet()) {
                StickerItem item = addItems.get(id);
                // postConcat changes the item's own matrix in place, applying the inverse after
                // its current transform.
                item.matrix.postConcat(m);
                canvas.drawBitmap(item.bitmap, item.matrix, null);
            }

            e.onNext(bitmap);
        }).compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // startApply fires before drawing begins. Success passes the composed
                        // bitmap to applyStickerSuccess, and any exception in the draw loop ends
                        // in applyStickerFail.
                        if (view != null) {
                            view.startApply();
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (view != null) {
                            view.applyStickerSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.applyStickerFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 创建有框的图片
     */
    public void createBitmapForFrame(ImageView mMainImage, Bitmap waterMark, Bitmap frame) {

        // The drawing cache is built first so getDrawingCache has a snapshot of the view to
        // copy. This is done on the calling thread, where the view is owned.
        mMainImage.buildDrawingCache();
        // The copy is made on the calling thread before subscribing, so the Observable draws on a
        // mutable snapshot and not on the view's cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(mMainImage.getDrawingCache()).copy(Bitmap.Config.ARGB_8888, true);
        Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
            Canvas canvas = new Canvas(bitmap);

            // The watermark is drawn before the frame, so the frame ends up on top. Both are
            // placed at the top-left corner without scaling, and a null layer is skipped.
            if (waterMark != null) {
                canvas.drawBitmap(waterMark, 0, 0, null);
            }

            if (frame != null) {
                canvas.drawBitmap(frame, 0, 0, null);
            }

            e.onNext(bitmap);
            e.onComplete();
        }).compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (view != null) {
                            view.startApply();
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (view != null) {
                            view.applyFrameSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.applyFrameFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
