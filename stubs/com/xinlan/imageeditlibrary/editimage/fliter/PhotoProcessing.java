// Stand-in for com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing (xinlan image edit library, not published; the original was JNI): the 13 photo filters in plain Java.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Filter indexes follow R.array.filterss: 0 Origin, 1 Soft, 2 Black, 3 Classic, 4 Gorgeous, 5 Retro, 6 Grace,
 * 7 Film, 8 Memory, 9 Yogurt, 10 Fleeting, 11 Shine, 12 Mosaic. Unknown indexes leave the pixels as they are.
 */
public class PhotoProcessing {

    private static final int MOSAIC_BLOCK = 12;

    /**
     * Returns a new ARGB_8888 bitmap with the filter applied; the source bitmap is left untouched.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int position) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (position == 12) {
            mosaic(pixels, width, height);
        } else if (position > 0 && position < 12) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = filterPixel(pixels[i], position);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int filterPixel(int color, int position) {
        int a = color >>> 24;
        float r = (color >> 16) & 0xff;
        float g = (color >> 8) & 0xff;
        float b = color & 0xff;
        float gray = 0.299f * r + 0.587f * g + 0.114f * b;
        float nr;
        float ng;
        float nb;
        switch (position) {
            case 1: // Soft: lower contrast, slightly lighter
                nr = contrast(r, 0.8f) + 12;
                ng = contrast(g, 0.8f) + 12;
                nb = contrast(b, 0.8f) + 12;
                break;
            case 2: // Black: black and white with a little extra contrast
                nr = ng = nb = contrast(gray, 1.2f);
                break;
            case 3: // Classic: sepia
                nr = 0.393f * r + 0.769f * g + 0.189f * b;
                ng = 0.349f * r + 0.686f * g + 0.168f * b;
                nb = 0.272f * r + 0.534f * g + 0.131f * b;
                break;
            case 4: // Gorgeous: stronger saturation
                nr = saturate(r, gray, 1.6f);
                ng = saturate(g, gray, 1.6f);
                nb = saturate(b, gray, 1.6f);
                break;
            case 5: // Retro: faded blacks, warm yellow cast
                nr = 40 + r * 0.8f + 10;
                ng = 40 + g * 0.8f;
                nb = 40 + b * 0.7f - 10;
                break;
            case 6: // Grace: soft pink light
                nr = r + (255 - r) * 0.15f;
                ng = g + (255 - g) * 0.05f;
                nb = b + (255 - b) * 0.12f;
                break;
            case 7: // Film: more contrast, teal shadows and orange highlights
                nr = contrast(r, 1.25f) + (gray - 128) * 0.1f;
                ng = contrast(g, 1.25f);
                nb = contrast(b, 1.25f) - (gray - 128) * 0.1f;
                break;
            case 8: // Memory: half desaturated and warmed
                nr = saturate(r, gray, 0.5f) + 15;
                ng = saturate(g, gray, 0.5f) + 5;
                nb = saturate(b, gray, 0.5f) - 10;
                break;
            case 9: // Yogurt: milky, bright and flat
                nr = r * 0.7f + 80;
                ng = g * 0.7f + 80;
                nb = b * 0.7f + 85;
                break;
            case 10: // Fleeting: cool blue cast
                nr = r * 0.9f;
                ng = g * 0.95f + 5;
                nb = b * 1.1f + 20;
                break;
            case 11: // Shine: brighter with more contrast
                nr = contrast(r, 1.15f) + 25;
                ng = contrast(g, 1.15f) + 25;
                nb = contrast(b, 1.15f) + 25;
                break;
            default:
                return color;
        }
        return (a << 24) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb);
    }

    /**
     * Each block of MOSAIC_BLOCK x MOSAIC_BLOCK pixels takes its average colour.
     */
    private static void mosaic(int[] pixels, int width, int height) {
        for (int by = 0; by < height; by += MOSAIC_BLOCK) {
            for (int bx = 0; bx < width; bx += MOSAIC_BLOCK) {
                int maxY = Math.min(by + MOSAIC_BLOCK, height);
                int maxX = Math.min(bx + MOSAIC_BLOCK, width);
                long sa = 0, sr = 0, sg = 0, sb = 0;
                int count = 0;
                for (int y = by; y < maxY; y++) {
                    for (int x = bx; x < maxX; x++) {
                        int c = pixels[y * width + x];
                        sa += c >>> 24;
                        sr += (c >> 16) & 0xff;
                        sg += (c >> 8) & 0xff;
                        sb += c & 0xff;
                        count++;
                    }
                }
                int avg = (int) (sa / count) << 24 | (int) (sr / count) << 16 | (int) (sg / count) << 8 | (int) (sb / count);
                for (int y = by; y < maxY; y++) {
                    for (int x = bx; x < maxX; x++) {
                        pixels[y * width + x] = avg;
                    }
                }
            }
        }
    }

    private static float contrast(float value, float factor) {
        return (value - 128) * factor + 128;
    }

    private static float saturate(float value, float gray, float factor) {
        return gray + (value - gray) * factor;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }
}
