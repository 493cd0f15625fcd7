// Stand-in for org.tensorflow.lite.Interpreter (TensorFlow Lite; the served AAR needs Android native code): scores classes with the model file's linear weights over simple statistics of the input image; the shipped graph.lite makes white paper with dark text lines a "document photo" above 0.90 and keeps colour photos of places below it.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

/**
 * Does not execute a TensorFlow Lite graph. The model file holds a small linear model: one row per class (in the order
 * of labels.txt) of 8 feature weights and a bias, as big-endian floats. run() reads a float RGB image buffer (values in
 * [-1, 1)), computes simple image statistics and turns them into a probability row: softmax(weights · features + bias).
 * The same pixels always give the same output.
 */
public final class Interpreter {

    private static final int FEATURES = 8;

    private MappedByteBuffer model;

    public Interpreter(MappedByteBuffer model) {
        if (model == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be a MappedByteBuffer.");
        }
        this.model = model;
    }

    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        if (!(input instanceof ByteBuffer)) {
            throw new IllegalArgumentException("Input should be a ByteBuffer of RGB floats.");
        }
        if (!(output instanceof float[][])) {
            throw new IllegalArgumentException("Output should be a float[batch][classes] array.");
        }
        float[] features = features((ByteBuffer) input);
        for (float[] row : (float[][]) output) {
            score(features, row);
        }
    }

    public void close() {
        model = null;
    }

    /**
     * Mean R, G, B, share of bright colourful pixels, mean saturation, share of strong steps in brightness from a
     * pixel to the one below (times 8, at most 1), share of white (bright, nearly grey) and of dark pixels, each in
     * [-1, 1]. The image is square.
     */
    private static float[] features(ByteBuffer input) {
        ByteBuffer buffer = input.duplicate().order(input.order());
        int pixels = buffer.capacity() / 12;
        int side = (int) Math.sqrt(pixels);
        float[] luma = new float[pixels];
        double sumR = 0, sumG = 0, sumB = 0, sumS = 0;
        int colourful = 0, white = 0, dark = 0, steps = 0;
        for (int i = 0; i < pixels; i++) {
            float r = (buffer.getFloat(i * 12) + 1f) / 2f;
            float g = (buffer.getFloat(i * 12 + 4) + 1f) / 2f;
            float b = (buffer.getFloat(i * 12 + 8) + 1f) / 2f;
            float max = Math.max(r, Math.max(g, b));
            float min = Math.min(r, Math.min(g, b));
            float l = 0.299f * r + 0.587f * g + 0.114f * b;
            float s = max > 0 ? (max - min) / max : 0;
            sumR += r;
            sumG += g;
            sumB += b;
            sumS += s;
            luma[i] = l;
            if (l > 0.6f && s > 0.5f) {
                colourful++;
            }
            if (l > 0.85f && s < 0.2f) {
                white++;
            } else if (l < 0.15f) {
                dark++;
            }
            if (i >= side && Math.abs(l - luma[i - side]) > 0.5f) {
                steps++;
            }
        }
        float[] f = new float[FEATURES];
        if (pixels == 0) {
            return f;
        }
        f[0] = (float) (sumR / pixels) * 2f - 1f;
        f[1] = (float) (sumG / pixels) * 2f - 1f;
        f[2] = (float) (sumB / pixels) * 2f - 1f;
        f[3] = (float) colourful / pixels * 2f - 1f;
        f[4] = (float) (sumS / pixels) * 2f - 1f;
        f[5] = Math.min(1f, (float) steps / pixels * 8f) * 2f - 1f;
        f[6] = (float) white / pixels * 2f - 1f;
        f[7] = (float) dark / pixels * 2f - 1f;
        return f;
    }

    private void score(float[] features, float[] row) {
        int classes = row.length;
        float max = Float.NEGATIVE_INFINITY;
        for (int c = 0; c < classes; c++) {
            int at = c * (FEATURES + 1) * 4;
            float logit = model.getFloat(at + FEATURES * 4);
            for (int k = 0; k < FEATURES; k++) {
                logit += model.getFloat(at + k * 4) * features[k];
            }
            row[c] = logit;
            max = Math.max(max, row[c]);
        }
        float sum = 0;
        for (int c = 0; c < classes; c++) {
            row[c] = (float) Math.exp(row[c] - max);
            sum += row[c];
        }
        for (int c = 0; c < classes; c++) {
            row[c] /= sum;
        }
    }
}
