package com.solvonex.albummanagement.view.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image with a crop window the user can move and resize (keeping the aspect ratio when
 * the options fix one). The image can be turned in steps of 90 degrees. saveCroppedImageAsync
 * crops the window's part out of the full-size image, turned as shown, and writes it to a URI.
 * The options come from the hosting activity's "CROP_IMAGE_EXTRA_BUNDLE" extra.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE
    }

    /**
     * CENTER shows the image unscaled; CENTER_INSIDE scales it down to fit the view. Either way a
     * smaller image is scaled up to fit when the options enable auto zoom.
     */
    public enum ScaleType {
        CENTER,
        CENTER_INSIDE
    }

    /**
     * How the cropped image is sized to the requested width and height: NONE keeps it, RESIZE_INSIDE
     * only shrinks it to fit, RESIZE_FIT shrinks or grows it to fit, RESIZE_EXACT stretches it.
     */
    public enum RequestSizeOptions {
        NONE,
        RESIZE_INSIDE,
        RESIZE_FIT,
        RESIZE_EXACT
    }

    public interface OnSetImageUriCompleteListener {
        /**
         * error is null when the image was loaded.
         */
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri mUri;

        CropResult(Uri uri) {
            mUri = uri;
        }

        /**
         * Where the cropped image was written.
         */
        public Uri getUri() {
            return mUri;
        }
    }

    /** Longest side the image is decoded at for cropping. */
    private static final int MAX_CROP_DECODE_SIDE = 4096;

    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_MOVE = 1;
    private static final int HANDLE_TOP_LEFT = 2;
    private static final int HANDLE_TOP_RIGHT = 3;
    private static final int HANDLE_BOTTOM_LEFT = 4;
    private static final int HANDLE_BOTTOM_RIGHT = 5;
    private static final int HANDLE_LEFT = 6;
    private static final int HANDLE_TOP = 7;
    private static final int HANDLE_RIGHT = 8;
    private static final int HANDLE_BOTTOM = 9;

    private final CropImageOptions mOptions;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCornerLength;
    private final float mTouchRadius;
    private final float mMinWindowSize;

    private Uri mImageUri;
    /** The loaded image, upright (EXIF applied), scaled down for display. */
    private Bitmap mBitmap;
    /** Size of the full image, upright. */
    private int mOriginalWidth;
    private int mOriginalHeight;
    /** Clockwise turn applied to the shown image: 0, 90, 180 or 270. */
    private int mDegreesRotated;

    private final Matrix mImageMatrix = new Matrix();
    /** The shown (turned) image in view coordinates. */
    private final RectF mImageRect = new RectF();
    /** Where the crop window may go: the shown image within the view. */
    private final RectF mBounds = new RectF();
    /** The crop window as fractions (0..1) of the turned image. */
    private RectF mCropWindow = new RectF(0, 0, 1, 1);
    private boolean mCropWindowNeedsInit;

    private int mHandle = HANDLE_NONE;
    private float mLastX;
    private float mLastY;

    private LoadImageTask mLoadImageTask;
    private OnSetImageUriCompleteListener mOnSetImageUriCompleteListener;
    private OnCropImageCompleteListener mOnCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CropImageOptions options = null;
        Activity activity = findActivity(context);
        Intent intent = activity != null ? activity.getIntent() : null;
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
            if (bundle != null) {
                options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
            }
        }
        mOptions = options != null ? options : new CropImageOptions();

        float density = getResources().getDisplayMetrics().density;
        mCornerLength = 20 * density;
        mTouchRadius = 24 * density;
        mMinWindowSize = 40 * density;
        mDimPaint.setColor(Color.argb(119, 0, 0, 0));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mGuidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        mGuidelinePaint.setStrokeWidth(density);
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(4 * density);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        mOnSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    /**
     * Loads the image in the background, then shows it unturned with the default crop window and
     * reports to the OnSetImageUriCompleteListener. A newer call replaces a load still running.
     */
    public void setImageUriAsync(Uri uri) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mLoadImageTask = new LoadImageTask(uri, Math.max(metrics.widthPixels, metrics.heightPixels));
        mLoadImageTask.execute();
    }

    /**
     * Turns the image (and the crop window with it) clockwise by degrees, in steps of 90. With a
     * fixed aspect ratio the window is laid out anew. Does nothing when the options forbid rotation.
     */
    public void rotateImage(int degrees) {
        int steps = ((degrees / 90) % 4 + 4) % 4;
        if (mBitmap == null || !mOptions.allowRotation || steps == 0) {
            return;
        }
        mDegreesRotated = (mDegreesRotated + steps * 90) % 360;
        if (mOptions.fixAspectRatio) {
            mCropWindowNeedsInit = true;
        } else {
            mCropWindow = rotateFractions(mCropWindow, steps);
        }
        updateLayout();
    }

    /**
     * Turns the image to degrees clockwise from its loaded state (see rotateImage).
     */
    public void setRotatedDegrees(int degrees) {
        rotateImage(degrees - mDegreesRotated);
    }

    /**
     * Back to the unturned image and the default crop window.
     */
    public void resetCropRect() {
        mDegreesRotated = 0;
        mCropWindowNeedsInit = true;
        updateLayout();
    }

    /**
     * Sets the crop window to rect, given in pixels of the full upright image.
     */
    public void setCropRect(Rect rect) {
        if (mBitmap == null || rect == null) {
            return;
        }
        RectF fractions = new RectF(
                clamp((float) rect.left / mOriginalWidth, 0, 1), clamp((float) rect.top / mOriginalHeight, 0, 1),
                clamp((float) rect.right / mOriginalWidth, 0, 1), clamp((float) rect.bottom / mOriginalHeight, 0, 1));
        mCropWindow = rotateFractions(fractions, mDegreesRotated / 90);
        mCropWindowNeedsInit = false;
        invalidate();
    }

    /**
     * In the background, crops the window's part (the whole image when the crop overlay is off)
     * from the full image as turned on screen, sizes it by options, writes it to saveUri in format
     * and quality, and then reports to the OnCropImageCompleteListener.
     */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (mImageUri == null) {
            return;
        }
        RectF window = mOptions.showCropOverlay ? new RectF(mCropWindow) : new RectF(0, 0, 1, 1);
        new CropImageTask(mImageUri, mDegreesRotated, window, saveUri, saveCompressFormat, saveCompressQuality,
                reqWidth, reqHeight, options).execute();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    private void updateLayout() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float contentLeft = getPaddingLeft();
        float contentTop = getPaddingTop();
        float contentRight = getWidth() - getPaddingRight();
        float contentBottom = getHeight() - getPaddingBottom();
        float contentWidth = contentRight - contentLeft;
        float contentHeight = contentBottom - contentTop;

        boolean sideways = mDegreesRotated % 180 != 0;
        float shownWidth = sideways ? mBitmap.getHeight() : mBitmap.getWidth();
        float shownHeight = sideways ? mBitmap.getWidth() : mBitmap.getHeight();
        float fitScale = Math.min(contentWidth / shownWidth, contentHeight / shownHeight);
        float scale = 1;
        if ((mOptions.scaleType == ScaleType.CENTER_INSIDE && fitScale < 1) || (fitScale > 1 && mOptions.autoZoomEnabled)) {
            scale = fitScale;
        }
        float centerX = contentLeft + contentWidth / 2;
        float centerY = contentTop + contentHeight / 2;

        mImageMatrix.reset();
        mImageMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mImageMatrix.postRotate(mDegreesRotated);
        mImageMatrix.postScale(scale, scale);
        mImageMatrix.postTranslate(centerX, centerY);

        mImageRect.set(centerX - shownWidth * scale / 2, centerY - shownHeight * scale / 2,
                centerX + shownWidth * scale / 2, centerY + shownHeight * scale / 2);
        mBounds.set(mImageRect);
        mBounds.intersect(contentLeft, contentTop, contentRight, contentBottom);

        if (mCropWindowNeedsInit) {
            initCropWindow();
            mCropWindowNeedsInit = false;
        }
        invalidate();
    }

    /**
     * The default window: the visible image less 10% on each side, narrowed to the aspect ratio
     * when it is fixed, centred.
     */
    private void initCropWindow() {
        float padX = mBounds.width() * 0.1f;
        float padY = mBounds.height() * 0.1f;
        RectF window = new RectF(mBounds.left + padX, mBounds.top + padY, mBounds.right - padX, mBounds.bottom - padY);
        if (mOptions.fixAspectRatio) {
            float ratio = (float) mOptions.aspectRatioX / mOptions.aspectRatioY;
            if (window.width() / window.height() > ratio) {
                float inset = (window.width() - window.height() * ratio) / 2;
                window.inset(inset, 0);
            } else {
                float inset = (window.height() - window.width() / ratio) / 2;
                window.inset(0, inset);
            }
        }
        mCropWindow = toFractions(window);
    }

    private RectF windowInView() {
        return new RectF(mImageRect.left + mCropWindow.left * mImageRect.width(),
                mImageRect.top + mCropWindow.top * mImageRect.height(),
                mImageRect.left + mCropWindow.right * mImageRect.width(),
                mImageRect.top + mCropWindow.bottom * mImageRect.height());
    }

    private RectF toFractions(RectF window) {
        return new RectF((window.left - mImageRect.left) / mImageRect.width(),
                (window.top - mImageRect.top) / mImageRect.height(),
                (window.right - mImageRect.left) / mImageRect.width(),
                (window.bottom - mImageRect.top) / mImageRect.height());
    }

    /**
     * The same area after turning the image clockwise steps x 90 degrees.
     */
    private static RectF rotateFractions(RectF rect, int steps) {
        RectF result = new RectF(rect);
        for (int i = 0; i < ((steps % 4) + 4) % 4; i++) {
            result.set(1 - result.bottom, result.left, 1 - result.top, result.right);
        }
        return result;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mImageMatrix, mBitmapPaint);
        if (!mOptions.showCropOverlay) {
            return;
        }
        RectF window = windowInView();
        canvas.drawRect(mBounds.left, mBounds.top, mBounds.right, window.top, mDimPaint);
        canvas.drawRect(mBounds.left, window.bottom, mBounds.right, mBounds.bottom, mDimPaint);
        canvas.drawRect(mBounds.left, window.top, window.left, window.bottom, mDimPaint);
        canvas.drawRect(window.right, window.top, mBounds.right, window.bottom, mDimPaint);

        float thirdWidth = window.width() / 3;
        float thirdHeight = window.height() / 3;
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(window.left + thirdWidth * i, window.top, window.left + thirdWidth * i, window.bottom, mGuidelinePaint);
            canvas.drawLine(window.left, window.top + thirdHeight * i, window.right, window.top + thirdHeight * i, mGuidelinePaint);
        }
        canvas.drawRect(window, mBorderPaint);

        float corner = Math.min(mCornerLength, Math.min(window.width(), window.height()) / 2);
        canvas.drawLine(window.left, window.top, window.left + corner, window.top, mCornerPaint);
        canvas.drawLine(window.left, window.top, window.left, window.top + corner, mCornerPaint);
        canvas.drawLine(window.right, window.top, window.right - corner, window.top, mCornerPaint);
        canvas.drawLine(window.right, window.top, window.right, window.top + corner, mCornerPaint);
        canvas.drawLine(window.left, window.bottom, window.left + corner, window.bottom, mCornerPaint);
        canvas.drawLine(window.left, window.bottom, window.left, window.bottom - corner, mCornerPaint);
        canvas.drawLine(window.right, window.bottom, window.right - corner, window.bottom, mCornerPaint);
        canvas.drawLine(window.right, window.bottom, window.right, window.bottom - corner, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !mOptions.showCropOverlay || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandle = findHandle(event.getX(), event.getY());
                if (mHandle == HANDLE_NONE) {
                    return false;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mHandle != HANDLE_NONE) {
                    dragHandle(event.getX(), event.getY());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandle = HANDLE_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private int findHandle(float x, float y) {
        RectF window = windowInView();
        boolean nearLeft = Math.abs(x - window.left) <= mTouchRadius;
        boolean nearRight = Math.abs(x - window.right) <= mTouchRadius;
        boolean nearTop = Math.abs(y - window.top) <= mTouchRadius;
        boolean nearBottom = Math.abs(y - window.bottom) <= mTouchRadius;
        if (nearLeft && nearTop) {
            return HANDLE_TOP_LEFT;
        }
        if (nearRight && nearTop) {
            return HANDLE_TOP_RIGHT;
        }
        if (nearLeft && nearBottom) {
            return HANDLE_BOTTOM_LEFT;
        }
        if (nearRight && nearBottom) {
            return HANDLE_BOTTOM_RIGHT;
        }
        if (!mOptions.fixAspectRatio) {
            boolean withinHeight = y > window.top && y < window.bottom;
            boolean withinWidth = x > window.left && x < window.right;
            if (nearLeft && withinHeight) {
                return HANDLE_LEFT;
            }
            if (nearRight && withinHeight) {
                return HANDLE_RIGHT;
            }
            if (nearTop && withinWidth) {
                return HANDLE_TOP;
            }
            if (nearBottom && withinWidth) {
                return HANDLE_BOTTOM;
            }
        }
        if (window.contains(x, y)) {
            return HANDLE_MOVE;
        }
        return HANDLE_NONE;
    }

    private void dragHandle(float x, float y) {
        RectF window = windowInView();
        float minSize = Math.min(mMinWindowSize, Math.min(mBounds.width(), mBounds.height()) / 2);
        if (mHandle == HANDLE_MOVE) {
            window.offset(x - mLastX, y - mLastY);
            window.offset(Math.max(0, mBounds.left - window.left), Math.max(0, mBounds.top - window.top));
            window.offset(Math.min(0, mBounds.right - window.right), Math.min(0, mBounds.bottom - window.bottom));
            mLastX = x;
            mLastY = y;
        } else {
            x = clamp(x, mBounds.left, mBounds.right);
            y = clamp(y, mBounds.top, mBounds.bottom);
            if (mOptions.fixAspectRatio) {
                resizeWithAspectRatio(window, x, y, minSize);
            } else {
                if (mHandle == HANDLE_TOP_LEFT || mHandle == HANDLE_BOTTOM_LEFT || mHandle == HANDLE_LEFT) {
                    window.left = Math.min(x, window.right - minSize);
                }
                if (mHandle == HANDLE_TOP_RIGHT || mHandle == HANDLE_BOTTOM_RIGHT || mHandle == HANDLE_RIGHT) {
                    window.right = Math.max(x, window.left + minSize);
                }
                if (mHandle == HANDLE_TOP_LEFT || mHandle == HANDLE_TOP_RIGHT || mHandle == HANDLE_TOP) {
                    window.top = Math.min(y, window.bottom - minSize);
                }
                if (mHandle == HANDLE_BOTTOM_LEFT || mHandle == HANDLE_BOTTOM_RIGHT || mHandle == HANDLE_BOTTOM) {
                    window.bottom = Math.max(y, window.top + minSize);
                }
            }
        }
        mCropWindow = toFractions(window);
    }

    /**
     * Moves the dragged corner to about (x, y), keeping the opposite corner in place and the
     * window's aspect ratio, within the bounds.
     */
    private void resizeWithAspectRatio(RectF window, float x, float y, float minSize) {
        boolean dragLeft = mHandle == HANDLE_TOP_LEFT || mHandle == HANDLE_BOTTOM_LEFT;
        boolean dragTop = mHandle == HANDLE_TOP_LEFT || mHandle == HANDLE_TOP_RIGHT;
        float anchorX = dragLeft ? window.right : window.left;
        float anchorY = dragTop ? window.bottom : window.top;
        float ratio = (float) mOptions.aspectRatioX / mOptions.aspectRatioY;

        float width = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY) * ratio);
        width = Math.max(width, Math.max(minSize, minSize * ratio));
        float maxWidth = dragLeft ? anchorX - mBounds.left : mBounds.right - anchorX;
        float maxHeight = dragTop ? anchorY - mBounds.top : mBounds.bottom - anchorY;
        width = Math.min(width, Math.min(maxWidth, maxHeight * ratio));
        float height = width / ratio;

        window.left = dragLeft ? anchorX - width : anchorX;
        window.right = window.left + width;
        window.top = dragTop ? anchorY - height : anchorY;
        window.bottom = window.top + height;
    }

    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return getContext().getContentResolver().openOutputStream(uri);
    }

    /**
     * Decodes uri with its longest side at most maxSide (halving as needed), turned upright by its
     * EXIF orientation (file URIs). sizeOut receives the full upright size.
     */
    private Bitmap decodeUpright(Uri uri, int maxSide, int[] sizeOut) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = openInput(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image " + uri);
        }
        int fullWidth = options.outWidth;
        int fullHeight = options.outHeight;
        options.inSampleSize = 1;
        while (Math.max(fullWidth, fullHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        in = openInput(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + uri);
        }

        int exifDegrees = 0;
        if ("file".equals(uri.getScheme())) {
            switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifDegrees = 270;
                    break;
                default:
                    break;
            }
        }
        boolean sideways = exifDegrees % 180 != 0;
        sizeOut[0] = sideways ? fullHeight : fullWidth;
        sizeOut[1] = sideways ? fullWidth : fullHeight;
        return rotate(bitmap, exifDegrees);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (options == null || options == RequestSizeOptions.NONE || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
        if (options == RequestSizeOptions.RESIZE_INSIDE && scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        private final Uri mUri;
        private final int mMaxSide;
        private final int[] mSize = new int[2];
        private Exception mError;

        LoadImageTask(Uri uri, int maxSide) {
            mUri = uri;
            mMaxSide = maxSide;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                return decodeUpright(mUri, mMaxSide, mSize);
            } catch (Exception e) {
                mError = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (mLoadImageTask != this) {
                return;
            }
            mLoadImageTask = null;
            if (mError == null) {
                mImageUri = mUri;
                mBitmap = bitmap;
                mOriginalWidth = mSize[0];
                mOriginalHeight = mSize[1];
                mDegreesRotated = 0;
                mCropWindowNeedsInit = true;
                updateLayout();
            }
            if (mOnSetImageUriCompleteListener != null) {
                mOnSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, mUri, mError);
            }
        }
    }

    private class CropImageTask extends AsyncTask<Void, Void, Exception> {
        private final Uri mSourceUri;
        private final int mDegrees;
        private final RectF mWindow;
        private final Uri mSaveUri;
        private final Bitmap.CompressFormat mFormat;
        private final int mQuality;
        private final int mReqWidth;
        private final int mReqHeight;
        private final RequestSizeOptions mSizeOptions;

        CropImageTask(Uri sourceUri, int degrees, RectF window, Uri saveUri, Bitmap.CompressFormat format, int quality,
                      int reqWidth, int reqHeight, RequestSizeOptions sizeOptions) {
            mSourceUri = sourceUri;
            mDegrees = degrees;
            mWindow = window;
            mSaveUri = saveUri;
            mFormat = format;
            mQuality = quality;
            mReqWidth = reqWidth;
            mReqHeight = reqHeight;
            mSizeOptions = sizeOptions;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                Bitmap full = decodeUpright(mSourceUri, MAX_CROP_DECODE_SIDE, new int[2]);
                // The window is given on the turned image; crop the same area of the upright one,
                // then turn only the cropped part.
                RectF area = rotateFractions(mWindow, 4 - mDegrees / 90);
                int left = Math.round(clamp(area.left, 0, 1) * full.getWidth());
                int top = Math.round(clamp(area.top, 0, 1) * full.getHeight());
                int right = Math.round(clamp(area.right, 0, 1) * full.getWidth());
                int bottom = Math.round(clamp(area.bottom, 0, 1) * full.getHeight());
                Bitmap cropped = Bitmap.createBitmap(full, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
                Bitmap result = resize(rotate(cropped, mDegrees), mReqWidth, mReqHeight, mSizeOptions);
                OutputStream out = openOutput(mSaveUri);
                try {
                    result.compress(mFormat, mQuality, out);
                } finally {
                    out.close();
                }
                return null;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception error) {
            if (error != null) {
                error.printStackTrace();
            }
            if (mOnCropImageCompleteListener != null) {
                mOnCropImageCompleteListener.onCropImageComplete(CropImageView.this, new CropResult(mSaveUri));
            }
        }
    }
}
