package com.solvonex.albummanagement.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Prepares photos as same-size frames for the photo film: decoding, centre cropping, fitting the
 * photo over a blurred copy of itself, and writing a title on a frame. Every method returns a new
 * bitmap and leaves its inputs alone.
 */
public class ScalingUtilities {

    private static final int FRAME_WIDTH = 720;
    private static final int FRAME_HEIGHT = 1280;

    /**
     * Decodes the image at path, upright according to its EXIF orientation, sampled down while it
     * still covers a 720x1280 frame. Returns null when the file cannot be decoded.
     */
    public static Bitmap checkBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= FRAME_WIDTH && options.outHeight / (sampleSize * 2) >= FRAME_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = readRotation(path);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Scales source to cover newWidth x newHeight and cuts off what overhangs on both sides.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float scale = Math.max((float) newWidth / sourceWidth, (float) newHeight / sourceHeight);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF target = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        return dest;
    }

    /**
     * A width x height frame showing the whole of original, centred and fitted, over a darkened,
     * blurred copy of background (the centre-cropped photo) that fills the rest.
     */
    public static Bitmap ConvetrSameSizeNew(Bitmap original, Bitmap background, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Shrinking to a sixteenth and stretching back with filtering blurs the background.
        Bitmap small = Bitmap.createScaledBitmap(background, Math.max(1, width / 16), Math.max(1, height / 16), true);
        canvas.drawBitmap(small, null, new RectF(0, 0, width, height), paint);
        small.recycle();
        canvas.drawColor(Color.argb(96, 0, 0, 0));

        float scale = Math.min((float) width / original.getWidth(), (float) height / original.getHeight());
        float fittedWidth = scale * original.getWidth();
        float fittedHeight = scale * original.getHeight();
        float left = (width - fittedWidth) / 2;
        float top = (height - fittedHeight) / 2;
        canvas.drawBitmap(original, null, new RectF(left, top, left + fittedWidth, top + fittedHeight), paint);
        return frame;
    }

    /**
     * A copy of bitmap with text written across its middle in bold white with a shadow, made
     * smaller until it fits within nine tenths of the width.
     */
    public static Bitmap createWatermark(Context context, Bitmap bitmap, String text) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4f, 2f, 2f, Color.argb(160, 0, 0, 0));
        float maxWidth = result.getWidth() * 0.9f;
        float textSize = result.getWidth() / 12f;
        paint.setTextSize(textSize);
        while (paint.measureText(text) > maxWidth && textSize > 12f) {
            textSize -= 2f;
            paint.setTextSize(textSize);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = result.getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, result.getWidth() / 2f, baseline, paint);
        return result;
    }
}
