/*
 * Finds groups of near-duplicate photos using a 64-bit average-brightness hash. Both find methods
 * first run calculateFingerPrint. It reuses a fingerprint stored per image path through
 * SimilarDBManager, or else builds one from the media store's micro thumbnail and writes it back.
 * To build one, the thumbnail is shrunk to 8x8, each pixel becomes a gray level, pixels at or
 * above the mean become 1 bits, and the bits are packed into a long. Photos are then compared
 * pairwise by Hamming distance; matched photos are removed from the caller's list and take their
 * group head's date.
 */
package com.solvonex.albummanagement.similarphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import com.example.john.greendaodemo.SimilarDBManager;
import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.database.bean.SimilarPhotoBean;

import java.util.ArrayList;
import java.util.List;

// 相似图片的判断
public class SimilarPhoto {
    private static final String TAG = SimilarPhoto.class.getSimpleName();

    /**
     * Set to true when calculateFingerPrint starts its loop and back to false when the loop ends.
     */
    public static boolean isRunning = false;
    /**
     * Assigned in calculateFingerPrint and read by calculateFinger, so calculateFinger depends on
     * that call having run first.
     */
    private static SimilarDBManager similarDBManager;

    /**
     * Groups greedily and returns the grouped photos as one flat list. Each photo still in the
     * list becomes a group head, and each later photo at most 4 bits away from that head joins the
     * group and is dropped from dataList. Photos are compared only with the head, never with each
     * other. A head with no match forms no group and is left out. Example: B is 1 bit from A, and
     * C is 1 bit from B but 5 bits from A. The result is [A, B]; C is checked later as a head with
     * no later photos and is excluded.
     */
    public static ArrayList<PhotoUpImageItem> find(Context context, List<PhotoUpImageItem> dataList) {
        calculateFingerPrint(context, dataList);
        ArrayList<PhotoUpImageItem> similarPhoto = new ArrayList<>();
        similarPhoto.clear();
        List<PhotoUpImageBucket> buckets = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            PhotoUpImageItem macther = dataList.get(i);
            // 同一类已有图片
            PhotoUpImageBucket bucket = null;
            ArrayList<PhotoUpImageItem> bucketPhotos = new ArrayList<PhotoUpImageItem>();
            bucketPhotos.add(macther);
            for (int j = i + 1; j < dataList.size(); j++) {
                PhotoUpImageItem photo = dataList.get(j);
                // 计算出海明距离
                if (macther.getFinger() != 0 && photo.getFinger() != 0
                        && hamDist(macther.getFinger(), photo.getFinger()) < 5) {
                    // 将该类的时间更新
                    photo.setDate(macther.getDate());
                    bucketPhotos.add(photo);
                    dataList.remove(photo);
                    // A new bucket is made on each match, but all of them share bucketPhotos, so
                    // the last one built holds the whole group.
                    bucket = new PhotoUpImageBucket();
                    bucket.setImageList(bucketPhotos);
                    // 因删除了一项，j所对应的后面的那一项的位置就从(j+1)变成了j，因此j要自减一，以防出现遗漏与bug
                    j--;
                }
            }
            if (bucket != null) {
                buckets.add(bucket);
            }
        }
        // 获取结果
        for (PhotoUpImageBucket bucket : buckets) {
            List<PhotoUpImageItem> imageList = bucket.getImageList();
            if (null != imageList && !imageList.isEmpty()) {
                for (PhotoUpImageItem path : imageList) {
                    similarPhoto.add(path);
                }

            }
        }
        return similarPhoto;
    }

    /**
     * Same greedy grouping as find, but it accepts up to 7 differing bits and returns the groups
     * themselves, each dated with its head photo's date.
     */
    public static ArrayList<PhotoUpImageBucket> find2(Context context, List<PhotoUpImageItem> dataList) {
        calculateFingerPrint(context, dataList);
        ArrayList<PhotoUpImageBucket> similarPhoto = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            PhotoUpImageItem macther = dataList.get(i);
            // 同一类已有图片
            PhotoUpImageBucket bucket = null;
            ArrayList<PhotoUpImageItem> bucketPhotos = new ArrayList<PhotoUpImageItem>();
            bucketPhotos.add(macther);
            for (int j = i + 1; j < dataList.size(); j++) {
                PhotoUpImageItem photo = dataList.get(j);
                // 计算出海明距离
                if (macther.getFinger() != 0 && photo.getFinger() != 0
                        && hamDist(macther.getFinger(), photo.getFinger()) < 8) {
                    // 将该类的时间更新
                    photo.setDate(macther.getDate());
                    bucketPhotos.add(photo);
                    dataList.remove(photo);
                    bucket = new PhotoUpImageBucket();
                    bucket.setDate(macther.getDate());
                    bucket.setImageList(bucketPhotos);
                    //因删除了一项，j所对应的后面的那一项的位置就从(j+1)变成了j，因此j要自减一，以防出现遗漏与bug
                    j--;
                }

            }
            if (bucket != null) {
                similarPhoto.add(bucket);
            }
        }
        return similarPhoto;
    }

    // 计算所有图片的指纹
    public static void calculateFingerPrint(Context context, List<PhotoUpImageItem> dataList) {
        similarDBManager = SimilarDBManager.getInstance(context);
        isRunning = true;
        for (PhotoUpImageItem bean : dataList) {
            SimilarPhotoBean similarPhoto = similarDBManager.getSimilarPhoto(bean.getImagePath());
            if (similarPhoto == null) {
                calculateFinger(context, bean);
            } else {
                if (similarPhoto.getFinger() != 0) {
                    bean.setFinger(similarPhoto.getFinger());
                } else {
                    calculateFinger(context, bean);
                }
            }
        }
        isRunning = false;

    }

    // 计算每一张图片的指纹
    private static void calculateFinger(Context context, PhotoUpImageItem bean) {
        Bitmap map = null;
        try {
            map = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), bean.getID(),
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);

        } catch (Exception e) {
            Log.w(TAG, "calculateFinger: thumbnail failed for " + bean.getImagePath(), e);
        }
        if (map != null) {
            int map_w = 0;
            int map_h = 0;
            if (map != null) {
                map_w = map.getWidth();
                map_h = map.getHeight();
            }
            float scaleWidth = 0;
            float scaleHeight = 0;
            // Scale factors map any thumbnail size onto 8x8; e.g. a 96x96 thumbnail gets 8/96 ≈
            // 0.083 on each axis.
            scaleWidth = (float) 8 / map_w;
            scaleHeight = (float) 8 / map_h;

            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap newCreateMap = null;
            if (map != null) {
                newCreateMap = Bitmap.createBitmap(map, 0, 0, map_w, map_h, matrix, false);
            }
            if (newCreateMap != null) {
                long finger = getFingerPrint(newCreateMap);
                bean.setFinger(finger);
                // The record is looked up again by path. An existing one can only have had finger
                // 0 here, so it is updated; otherwise a new record is made with path, date and
                // finger.
                SimilarPhotoBean similarPhoto = similarDBManager.getSimilarPhoto(bean.getImagePath());
                if (similarPhoto != null) {
                    similarPhoto.setFinger(finger);
                    similarDBManager.insertSimilarPhoto(similarPhoto);
                } else {
                    SimilarPhotoBean spb = new SimilarPhotoBean();
                    spb.setFinger(finger);
                    spb.setPath(bean.getImagePath());
                    spb.setTime(bean.getDate());
                    similarDBManager.insertSimilarPhoto(spb);
                }
                newCreateMap.recycle();
            }
            if (map != null) {
                map.recycle();
            }

        }

    }

    // 计算每张图片的指纹
    private static long getFingerPrint(Bitmap newCreateMap) {
        double[][] pixels = getGrayPixels(newCreateMap);
        double avg = getGrayAvg(pixels);
        return getFingerPrint(pixels, avg);
    }

    /**
     * 1.把图片库中的每一个图片的大小都进行压缩至固定尺寸(如40X40,80X80…),其中长宽相等,且长宽值较小。
     * 2.读取某一张压缩之后的图片,从 ("0" 依次读取)每一个像素点,并进行一次Y计算得到Y(0~255之间)
     * 3.求Y数组的平均值,并把Y以该平均值分为两组 ,比平均值小的,都赋值为"0",比平均值大或者等于,都赋值为"1"
     * 4.根据上一步得到的数组,生成Hash Key(Finger Key) 形成一个成为 64-bit Finger Key
     * 5.把该结果存入图像及其特征值对照表
     * 6.对另一幅图片重复 第2步至第5步。 这样每一幅图片都能求出其Finger Key。通过Finger
     * Key找到相近的图片文件。
     */
    private static long getFingerPrint(double[][] pixels, double avg) {
        // Assumes an 8x8 grid, because the packing loop below reads exactly 64 entries.
        int width = pixels[0].length;
        int height = pixels.length;
        // finger数组总共是64个bit
        byte[] finger = new byte[width * height];
        StringBuilder sbuilder = new StringBuilder();
        // Bits follow index i*height+j. Since getGrayPixels fills pixels[x][y], finger[0] is the
        // top-left pixel, and the next entries walk down that column.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (pixels[i][j] >= avg) {
                    finger[i * height + j] = 0x01;
                    sbuilder.append("1");
                } else {
                    finger[i * height + j] = 0x00;
                    sbuilder.append("0");
                }
            }
        }
        Log.d(TAG, "getFingerPrint: "+sbuilder.toString());
        long a = 0;
        long b = 0;
        // 将64个bit分为两组,数组后32位放进变量a,前32位放进变量b
        for (int i = 0; i < 64; i++) {

            if (i < 32) {
                a += ((long) finger[63 - i] << i);
            } else {
                b += ((long) finger[63 - i] << (i - 32));
            }
        }

        // fingerprint = (b << 32) + a
        return (b << 32) + a;
    }

    /**
     * 3.求Y数组的平均值,并把Y以该平均值分为两组 ,比平均值小的,都赋值为"0",比平均值大或者等于,都赋值为"1"
     */
    private static double getGrayAvg(double[][] pixels) {
        // sum is an int, so each += truncates the running total, and the final division is integer
        // division. If all 64 pixels are 100.6, the sum ends at 6400 and the average at 100, so
        // every bit becomes 1.
        int sum = 0, avg = 0;
        int width = pixels[0].length;
        int height = pixels.length;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                sum += pixels[i][j];
            }
        }
        avg = sum / (width * height);
        return avg;
    }

    /**
     * 2.读取某一张压缩之后的图片,从 ("0" 依次读取)每一个像素点
     */
    private static double[][] getGrayPixels(Bitmap map) {
        // Reads exactly 8x8 pixels with getPixel(x, y), relying on the scaled bitmap from
        // calculateFinger having that size.
        double pixels[][] = new double[8][8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                pixels[i][j] = computeGrayValue(map.getPixel(i, j));
            }
        }
        return pixels;
    }

    /**
     * Splits an ARGB int, ignoring alpha, and weights the channels into a gray level from 0 to
     * 255; e.g. pure red 0xFFFF0000 gives 0.3*255 = 76.5.
     */
    private static double computeGrayValue(int pixel) {
        int red = (pixel >> 16) & 0xff;
        int green = (pixel >> 8) & 0xff;
        int blue = (pixel) & 0xff;

        double y = 0.3 * red + 0.59 * green + 0.11 * blue;

        return y;
    }

    /**
     * Clears the lowest set bit of a XOR b on each pass, so the loop runs once per differing bit,
     * the sign bit included. Example: 0b1011 vs 0b0001 gives XOR 0b1010 and a distance of 2.
     */
    private static int hamDist(long a, long b) {
        int hdist = 0; // hamming distance
        long calcBit = a ^ b;

        while (calcBit != 0) {
            hdist++;
            // 计算出不同的比特的数目
            calcBit &= (calcBit - 1);
        }
        return hdist;
    }
}
