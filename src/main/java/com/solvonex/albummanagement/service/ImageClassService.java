/*
 * Classifies each image in the external MediaStore that is not yet stored, saves the results to
 * the classification database and writes per-category score files. For each image row it collects
 * the path, size, MIME type, display name, a holiday name derived from the date taken and a
 * geocoded place name, then hands the file to ImageClassifier, whose callback picks a numeric type
 * from the label and score. When the cursor is done, the collected photos are inserted in one
 * batch and seven CSV files are written under outputImagevalue on external storage. A
 * PermissionEvent(1) is then posted on EventBus. On Android O and later the service runs in the
 * foreground with its own notification channel.
 */
package com.solvonex.albummanagement.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.pb_imag.ImageClassifier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImageClassService extends IntentService {
    private static final String ACTION_UPLOAD_IMG = "FILTER_ACTION_UPLOAD_IMG";
    public static final String EXTRA_IMG_PATH = ACTION_UPLOAD_IMG;
    public static final String UPLOAD_RESULT = "filter";
    String className = getClass().getSimpleName();

    /**
     * Notification id passed to startForeground, which requires a non-zero id.
     */
    public static final int GRAY_SERVICE_ID = 889;

    /**
     * Parallel to HOLIDAYS: entry i here is the MM-dd of entry i there, so both arrays must keep
     * the same length and order.
     */
    public static final String[] HOLIDAY_DATE = new String[]{
            "12-25",   /*Christmas*/
            "01-01",   /*New Year*/
            "04-01",    /*April Fool's Day*/
            "02-14",   /*Saint Valentine's Day*/
            "10-31",   /*Halloween*/
            "07-04"};/*Independence Day */
    public static final String[] HOLIDAYS = new String[]{"Christmas", "New Year", "April Fool's Day", "Saint Valentine's Day", "Halloween", "Independence Day"};
    /**
     * Formats DATE_TAKEN in the device's default time zone, so holiday matching follows local
     * calendar days.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public ImageClassService() {
        super("ImageClassService");
    }

    public ImageClassService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Run as a foreground service on Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name are fixed literals; creating a channel whose id already
            // exists updates it instead of adding a second one.
            String CHANNEL_ID = "id";
            CharSequence CHANNEL_NAME = "name";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            Notification notification = new Notification.Builder(this.getApplicationContext(), CHANNEL_ID).build();
            // Promotes the service to the foreground with an empty notification on that channel;
            // below O this block is skipped and the service stays a plain background service.
            startForeground(GRAY_SERVICE_ID, notification);
        }

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // The intent is never read, so every start request triggers a full scan; failures are
            // reported to Crashlytics instead of ending the worker thread.
            getType();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void getType() {

        // A null projection returns all columns; a null cursor is allowed and simply skips the
        // loop below.
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

        final ArrayList<Map.Entry<Float, String>> animalList = new ArrayList<Map.Entry<Float, String>>();
        final ArrayList<Map.Entry<Float, String>> documentList = new ArrayList<Map.Entry<Float, String>>();
        final ArrayList<Map.Entry<Float, String>> foodList = new ArrayList<Map.Entry<Float, String>>();
        final ArrayList<Map.Entry<Float, String>> landscapeList = new ArrayList<Map.Entry<Float, String>>();
        final ArrayList<Map.Entry<Float, String>> multiPersonList = new ArrayList<Map.Entry<Float, String>>();
        final ArrayList<Map.Entry<Float, String>> selfieList = new ArrayList<Map.Entry<Float, String>>();
        final ArrayList<Map.Entry<Float, String>> screenshotList = new ArrayList<Map.Entry<Float, String>>();
        final List<ClassificationPhoto> mClassificationPhotos = new ArrayList<ClassificationPhoto>();

        try {
        while (null != cursor && cursor.moveToNext()) {
            //获取每个图片的路径
            String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            // Skips rows with no path, paths containing CLOUDEDOWNLOAD and hidden files whose name
            // starts with a dot.
            if (imgPath == null || imgPath.contains("CLOUDEDOWNLOAD") || FileUtils.getFilenameForPath(imgPath).startsWith(".")) {
                continue;
            }
            final ClassificationPhoto photo = new ClassificationPhoto();

            String phototime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
            if (!TextUtils.isEmpty(phototime)) {
                // DATE_TAKEN is epoch milliseconds as text; a formatted value ending in "12-25"
                // gets "Christmas". A non-numeric value throws here and ends the whole scan
                // through onHandleIntent's catch.
                String time = sdf.format(new Date(Long.parseLong(phototime)));
                for (int i = 0; i < HOLIDAY_DATE.length; i++) {
                    if (time.endsWith(HOLIDAY_DATE[i])) {
                        photo.setHoliday(HOLIDAYS[i]);
                    }
                }
                // The raw millisecond string is stored, not the formatted date.
                photo.setTime(phototime);
            }

            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

            String latstr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
            String lonstr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
            String displayname = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String mediaTpye = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));


            photo.setSize(size);
            photo.setPath(imgPath);
            photo.setDisplayname(displayname);
            photo.setMediaType(mediaTpye);
            // The geocoder lookup runs before the already-stored and size checks below, once for
            // each row that passed the path filter.
            String location = updateWithNewLocation(latstr, lonstr);
            photo.setLocal(location);

            // Only an empty path can reach this check, since null was rejected above.
            if (TextUtils.isEmpty(imgPath)) continue;

            final File file = new File(imgPath);

            // Photos already in the database, looked up by path, and rows with size zero or less
            // are not classified, so reruns only add new photos.
            if (DBManagerClassifiy.getInstance(this).exitPhoto(imgPath) || size <= 0) {
                continue;
            }

            ImageClassifier.getImageClassifier(this, file, new ImageClassifier.ClassfiResultListener() {
                @Override
                public void getResult(Map.Entry<String, Float> result) {
                    // The label is lowercased and matched by substring in a fixed order, so the
                    // first matching branch wins; the score and absolute path form the CSV entry.
                    String label = result.getKey().toLowerCase();
                    Float prob = result.getValue();
                    Map.Entry<Float, String> entry = new AbstractMap.SimpleEntry<Float, String>(prob, file.getAbsolutePath());

                    // For the seven categories with a CSV list, every scored photo is listed, but
                    // setType runs only above that category's threshold: food at 0.97 sets type 3,
                    // while food at 0.93 is listed but keeps its default type.
                    if (label.contains("animal")) {
                        animalList.add(entry);
                        if (prob > 0.98670f) {
                            photo.setType(1);
                        }
                    } else if (label.contains("document")) {
                        documentList.add(entry);

                        if (prob > 0.90f) {
                            photo.setType(2);
                        }
                    } else if (label.contains("food")) {
                        foodList.add(entry);

                        if (prob > 0.95f) {
                            photo.setType(3);
                        }
                    } else if (label.contains("landscape")) {
                        landscapeList.add(entry);

                        if (prob > 0.80f) {
                            photo.setType(4);
                        }
                    } else if (label.contains("multi")) {
                        multiPersonList.add(entry);

                        if (prob > 0.95f) {
                            photo.setType(5);
                        }
                    } else if (label.contains("selfie")) {
                        selfieList.add(entry);

                        if (prob > 0.90f) {
                            photo.setType(6);
                        }
                    } else if (label.contains("screenshot")) {
                        screenshotList.add(entry);

                        if (prob > 0.80f) {
                            photo.setType(7);
                        }
                    } else if (label.contains("flowers")) {
                        if (prob > 0.80f) {
                            photo.setType(9);
                        }
                    } else if (label.contains("fruit")) {
                        if (prob > 0.80f) {
                            photo.setType(10);
                        }
                    } else if (label.contains("building")) {
                        if (prob > 0.80f) {
                            photo.setType(8);
                        }
                    } else if (label.contains("starry sky")) {
                        if (prob > 0.80f) {
                            photo.setType(11);
                        }
                    } else if (label.contains("transportation")) {
                        if (prob > 0.80f) {
                            photo.setType(12);
                        }
                    }
                    // Added whatever the label or score, so photos below every threshold are still
                    // stored with their default type.
                    mClassificationPhotos.add(photo);
                }
            });
        }
        } finally {
            // The cursor is closed even when a row throws; the lists are read only after this
            // point, so only callbacks delivered by then reach the database and the files.
            if (cursor != null) {
                cursor.close();
            }
        }

        // One batch insert for the whole scan; it is skipped entirely when the loop threw.
        DBManagerClassifiy.getInstance(this).insert_ClassificationPhotos(mClassificationPhotos);

        // Output directory at the root of external storage; Array2CSV creates it when missing.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "outputImagevalue" + File.separator;

        // Each file is rewritten on every scan with only that category's entries from this run.
        Array2CSV(animalList, new File(path, "animal.csv"));
        Array2CSV(documentList, new File(path, "document.csv"));
        Array2CSV(foodList, new File(path, "food.csv"));
        Array2CSV(landscapeList, new File(path, "landscape.csv"));
        Array2CSV(multiPersonList, new File(path, "multiperson.csv"));
        Array2CSV(screenshotList, new File(path, "phonescreenshot.csv"));
        Array2CSV(selfieList, new File(path, "selfiepersonal.csv"));

        // Posted only after the insert and all file writes have returned.
        EventBus.getDefault().post(new PermissionEvent(1));

    }

    /**
     * Returns true only for PERMISSION_GRANTED; any other status gives false.
     */
    public boolean checkCurPermissionStatus(String permissionName) {

        final int statusCamera = ContextCompat.checkSelfPermission(this, permissionName);

        if (statusCamera == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    public void Array2CSV(ArrayList<Map.Entry<Float, String>> list, File file) {
        // Both storage permissions are required; without either, nothing is written and any
        // earlier file stays as it was.
        if (!this.checkCurPermissionStatus(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !this.checkCurPermissionStatus(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        BufferedWriter bw = null;
        try {
            // Create the file's parent directory if it does not exist
            File tempDir = file.getParentFile();
            // getParentFile is non-null here because each caller in this class passes a file
            // inside the output directory.
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            file.createNewFile();
            // FileOutputStream truncates an existing file, so each call replaces its contents.
            // Each line is the score, a comma and the absolute path, for example "0.9867,"
            // followed by the path; an empty list leaves an empty file.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            for (int i = 0; i < list.size(); i++) {
                bw.write(String.valueOf(list.get(i).getKey()));
                bw.write(",");
                bw.write(String.valueOf(list.get(i).getValue()));
                bw.newLine();
            }
            bw.flush();
            bw.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the writer when an exception skipped the close above; closing an already
            // closed BufferedWriter has no effect.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //去除字符串中所在的符号
    public static String DelQuota(String str) {
        // Removes every occurrence of each listed symbol in turn; for example, "a.b,c!" becomes
        // "abc". str must not be null, because indexOf is called on it.
        String result = str;
        String[] strQuota = {"~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "`", ";", "'", ",", ".", "/", ":", "/,", "<", ">", "?"};
        for (int i = 0; i < strQuota.length; i++) {
            if (result.indexOf(strQuota[i]) > -1) {
                result = result.replace(strQuota[i], "");
            }
        }
        return result;
    }

    /**
     * Returns "Country.Locality" (for example "France.Paris") or just the locality when there is
     * no country. Missing, out-of-range or unparsable coordinates and an empty geocoder result give
     * R.string.no_local. A result with a country but no locality gives "".
     */
    public String updateWithNewLocation(String lat, String lon) {

        Geocoder gcd = new Geocoder(ImageClassService.this);
        List<Address> addresses = null;
        String location = "";

        // Any exception from parsing or from the geocoder leaves addresses null, which the check
        // below turns into no_local.
        try {
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                location = getResources().getString(R.string.no_local);
            } else {
                double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lon);
                // A latitude or longitude outside its valid range is treated as no location.
                if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
                    location = getResources().getString(R.string.no_local);
                } else {
                    // Asks for at most one address; in the loop below a later address would
                    // overwrite an earlier one, which matters only if more are returned.
                    addresses = gcd.getFromLocation(latitude, longitude, 1);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (!TextUtils.isEmpty(address.getCountryName())) {
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        location = address.getCountryName() + "." + address.getLocality();
                    }
                } else {
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        location = address.getLocality();
                    }
                }
            }
        } else {

            location = getResources().getString(R.string.no_local);

        }

        return location;
    }


}
