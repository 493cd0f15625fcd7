package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.example.john.greendaodemo.SimilarDBManager;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.service.FilterPhotoService;
import com.solvonex.albummanagement.service.ImageClassService;
import com.solvonex.albummanagement.ui.activity.ChooseSimilarActivity;
import com.solvonex.albummanagement.ui.activity.ChooseTypeActivity;
import com.solvonex.albummanagement.ui.activity.CleanActivity;
import com.solvonex.albummanagement.ui.adpter.SimilarPhotoAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart clean from the drawer, the similar-photo fingerprint service and the classification service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartCleanTest {

    private static final long DAY = 24L * 3600 * 1000;
    /** 2019-12-25 12:00 UTC. */
    private static final long CHRISTMAS = 1577275200000L;

    @Test
    public void similarPairsFoundByTheServiceAreCleanedToTheBin() throws Exception {
        // two near-identical pairs (same picture, slightly different colour) and one distinct photo
        File a1 = Device.photo("DCIM/Camera", "a1.jpg", 300, 300, 0xFF3366CC, 1, CHRISTMAS);
        File a2 = Device.photo("DCIM/Camera", "a2.jpg", 300, 300, 0xFF3468CC, 1, CHRISTMAS + DAY);
        File b1 = Device.photo("DCIM/Camera", "b1.jpg", 300, 300, 0xFFCC9933, 3, CHRISTMAS + 2 * DAY);
        File b2 = Device.photo("DCIM/Camera", "b2.jpg", 300, 300, 0xFFCC9A35, 3, CHRISTMAS + 3 * DAY);
        File c = Device.photo("DCIM/Camera", "c.jpg", 300, 300, 0xFF33CC66, 5, CHRISTMAS + 4 * DAY);
        File half = page("half.jpg", new int[]{0, 0, 150, 400});
        Activity main = Device.launch();
        run(FilterPhotoService.class);

        assertEquals(finger(a1), finger(a2));
        assertEquals(finger(b1), finger(b2));
        assertNotEquals(finger(a1), finger(b1));
        assertNotEquals(finger(a1), finger(c));
        // left half black, right half white: each of the 64 bits in its own place, half of them set
        assertEquals(32, Long.bitCount(finger(half)));

        Activity clean = openClean(main);
        assertTrue(Device.texts(clean.getWindow().getDecorView()).contains(clean.getString(R.string.clean_similar_photo)));
        Activity choose = openCard(clean, 0);
        assertTrue(choose instanceof ChooseSimilarActivity);
        // the first photo of each group is kept, the others come selected
        assertEquals(choose.getString(R.string.selected) + " 2", title(choose));

        choose.findViewById(R.id.button_clean).performClick();
        View dialog = confirmDialog(choose);
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_move_to_bin)).isChecked());
        dialog.findViewById(R.id.btn_confirm).performClick();
        returnResult(clean, choose);
        Device.until(() -> Device.texts(clean.getWindow().getDecorView()).contains(clean.getString(R.string.is_cleaned)));

        assertEquals(1, hiddenInBin(a1, a2));
        assertEquals(1, hiddenInBin(b1, b2));
        assertTrue(c.exists());
        assertEquals(2, DeleteHelper.getInsatnce().getDeletePhoto().size());
        assertEquals(4, mediaRows());
    }

    @Test
    public void screenshotIsOfferedAndDeletedForEverOnlyWhenChosen() throws Exception {
        File shot = Device.photo("Pictures/Screenshots", "Screenshot_1.jpg", 240, 400, 0xFFEEEEEE, 2, CHRISTMAS);
        Activity main = Device.launch();
        // what the classification service stores for a photo it took for a screenshot
        DBManagerClassifiy.getInstance(main).insert_ClassificationPhoto(new ClassificationPhoto(shot.getAbsolutePath(),
                shot.length(), 7, String.valueOf(CHRISTMAS), "Unknown place", "Christmas", shot.getName(), "image/jpeg"));

        Activity clean = openClean(main);
        assertTrue(Device.texts(clean.getWindow().getDecorView()).contains(clean.getString(R.string.clean_shoot)));
        Activity choose = openCard(clean, 0);
        assertTrue(choose instanceof ChooseTypeActivity);
        RecyclerView grid = choose.findViewById(R.id.rv_clean);
        // a day header, the ad row, then the photo, chosen from the start
        PhotoUpImageItem offered = ((SimilarPhotoAdapter) grid.getAdapter()).getListData().get(2);
        assertEquals(shot.getAbsolutePath(), offered.getImagePath());
        assertEquals(choose.getString(R.string.selected) + " 1", title(choose));

        // the user unticks it: delete is refused
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Device.until(() -> title(choose).equals(choose.getString(R.string.selected) + " 0"));
        choose.findViewById(R.id.button_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((AppCompatActivity) choose).getSupportFragmentManager().findFragmentByTag("ConfirmDeleteFragment"));

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Device.until(() -> title(choose).equals(choose.getString(R.string.selected) + " 1"));
        choose.findViewById(R.id.button_clean).performClick();
        View dialog = confirmDialog(choose);
        ((CheckBox) dialog.findViewById(R.id.cb_move_to_bin)).setChecked(false);
        dialog.findViewById(R.id.btn_confirm).performClick();
        returnResult(clean, choose);

        assertFalse(shot.exists());
        assertFalse(new File(shot.getParentFile(), "." + shot.getName()).exists());
        assertTrue(DeleteHelper.getInsatnce().getDeletePhoto().isEmpty());
        assertFalse(DBManagerClassifiy.getInstance(main).exitPhoto(shot.getAbsolutePath()));
        assertEquals(0, mediaRows());
    }

    @Test
    public void theTotalToCleanAddsUpPastTwoGigabytes() throws Exception {
        File shot = Device.photo("Pictures/Screenshots", "Screenshot_1.jpg", 240, 400, 0xFFEEEEEE, 2, CHRISTMAS);
        Activity main = Device.launch();
        // a screenshot recorded at 3 GB, as a long screen capture may be
        DBManagerClassifiy.getInstance(main).insert_ClassificationPhoto(new ClassificationPhoto(shot.getAbsolutePath(),
                3_000_000_000L, 7, String.valueOf(CHRISTMAS), "Unknown place", "Christmas", shot.getName(), "image/jpeg"));

        Activity clean = openClean(main);
        assertEquals("3.00", ((TextView) clean.findViewById(R.id.clean_count)).getText().toString());
        assertEquals("GB", ((TextView) clean.findViewById(R.id.unit_count)).getText().toString());
    }

    @Test
    public void classificationServiceLeavesOneRowPerPhotoAndItsCsvFiles() throws Exception {
        File christmas = Device.photo("DCIM/Camera", "tree.jpg", 320, 240, 0xFF228B22, 1, CHRISTMAS);
        File plain = Device.photo("DCIM/Camera", "sea.jpg", 320, 240, 0xFF1E90FF, 4, CHRISTMAS + 10 * DAY);
        File dark = Device.photo("DCIM/Camera", "night.jpg", 240, 320, 0xFF101020, 7, CHRISTMAS + 20 * DAY);
        File downloaded = Device.photo("com.solvonex.albummanagement/CLOUDEDOWNLOAD", "cloud.jpg", 200, 200, 0xFFFF0000, 1, CHRISTMAS);
        Activity main = Device.launch();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            run(ImageClassService.class);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(events.types.contains(1));

        DBManagerClassifiy db = DBManagerClassifiy.getInstance(main);
        List<ClassificationPhoto> rows = db.queryList_ClassificationPhoto();
        Set<String> paths = new HashSet<>();
        for (ClassificationPhoto row : rows) {
            paths.add(row.getPath());
            assertTrue(row.getType() >= 0 && row.getType() <= 12);
            assertEquals(main.getString(R.string.no_local), row.getLocal());
        }
        assertEquals(3, rows.size());
        assertEquals(new HashSet<>(Arrays.asList(christmas.getAbsolutePath(), plain.getAbsolutePath(),
                dark.getAbsolutePath())), paths);
        assertFalse(paths.contains(downloaded.getAbsolutePath()));
        List<ClassificationPhoto> holiday = db.queryByHoliday("Christmas");
        assertEquals(1, holiday.size());
        assertEquals(christmas.getAbsolutePath(), holiday.get(0).getPath());

        File out = Device.folder("outputImagevalue");
        // one CSV per label, types 1 to 7 in this order
        String[] csvs = {"animal", "document", "food", "landscape", "multiperson", "selfiepersonal", "phonescreenshot"};
        for (int i = 0; i < csvs.length; i++) {
            String csv = new String(Files.readAllBytes(new File(out, csvs[i] + ".csv").toPath()), StandardCharsets.UTF_8);
            for (ClassificationPhoto row : rows) {
                if (row.getType() == i + 1) {
                    assertTrue(csvs[i] + " lists " + row.getPath(), csv.contains("," + row.getPath()));
                }
            }
        }

        // a second run classifies only what is new
        run(ImageClassService.class);
        assertEquals(3, db.queryList_ClassificationPhoto().size());

        // a white page with dark text lines is a document photo, offered under smart clean's text photos; a colour
        // photo with a light and a dark half (pale sky over dark water) is not
        int[][] lines = new int[10][];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new int[]{30, 40 + i * 32, 270, 46 + i * 32};
        }
        File text = page("text.jpg", lines);
        Bitmap lake = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        lake.eraseColor(0xFFAAD2F0);
        Paint water = new Paint();
        water.setColor(0xFF143264);
        new Canvas(lake).drawRect(0, 150, 400, 300, water);
        Device.photo("DCIM/Camera", "lake.jpg", lake, System.currentTimeMillis());
        run(ImageClassService.class);
        assertEquals(1, db.queryByType(2).size());
        assertEquals(text.getAbsolutePath(), db.queryByType(2).get(0).getPath());
        Activity clean = openClean(main);
        assertTrue(Device.texts(clean.getWindow().getDecorView()).contains(clean.getString(R.string.clean_text_photo)));
    }

    /** Collects the PermissionEvents posted while registered. */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(PermissionEvent event) {
            types.add(event.getType());
        }
    }

    /** Runs the service the program started (MainActivity once storage was granted) as the system would. */
    private static void run(Class<? extends android.app.IntentService> service) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
                return;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** A white 300x400 JPEG photo in DCIM/Camera with black rectangles {left, top, right, bottom}, indexed. */
    private static File page(String name, int[]... black) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int[] r : black) {
            canvas.drawRect(r[0], r[1], r[2], r[3], new Paint());
        }
        return Device.photo("DCIM/Camera", name, bitmap, System.currentTimeMillis());
    }

    private static long finger(File photo) {
        return SimilarDBManager.getInstance(RuntimeEnvironment.getApplication()).getSimilarPhoto(photo.getAbsolutePath()).getFinger();
    }

    private static Activity openClean(Activity main) throws InterruptedException {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_clean, 0);
        Activity clean = Device.next(main);
        assertTrue(clean instanceof CleanActivity);
        RecyclerView cards = clean.findViewById(R.id.rv_clean);
        Device.until(() -> cards.getAdapter().getItemCount() > 0);
        return clean;
    }

    private static Activity openCard(Activity clean, int position) throws InterruptedException {
        RecyclerView cards = clean.findViewById(R.id.rv_clean);
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity choose = Device.next(clean);
        RecyclerView grid = choose.findViewById(R.id.rv_clean);
        Device.until(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null);
        return choose;
    }

    private static String title(Activity choose) {
        return String.valueOf(((Toolbar) choose.findViewById(R.id.toolbar)).getTitle());
    }

    private static View confirmDialog(Activity choose) throws InterruptedException {
        FragmentManager fragments = ((AppCompatActivity) choose).getSupportFragmentManager();
        Device.until(() -> fragments.findFragmentByTag("ConfirmDeleteFragment") != null
                && fragments.findFragmentByTag("ConfirmDeleteFragment").getView() != null);
        return fragments.findFragmentByTag("ConfirmDeleteFragment").getView();
    }

    /** Hands the chooser's result back to the clean screen, as the system does when it finishes, and lets the delete run. */
    private static void returnResult(Activity clean, Activity choose) throws InterruptedException {
        assertTrue(choose.isFinishing());
        ShadowActivity from = shadowOf(choose);
        shadowOf(clean).receiveResult(new Intent(clean, choose.getClass()), from.getResultCode(), from.getResultIntent());
        // the delete has run when the clean screen shows its "finished" dialog
        FragmentManager fragments = ((AppCompatActivity) clean).getSupportFragmentManager();
        Device.until(() -> fragments.findFragmentByTag("stone") != null);
    }

    /** How many of the photos went to the bin (renamed to ".name", gone from their place). */
    private static int hiddenInBin(File... photos) {
        int n = 0;
        for (File photo : photos) {
            File hidden = new File(photo.getParentFile(), "." + photo.getName());
            if (!photo.exists() && hidden.exists()) {
                n++;
            }
        }
        return n;
    }

    private static int mediaRows() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
