package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvonex.albummanagement.cloud.activity.CloudDriveActivity;
import com.solvonex.albummanagement.cloud.activity.CloudDriveFileActivity;
import com.solvonex.albummanagement.cloud.activity.UploadResultActivity;
import com.solvonex.albummanagement.cloud.activity.UploaddingActivity;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.ui.activity.CloudDriverListActivity;
import com.solvonex.albummanagement.ui.activity.CloudImageActivity;
import com.solvonex.albummanagement.ui.activity.CloudSelectActivity;
import com.solvonex.albummanagement.ui.activity.PreviewActivity;
import com.solvonex.albummanagement.ui.adpter.PhotoMainAdapter;
import com.solvonex.albummanagement.ui.upload.UploadController;
import com.solvonex.stubserver.DriveServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google Drive backup against the local Drive server: sign-in, the app's folders, a folder's content, upload with
 * progress, the timeline's backup card, and an upload while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {

    private static final String FOLDER = "application/vnd.google-apps.folder";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DriveServer server;
    private java.io.File driveDir;
    private String rootUrl;
    /** Every activity start, with its intent as the system delivers it (parcelled at the start). */
    private final List<Intent> started = new ArrayList<>();
    private final Instrumentation.ActivityMonitor starts = new Instrumentation.ActivityMonitor() {
        @Override
        public Instrumentation.ActivityResult onStartActivity(Intent intent) {
            started.add(delivered(intent));
            return null;
        }
    };

    @Before
    public void startDrive() throws Exception {
        InstrumentationRegistry.getInstrumentation().addMonitor(starts);
        // each test is a new start of the app: drop the process-wide state an earlier test left behind
        clearStatic(UploadController.class, "Instance");
        clearStatic(DBManagerClassifiy.class, "mInstance");
        zzp.zzd(RuntimeEnvironment.getApplication()).clear();
        driveDir = tmp.newFolder("drive");
        server = new DriveServer();
        rootUrl = server.start(driveDir);
        System.setProperty("albummanager.drive_root_url", rootUrl);
        Device.playServices();
    }

    @After
    public void stopDrive() {
        InstrumentationRegistry.getInstrumentation().removeMonitor(starts);
        server.stop();
        System.clearProperty("albummanager.drive_root_url");
    }

    @Test
    public void signInKeepsTheAccountAndTheFoldersScreenMakesTheDefaultFolder() throws Exception {
        Activity files = signIn(Device.launch());

        assertEquals("user@localhost", PreferencesUtils.getString(files, "account_name", ""));
        assertTrue(files instanceof CloudDriveFileActivity);
        String defaultName = files.getString(R.string.default_folder);
        Device.until(() -> Device.texts(files.findViewById(R.id.recycleview)).contains(defaultName));
        List<JsonObject> folders = driveFiles(FOLDER);
        assertEquals(1, folders.size());
        assertEquals(defaultName, folders.get(0).get("name").getAsString());
        assertTrue(folders.get(0).getAsJsonObject("appProperties").has("AlbumManager_default_key"));
    }

    @Test
    public void aFolderIsCreatedAndDeleted() throws Exception {
        Activity files = signIn(Device.launch());
        RecyclerView grid = files.findViewById(R.id.recycleview);
        createFolder(files, "Trip");
        JsonObject trip = driveFile("Trip");
        assertTrue(trip.getAsJsonObject("appProperties").has("AlbumManager_key"));
        assertEquals("Trip", ((TextView) item(grid, 0).findViewById(R.id.tv_name)).getText().toString());

        item(grid, 0).performLongClick();
        // in selection mode a tile's mark is only the adapter's chosen/unchosen background, no tick drawn over it
        assertNull(((ImageView) item(grid, 0).findViewById(R.id.selectview)).getDrawable());
        item(grid, 0).performClick();
        files.findViewById(R.id.delete).performClick();
        Device.until(() -> !Device.texts(grid).contains("Trip"));
        assertEquals(Collections.singletonList(files.getString(R.string.default_folder)), names(driveFiles(FOLDER)));
    }

    @Test
    public void threePhotosUploadIntoTripWithProgressAndADeletedOneLeavesServerAndTable() throws Exception {
        long now = System.currentTimeMillis();
        java.io.File a = Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, now - 1000);
        Device.photo("DCIM/Camera", "b.jpg", 64, 48, Color.GREEN, 2, now - 2000);
        Device.photo("DCIM/Camera", "c.jpg", 64, 48, Color.BLUE, 3, now - 3000);
        Activity files = signIn(Device.launch());
        createFolder(files, "Trip");
        item(files.findViewById(R.id.recycleview), 0).performClick();
        Activity list = open(files);
        Device.until(() -> list.findViewById(R.id.rv_no_date).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.btn_add_hidden).performClick();
        Activity select = open(list);
        assertTrue(select instanceof CloudSelectActivity);
        RecyclerView photos = select.findViewById(R.id.rv_photo);
        Device.until(() -> photos.getAdapter().getItemCount() == 4);
        for (int i = 1; i < 4; i++) {
            item(photos, i).findViewById(R.id.fl_item_photo_main_select).performClick();
        }
        // the upload control is a full-width button at the bottom that says what it does
        TextView upload = select.findViewById(R.id.tv_add_photo);
        assertEquals("Upload to cloud", upload.getText().toString());
        assertEquals(photos.getWidth(), upload.getWidth());
        assertEquals(photos.getBottom(), upload.getBottom());
        upload.performClick();
        // the upload starts in onCreate: the progress is recorded from then on
        ActivityController<UploaddingActivity> controller = Robolectric.buildActivity(UploaddingActivity.class, last()).create();
        Activity uploading = controller.get();
        List<String> progress = new ArrayList<>();
        ((TextView) uploading.findViewById(R.id.progress_tv)).addTextChangedListener(new Recorder(progress));
        controller.start().postCreate(null).resume().visible();
        untilStarted(UploadResultActivity.class);
        assertTrue(progress.toString(), progress.size() >= 3 && progress.get(progress.size() - 1).equals("100%"));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), Integer.parseInt(progress.get(i).replace("%", ""))
                    >= Integer.parseInt(progress.get(i - 1).replace("%", "")));
        }
        Activity result = open(uploading);
        assertTrue(result instanceof UploadResultActivity);
        assertTrue(Device.texts(result.getWindow().getDecorView()).contains("3" + result.getString(R.string.upload_sucessful)));

        String tripId = driveFile("Trip").get("id").getAsString();
        List<JsonObject> uploaded = driveFiles("image/jpeg");
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), sorted(names(uploaded)));
        for (JsonObject f : uploaded) {
            assertEquals(tripId, f.getAsJsonArray("parents").get(0).getAsString());
        }
        assertArrayEquals(Files.readAllBytes(a.toPath()), content(driveFile("a.jpg")));
        assertEquals(3, DBManagerClassifiy.getInstance(list).getCloudeFile().size());

        // back on the folder's screen, which reloads: a date title and the three photos
        result.findViewById(R.id.iv_back).performClick();
        RecyclerView grid = list.findViewById(R.id.rv_cloud_list);
        Device.until(() -> grid.getAdapter().getItemCount() == 4 && grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rv_no_date).getVisibility());

        item(grid, 1).findViewById(R.id.iv_item_photo).performLongClick();
        item(grid, 1).findViewById(R.id.select).performClick();
        list.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Device.until(() -> list.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        Device.until(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(2, driveFiles("image/jpeg").size());
        List<String> left = new ArrayList<>();
        for (CloudeFileBean row : DBManagerClassifiy.getInstance(list).getCloudeFile()) {
            left.add(row.getCloudeId());
        }
        assertEquals(sorted(ids(driveFiles("image/jpeg"))), sorted(left));
    }

    @Test
    public void aPhotoFromAnotherPhoneIsDownloadedPreviewedAndShared() throws Exception {
        java.io.File original = jpeg("beach.jpg");
        Drive other = new Drive.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), null)
                .setRootUrl(rootUrl).setApplicationName("other phone").build();
        File trip = other.files().create(new File().setName("Trip").setMimeType(FOLDER)
                .setAppProperties(Collections.singletonMap("AlbumManager_key", "AlbumManager_value"))).execute();
        File beach = other.files().create(new File().setName("beach.jpg").setParents(Collections.singletonList(trip.getId())),
                new FileContent("image/jpeg", original)).execute();

        Activity files = signIn(Device.launch());
        RecyclerView folders = files.findViewById(R.id.recycleview);
        Device.until(() -> Device.texts(folders).contains("Trip") && Device.texts(folders).contains("1"));
        item(folders, position(folders, "Trip")).performClick();
        Activity list = open(files);
        assertTrue(list instanceof CloudDriverListActivity);
        RecyclerView grid = list.findViewById(R.id.rv_cloud_list);
        Device.until(() -> grid.getAdapter().getItemCount() == 2);

        Intent preview = startedBy(() -> item(grid, 1).findViewById(R.id.iv_item_photo).performClick());
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        java.io.File downloaded = new java.io.File(Environment.getExternalStorageDirectory(),
                "com.solvonex.albummanagement/CLOUDEDOWNLOAD/" + beach.getId() + ".jpg");
        assertEquals(downloaded.getPath(), preview.getStringExtra("position"));
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(downloaded.toPath()));

        item(grid, 1).findViewById(R.id.iv_item_photo).performLongClick();
        item(grid, 1).findViewById(R.id.select).performClick();
        Intent chooser = startedBy(() -> list.findViewById(R.id.share).performClick());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(rootUrl + "uc?id=" + beach.getId() + "&export=download\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // deleting it, although this phone has no upload row for it, ends: gone from the server and the list
        item(grid, 1).findViewById(R.id.iv_item_photo).performLongClick();
        item(grid, 1).findViewById(R.id.select).performClick();
        list.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Device.until(() -> list.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(driveFiles("image/jpeg").isEmpty());
        Device.until(() -> grid.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theBackupCardUploadsOnlyThePhotosNotYetUploaded() throws Exception {
        long now = System.currentTimeMillis();
        Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, now - 1000);
        java.io.File b = Device.photo("DCIM/Camera", "b.jpg", 64, 48, Color.GREEN, 2, now - 2000);
        Activity main = Device.launch();
        Activity files = signIn(main);
        Device.until(() -> driveFiles(FOLDER).size() == 1);
        files.finish();

        Activity images = openBackupCard(main, 2);
        assertTrue(images instanceof CloudImageActivity);
        RecyclerView grid = images.findViewById(R.id.rv_cloud_images);
        Device.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        item(grid, 1).performClick();
        assertEquals("Upload to cloud", ((TextView) images.findViewById(R.id.tv_send2cloud)).getText().toString());
        startedBy(() -> images.findViewById(R.id.tv_send2cloud).performClick());
        Activity uploading = open(images);
        untilStarted(UploadResultActivity.class);
        String defaultFolder = driveFile(main.getString(R.string.default_folder)).get("id").getAsString();
        JsonObject uploaded = driveFile("b.jpg");
        assertEquals(defaultFolder, uploaded.getAsJsonArray("parents").get(0).getAsString());
        assertEquals(1, driveFiles("image/jpeg").size());

        // the app's next start offers only the photo still missing
        Activity again = openBackupCard(Device.launch(), 1);
        RecyclerView left = again.findViewById(R.id.rv_cloud_images);
        Device.until(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1);
        assertEquals(b.getPath(), DBManagerClassifiy.getInstance(main).getCloudeFile().get(0).getPath());
    }

    @Test
    public void thePreviewsCloudButtonSignsInAndUploadsThePhotoIntoANewDefaultFolder() throws Exception {
        java.io.File a = Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, System.currentTimeMillis());
        Activity main = Device.launch();
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        List<AlbumBean> rows = ((PhotoMainAdapter) timeline.getAdapter()).getAllItems();
        int photo = 0;
        while (rows.get(photo).getPath() == null) {
            photo++;
        }
        int at = photo;
        startedBy(() -> item(timeline, at).performClick());
        Activity preview = open(main);
        assertTrue(preview instanceof PreviewActivity);

        startedBy(() -> preview.findViewById(R.id.iv_cloud).performClick());
        Activity cloud = open(preview);
        assertTrue(cloud instanceof CloudDriveActivity);
        Intent request = startedBy(() -> cloud.findViewById(R.id.login).performClick());
        Activity hub = open(cloud);
        shadowOf(cloud).receiveResult(request, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        untilStarted(UploaddingActivity.class);
        Activity uploading = open(cloud);
        untilStarted(UploadResultActivity.class);

        JsonObject folder = driveFile(main.getString(R.string.default_folder));
        assertTrue(folder.getAsJsonObject("appProperties").has("AlbumManager_default_key"));
        JsonObject uploaded = driveFile("a.jpg");
        assertEquals(folder.get("id").getAsString(), uploaded.getAsJsonArray("parents").get(0).getAsString());
        assertArrayEquals(Files.readAllBytes(a.toPath()), content(uploaded));
        assertEquals(a.getPath(), DBManagerClassifiy.getInstance(uploading).getCloudeFile().get(0).getPath());

        // on the photo's preview opened again, the cloud button says the photo is already uploaded
        startedBy(() -> item(timeline, at).performClick());
        open(main).findViewById(R.id.iv_cloud).performClick();
        assertEquals("Already uploaded to the cloud", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadWhileTheServerIsDownEndsAtOnceAsFailed() throws Exception {
        Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, System.currentTimeMillis());
        Activity files = signIn(Device.launch());
        RecyclerView folders = files.findViewById(R.id.recycleview);
        Device.until(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() == 2);
        item(folders, 0).performClick();
        Activity list = open(files);
        Device.until(() -> list.findViewById(R.id.rv_no_date).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_add_hidden).performClick();
        Activity select = open(list);
        RecyclerView photos = select.findViewById(R.id.rv_photo);
        Device.until(() -> photos.getAdapter().getItemCount() == 2);
        item(photos, 1).findViewById(R.id.fl_item_photo_main_select).performClick();

        server.stop();
        long start = System.currentTimeMillis();
        select.findViewById(R.id.tv_add_photo).performClick();
        Activity uploading = open(select);
        untilStarted(UploadResultActivity.class);
        assertTrue(System.currentTimeMillis() - start < 10000);
        Activity result = open(uploading);
        List<String> texts = Device.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("0" + result.getString(R.string.upload_sucessful))
                && texts.contains("1" + result.getString(R.string.upload_failed)));
        assertTrue(DBManagerClassifiy.getInstance(list).getCloudeFile().isEmpty());
    }

    // ---- the user's steps

    /** Drawer → cloud → "Sign in with Google"; the sign-in screen answers; returns the screen opened after it. */
    private Activity signIn(Activity main) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) main).onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_cloud));
        Activity cloud = open(main);
        assertTrue(cloud instanceof CloudDriveActivity);
        Intent request = startedBy(() -> cloud.findViewById(R.id.login).performClick());
        Activity hub = open(cloud);
        assertTrue(hub.isFinishing());
        shadowOf(cloud).receiveResult(request, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        assertTrue(cloud.isFinishing());
        return open(cloud);
    }

    private void createFolder(Activity files, String name) throws Exception {
        RecyclerView grid = files.findViewById(R.id.recycleview);
        Device.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        item(grid, grid.getAdapter().getItemCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_floder_name)).setText(name);
        dialog.findViewById(R.id.bt_cloud_new_floder_ok).performClick();
        Device.until(() -> Device.texts(grid).contains(name));
    }

    /** Waits for the timeline's backup card to count {@code count} photos and taps it. */
    private Activity openBackupCard(Activity main, int count) throws Exception {
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        Device.until(() -> timeline.getAdapter().getItemCount() > 0
                && item(timeline, 0).findViewById(R.id.cv_backup).getVisibility() == View.VISIBLE
                && ((TextView) item(timeline, 0).findViewById(R.id.tv_content)).getText().toString().contains(" " + count + " "));
        startedBy(() -> item(timeline, 0).findViewById(R.id.tv_backup).performClick());
        return open(main);
    }

    // ---- the host

    /** Starts the activity asked for last (by {@code from}), as the system would. */
    private Activity open(Activity from) throws Exception {
        Intent intent = last();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent last() {
        assertFalse("no activity was started", started.isEmpty());
        return started.get(started.size() - 1);
    }

    private void untilStarted(Class<? extends Activity> activity) throws InterruptedException {
        Device.until(() -> !started.isEmpty() && last().getComponent().getClassName().equals(activity.getName()));
    }

    /** Does the user's step and waits for the activity start it leads to. */
    private Intent startedBy(Runnable step) throws InterruptedException {
        int before = started.size();
        step.run();
        Device.until(() -> started.size() > before);
        return last();
    }

    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(CloudBackupTest.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** The laid-out item view at {@code position}. */
    private static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder == null ? list : holder.itemView;
    }

    /** The position of the folder tile named {@code name}. */
    private static int position(RecyclerView folders, String name) {
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            if (((TextView) item(folders, i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    private java.io.File jpeg(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        java.io.File file = new java.io.File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // ---- the Drive server's folder

    private List<JsonObject> driveFiles(String mimeType) {
        List<JsonObject> out = new ArrayList<>();
        java.io.File[] metas = new java.io.File(driveDir, "meta").listFiles();
        for (java.io.File meta : metas == null ? new java.io.File[0] : metas) {
            try {
                JsonObject f = new JsonParser().parse(new String(Files.readAllBytes(meta.toPath()), "UTF-8")).getAsJsonObject();
                if (f.get("mimeType").getAsString().equals(mimeType)) {
                    out.add(f);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    private JsonObject driveFile(String name) {
        for (String type : new String[]{FOLDER, "image/jpeg"}) {
            for (JsonObject f : driveFiles(type)) {
                if (f.get("name").getAsString().equals(name)) {
                    return f;
                }
            }
        }
        throw new AssertionError("no " + name + " on the Drive server");
    }

    private byte[] content(JsonObject file) throws Exception {
        return Files.readAllBytes(new java.io.File(driveDir, "content/" + file.get("id").getAsString()).toPath());
    }

    private static List<String> names(List<JsonObject> files) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : files) {
            out.add(f.get("name").getAsString());
        }
        return out;
    }

    private static List<String> ids(List<JsonObject> files) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : files) {
            out.add(f.get("id").getAsString());
        }
        return out;
    }

    private static List<String> sorted(List<String> list) {
        List<String> out = new ArrayList<>(list);
        Collections.sort(out);
        return out;
    }

    private static void clearStatic(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static final class Recorder implements TextWatcher {
        private final List<String> seen;

        Recorder(List<String> seen) {
            this.seen = seen;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            seen.add(s.toString());
        }
    }
}
