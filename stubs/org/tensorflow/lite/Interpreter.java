// Stand-in for org.tensorflow.lite.Interpreter (TensorFlow Lite; the served AAR needs Android native code): scores classes with the model file's linear weights over colour statistics of the input image; the shipped graph.lite makes a white page with dark text lines a "document photo" above 0.90.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

/**
 * Does not execute a TensorFlow Lite graph. The model file holds a small linear model: one row per class (in the order
 * of labels.txt) of 8 feature weights and a bias, as big-endian floats. run() reads a float RGB image buffer (values in
 * [-1, 1)), computes simple colour statistics and turns them into a probability row: softmax(weights · features + bias).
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
     * Mean R, G, B, brightness, saturation, brightness spread, share of bright and of dark pixels, each in [-1, 1].
     */
    private static float[] features(ByteBuffer input) {
        ByteBuffer buffer = input.duplicate().order(input.order());
        int pixels = buffer.capacity() / 12;
        double sumR = 0, sumG = 0, sumB = 0, sumL = 0, sumL2 = 0, sumS = 0;
        int bright = 0, dark = 0;
        for (int i = 0; i < pixels; i++) {
            float r = (buffer.getFloat(i * 12) + 1f) / 2f;
            float g = (buffer.getFloat(i * 12 + 4) + 1f) / 2f;
            float b = (buffer.getFloat(i * 12 + 8) + 1f) / 2f;
            float max = Math.max(r, Math.max(g, b));
            float min = Math.min(r, Math.min(g, b));
            float l = 0.299f * r + 0.587f * g + 0.114f * b;
            sumR += r;
            sumG += g;
            sumB += b;
            sumL += l;
            sumL2 += l * l;
            sumS += max > 0 ? (max - min) / max : 0;
            if (l > 0.85f) {
                bright++;
            } else if (l < 0.15f) {
                dark++;
            }
        }
        float[] f = new float[FEATURES];
        if (pixels == 0) {
            return f;
        }
        double meanL = sumL / pixels;
        double spread = Math.sqrt(Math.max(0, sumL2 / pixels - meanL * meanL));
        f[0] = (float) (sumR / pixels) * 2f - 1f;
        f[1] = (float) (sumG / pixels) * 2f - 1f;
        f[2] = (float) (sumB / pixels) * 2f - 1f;
        f[3] = (float) meanL * 2f - 1f;
        f[4] = (float) (sumS / pixels) * 2f - 1f;
        f[5] = (float) spread * 4f - 1f;
        f[6] = (float) bright / pixels * 2f - 1f;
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
