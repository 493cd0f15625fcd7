/*
 * Classifies a photo with a TensorFlow Lite model read from the app's assets and returns the most
 * likely label with its score. The constructor memory-maps the model, reads the labels and
 * allocates the input buffer and output array once. classifyFrame then fills the buffer from a 224
 * by 224 bitmap, runs the interpreter and picks the top entry from the output. getImageClassifier
 * wraps the whole path for one file: decode, downscale, classify, report to a listener, then close
 * the interpreter and recycle both bitmaps. After close, classifyFrame returns a ("None", 0)
 * entry.
 */
package com.solvonex.albummanagement.pb_imag;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.util.BitmapUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

import org.tensorflow.lite.Interpreter;

public class ImageClassifier {

    private static final String TAG = "TfLiteCameraDemo";
    private static final String MODEL_PATH = "graph.lite";
    private static final String LABEL_PATH = "labels.txt";
    private static final int RESULTS_TO_SHOW = 1;
    private  static RequestOptions sRequestOptions;
    private static final int DIM_BATCH_SIZE = 1;
    private static final int DIM_PIXEL_SIZE = 3;
    private static final int IMAGE_MEAN = 128;
    private static final float IMAGE_STD = 128.0f;

    private static final float FILTER_FACTOR = 0.4f;
    private static final int FILTER_STAGES = 3;

