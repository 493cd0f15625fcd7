package com.solvonex.albummanagement;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import com.android.providers.media.MediaProvider;
import com.google.android.gms.common.GoogleSignatureVerifier;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.collage.easyphotos.models.album.AlbumModel;
import com.example.john.greendaodemo.SimilarDBManager;
import com.example.john.greendaodemo.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: the device's media store, photos on its storage, the user's answer to
 * a permission dialog, and time for background work to finish.
 */
public final class Device {

    private static MediaProvider media;
    private static Application mediaOwner;

    private Device() {
    }

    /** The media-store stand-in, registered for the "media" authority once per test. */
    public static MediaProvider mediaStore() {
        if (mediaOwner != RuntimeEnvironment.getApplication()) {
            freshProcess();
            ShadowMediaPlayer.setMediaInfoProvider(Device::mediaInfo);
            newEventBus();
            media = Robolectric.setupContentProvider(MediaProvider.class, "media");
            mediaOwner = RuntimeEnvironment.getApplication();
        }
        return media;
    }

    /** A new process has a new event bus: the screens of earlier tests, never destroyed, hear no more events. */
    private static void newEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The device's media decoder for MediaPlayer: a file, file:// or android.resource://…/raw/NAME source has the
     * length the machine's ffprobe reads; one it cannot read has none (-1). Other sources (descriptors) play 3 s.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String name;
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            name = (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        File file = null;
        if (name.startsWith("/")) {
            file = new File(name);
        } else if (name.startsWith("file://")) {
            file = new File(Uri.parse(name).getPath());
        } else if (name.startsWith("android.resource://") && name.contains("/raw/")) {
            String raw = name.substring(name.lastIndexOf('/') + 1);
            File[] found = new File("src/main/res/raw").listFiles((dir, n) -> n.startsWith(raw + "."));
            file = found == null || found.length == 0 ? new File("src/main/res/raw", raw) : found[0];
        }
        if (file == null) {
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        }
        return new ShadowMediaPlayer.MediaInfo(durationMillis(file), 0);
    }

    /** The length of a media file as the machine's ffprobe reads it, or -1 when it cannot read it. */
    public static int durationMillis(File file) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                    "default=nw=1:nk=1", file.getAbsolutePath()).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            return p.waitFor() == 0 && !out.isEmpty() ? Math.round(Float.parseFloat(out) * 1000) : -1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /**
     * Each test is a new run of the app, but Robolectric keeps static fields between tests: database singletons left
     * from an earlier test (their file is not this test's) are closed and dropped here, as in a new process.
     */
    public static void freshProcess() {
        String current = RuntimeEnvironment.getApplication().getDatabasePath("db_image_classification_file").getPath();
        try {
            Field classify = field(DBManagerClassifiy.class, "mInstance");
            Object old = classify.get(null);
            if (old != null) {
                SQLiteOpenHelper helper = (SQLiteOpenHelper) field(DBManagerClassifiy.class, "openHelper").get(old);
                if (!current.equals(helper.getWritableDatabase().getPath())) {
                    classify.set(null, null);
                    helper.close();
                }
            }
            Field similar = field(SimilarDBManager.class, "mInstance");
            old = similar.get(null);
            if (old != null) {
                Database db = ((DaoSession) field(SimilarDBManager.class, "mWriteDaoSession").get(old)).getDatabase();
                if (!current.equals(((SQLiteDatabase) db.getRawDatabase()).getPath())) {
                    similar.set(null, null);
                    db.close();
                }
            }
            // the process-wide caches of the support library's FileProvider, the collage model and the RxBus
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
            field(AlbumModel.class, "instance").set(null, null);
            field(RxBus.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A folder on the device's external storage, e.g. "DCIM/Camera". */
    public static File folder(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes a JPEG photo (size w x h, a solid colour with a darker square whose place depends on {@code seed}) into
     * the folder, dates it {@code time} and has the media store index it.
     */
    public static File photo(String folder, String name, int w, int h, int color, int seed, long time) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        int s = Math.min(w, h) / 4;
        int x = (seed * 37) % Math.max(1, w - s);
        int y = (seed * 53) % Math.max(1, h - s);
        canvas.drawRect(x, y, x + s, y + s, paint);
        return photo(folder, name, bitmap, time);
    }

    /** The picture saved as a JPEG photo in {@code folder}, dated {@code time} and indexed. */
    public static File photo(String folder, String name, Bitmap bitmap, long time) throws IOException {
        File file = new File(folder(folder), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
        mediaStore().scan(file);
        return file;
    }

    /** A short MP4 video made by the machine's ffmpeg, dated {@code time} and indexed. */
    public static File video(String folder, String name, int seconds, long time) throws Exception {
        File file = new File(folder(folder), name);
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=s=160x120:d=" + seconds, "-pix_fmt", "yuv420p", file.getAbsolutePath()).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IOException("ffmpeg failed");
        }
        file.setLastModified(time);
        mediaStore().scan(file);
        return file;
    }

    /**
     * Google Play services and the Play Store on the device, as a phone has them; signed with the local certificate
     * that the signature-check stand-in accepts (Google's own cannot be had here).
     */
    public static void playServices() {
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 16089022;
            info.signatures = new Signature[]{new Signature(GoogleSignatureVerifier.LOCAL_CERTIFICATE)};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Starts the launcher the manifest names, answers its storage request with "allow" and lets it load. */
    public static Activity launch() throws InterruptedException {
        mediaStore();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity;
        try {
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        allowRequestedPermissions(activity);
        settle();
        return activity;
    }

    /** Starts the activity that {@code from} asked for last, the way the system would, and lets it load. */
    public static Activity next(Activity from) throws InterruptedException {
        Intent intent = nextStarted(from);
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity intent started, passing over the system's permission dialogs (answered apart). */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Answers the last permission request with "allow", as the system dialog would after the user's tap; like the
     * system, it grants the whole storage group at once.
     */
    public static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        List<String> granted = new ArrayList<>(Arrays.asList(request.requestedPermissions));
        if (granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                || granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            granted.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            granted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        shadowOf(activity.getApplication()).grantPermissions(granted.toArray(new String[0]));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper and lets background loads finish, for about two seconds. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work answers meanwhile), for at most 20 seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews below {@code view}, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