    /**
     * Holds one ARGB int per pixel of the 224 by 224 input, and 224 × 224 = 50176.
     */
    private int[] intValues = new int[50176];
    private ByteBuffer imgData = null;
    private float[][] labelProbArray = null;
    private float[][] filterLabelProbArray = null;
    private List<String> labelList;
    private Interpreter tflite;
    /**
     * Ascending by probability, so the head is the lowest score; printTopKLabels polls the head
     * whenever the queue grows past RESULTS_TO_SHOW, which leaves the highest scores behind.
     */
    private PriorityQueue<Map.Entry<String, Float>> sortedLabels = new PriorityQueue(RESULTS_TO_SHOW, new Comparator<Map.Entry<String, Float>>() {
        public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
            return o1.getValue().compareTo(o2.getValue());
        }
    });

    public ImageClassifier(Context activity) throws IOException {
        this.tflite = new Interpreter(this.loadModelFile(activity));
        this.labelList = this.loadLabelList(activity);
        // 224 × 224 pixels × 3 channels × 4 bytes per float = 602112 bytes; native byte order
        // makes the floats land in the order the interpreter reads them.
        this.imgData = ByteBuffer.allocateDirect(602112);
        this.imgData.order(ByteOrder.nativeOrder());
        // One row because the batch size is one; column i holds the score for labelList.get(i), so
        // the label file must list labels one per line in the model's output order.
        this.labelProbArray = new float[1][this.labelList.size()];
        this.filterLabelProbArray = new float[FILTER_STAGES][this.labelList.size()];
        Log.d(TAG, "Created a Tensorflow Lite Image Classifier.");
    }

    public Map.Entry<String, Float> classifyFrame(Bitmap bitmap) {
        Map.Entry<String, Float> result=null;
        if (this.tflite == null) {
            Log.e(TAG, "Image classifier has not been initialized; Skipped.");
            result= new AbstractMap.SimpleEntry<>("None", 0.0f);
        } else {
            this.imgData.clear();
            this.convertBitmapToByteBuffer(bitmap);
            long startTime = SystemClock.uptimeMillis();
            this.tflite.run(this.imgData, this.labelProbArray);
            long endTime = SystemClock.uptimeMillis();
            Log.d(TAG, "Timecost to run model inference: " + Long.toString(endTime - startTime));
            result =  this.printTopKLabels();
        }
        return result;
    }

    public void close() {
        this.tflite.close();
        this.tflite = null;
    }

    private List<String> loadLabelList(Context activity) throws IOException {
        List<String> labelList = new ArrayList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(LABEL_PATH)));

        while (true) {
            String line;
            if ((line = reader.readLine()) == null) {
                reader.close();
                return labelList;
            }

            labelList.add(line);
        }
    }

    private MappedByteBuffer loadModelFile(Context activity) throws IOException {
        AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(MODEL_PATH);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        // openFd works only on an asset stored uncompressed; the mapping covers just this asset's
        // bytes inside the package and stays valid after the stream and descriptor are closed
        // below.
        MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        inputStream.close();
        fileDescriptor.close();
        return buffer;
    }

    private void convertBitmapToByteBuffer(Bitmap bitmap) {
        if (this.imgData != null) {
            this.imgData.rewind();
            if (bitmap != null && !bitmap.isRecycled()) {
                // The row stride is the bitmap width, so pixels land row by row from index 0; the
                // loop below reads 224 × 224 of them, matching a 224-wide bitmap such as the one
                // getImageClassifier makes.
                bitmap.getPixels(this.intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            int pixel = 0;
            long startTime = SystemClock.uptimeMillis();

            for (int i = 0; i < 224; ++i) {
                for (int j = 0; j < 224; ++j) {
                    int val = this.intValues[pixel++];
                    // Each channel is centred and scaled as (v − 128) / 128, giving about −1 to 1:
                    // a byte of 255 becomes 127/128 ≈ 0.992 and a byte of 0 becomes −1.0. Channels
                    // go in R, G, B order.
                    this.imgData.putFloat(((float) ((val >> 16 & 255) - IMAGE_MEAN) / IMAGE_STD));
                    this.imgData.putFloat(((float) ((val >> 8 & 255) - IMAGE_MEAN) / IMAGE_STD));
                    this.imgData.putFloat(((float) ((val & 255) - IMAGE_MEAN) / IMAGE_STD));
                }
            }

            long endTime = SystemClock.uptimeMillis();
            Log.d(TAG, "Timecost to put values into ByteBuffer: " + Long.toString(endTime - startTime));
        }
    }


    private Map.Entry<String, Float> printTopKLabels() {
        // Example with scores 0.1, 0.7, 0.2: the queue holds {0.1}, then {0.1, 0.7} and drops 0.1,
        // then {0.7, 0.2} and drops 0.2, ending with {0.7}.
        for (int i = 0; i < this.labelList.size(); i++) {
            this.sortedLabels.add(new AbstractMap.SimpleEntry<>(this.labelList.get(i), this.labelProbArray[0][i]));
            if (this.sortedLabels.size() > RESULTS_TO_SHOW) {
                this.sortedLabels.poll();
            }
        }

        Map.Entry<String,Float> result=null;
        String textToShow = "";
        int size = this.sortedLabels.size();

        // Polling drains the queue, which is a field, so the next call starts empty; poll yields
        // the lowest score first, so the last entry polled, kept in result, is the highest.
        for(int i = 0; i < size; ++i) {
            Map.Entry<String, Float> label = this.sortedLabels.poll();
            result=label;
            textToShow = String.format(Locale.getDefault(), "\n%s: %4.2f", label.getKey(), label.getValue()) + textToShow;
        }
        return result;
    }

    public static void getImageClassifier(Context context, File file,ClassfiResultListener classfiResultListener){
       try {
            // A new classifier, and so a new model load, is made on every call; the listener runs
            // on the calling thread before the interpreter is closed.
            ImageClassifier classifier= new ImageClassifier(context);
            FileInputStream fis =new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // A sample size of 2 decodes at half width and height, a quarter of the pixels, and
            // RGB_565 takes two bytes per pixel, keeping memory low before scaling to 224 by 224.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            Bitmap bitmap1=BitmapUtil.scaleImage(bitmap,224,224);
            Map.Entry<String, Float> result = classifier.classifyFrame(bitmap1);
            Log.e(TAG, "onResourceReady: result"+result.getKey()+"       "+result.getValue());
            classfiResultListener.getResult(result);
            classifier.close();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (bitmap1 != null && !bitmap1.isRecycled()) {
                bitmap1.recycle();
            }
        }catch (IOException e){
            Log.e(TAG, "getImageClassifier: "+ e.getMessage() );
        } catch (OutOfMemoryError eM){

        }

    }

    public interface ClassfiResultListener{
        void getResult(Map.Entry<String, Float> result);
    }
}
