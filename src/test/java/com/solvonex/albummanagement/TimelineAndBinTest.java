package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.ui.activity.RecentlyLookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timeline tab's select mode (long-press, select all/none, delete to the recycle bin, share, move to a new album)
 * and the recycle bin (list, restore, delete for ever, the one-item viewer), from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineAndBinTest {

    private File a;
    private File b;
    private File c;

    @Before
    public void photos() throws Exception {
        long t = System.currentTimeMillis() - 3_600_000;
        a = Device.photo("DCIM/Camera", "a.jpg", 320, 240, Color.RED, 1, t);
        b = Device.photo("DCIM/Camera", "b.jpg", 320, 240, Color.GREEN, 2, t - 1000);
        c = Device.photo("DCIM/Camera", "c.jpg", 320, 240, Color.BLUE, 3, t - 2000);
    }

    @Test
    public void timelineShowsPhotosAndVideosByDayAndTheBarScrollsIt() throws Exception {
        long earlier = System.currentTimeMillis() - 3 * 86_400_000L;
        List<String> older = new ArrayList<>();
        File video = Device.video("Movies", "v.mp4", 2, earlier);
        older.add(video.getPath());
        for (int i = 0; i < 9; i++) {
            older.add(Device.photo("Pictures", "p" + i + ".jpg", 160, 120, Color.GRAY, i, earlier - 1000 * (i + 1)).getPath());
        }
        Activity main = Device.launch();
        RecyclerView timeline = main.findViewById(R.id.rv_photo);

        List<String> expected = new ArrayList<>(Arrays.asList(a.getPath(), b.getPath(), c.getPath()));
        expected.addAll(older);
        assertEquals(expected, paths(timeline));
        SimpleDateFormat day = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US);
        View videoRow = itemView(timeline, video.getPath());
        assertEquals("00:02", ((TextView) videoRow.findViewById(R.id.tv_item_photo_main_video_duration)).getText().toString());
        List<String> texts = Device.texts(timeline);
        int today = texts.indexOf(day.format(new Date(a.lastModified())));
        assertTrue(texts.toString(), today >= 0 && today < texts.indexOf(day.format(new Date(earlier))));

        SeekBar bar = main.findViewById(R.id.seekBar_main_scrollThumb);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax(), true);
        Device.settle();
        GridLayoutManager grid = (GridLayoutManager) timeline.getLayoutManager();
        assertEquals(timeline.getAdapter().getItemCount() - 1, grid.findLastVisibleItemPosition());
        assertTrue(grid.findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void twoSelectedPhotosGoToTheRecycleBinAndItListsThem() throws Exception {
        Activity main = Device.launch();
        deleteFromTimeline(main, a, b);

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(hidden(a).exists());
        assertTrue(hidden(b).exists());
        assertEquals(Arrays.asList(c.getPath()), mediaRows(main));
        assertEquals(Arrays.asList(c.getPath()), paths(main.findViewById(R.id.rv_photo)));

        Activity bin = openBin(main);
        assertTrue(Device.texts(bin.getWindow().getDecorView()).contains("Recently deleted"));
        List<String> listed = paths(bin.findViewById(R.id.rv_photo));
        Collections.sort(listed);
        assertEquals(Arrays.asList(hidden(a).getPath(), hidden(b).getPath()), listed);
    }

    @Test
    public void binRestoresOneAndDeletesTheOtherForEver() throws Exception {
        File redA = Device.photo("Pictures", "red.a.jpg", 320, 240, Color.RED, 4, a.lastModified() - 3000);
        Activity main = Device.launch();
        deleteFromTimeline(main, a, b, redA);
        Activity bin = openBin(main);
        RecyclerView binList = bin.findViewById(R.id.rv_photo);

        itemView(binList, hidden(a).getPath()).performLongClick();
        Device.settle();
        bin.findViewById(R.id.ll_restore).performClick();
        confirm();
        Device.settle();
        assertTrue(a.exists());
        assertFalse(hidden(a).exists());
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), mediaRows(main));
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), paths(main.findViewById(R.id.rv_photo)));
        List<String> binned = Arrays.asList(hidden(b).getPath(), hidden(redA).getPath());
        List<String> listed = paths(binList);
        Collections.sort(listed);
        assertEquals(binned, listed);
        // restoring a.jpg keeps the record of .red.a.jpg, whose name holds ".a.jpg"
        List<String> records = pathsOf(DeleteHelper.getInsatnce().getDeletePhoto());
        Collections.sort(records);
        assertEquals(binned, records);

        // delete for ever leaves the timeline behind the bin as it was, with no dialog of its own
        List<AlbumBean> timeline = items(main.findViewById(R.id.rv_photo));
        int mainFragments = ((FragmentActivity) main).getSupportFragmentManager().getFragments().size();
        itemView(binList, hidden(b).getPath()).performLongClick();
        Device.settle();
        bin.findViewById(R.id.ll_delete).performClick();
        confirm();
        Device.settle();
        assertFalse(hidden(b).exists());
        assertFalse(b.exists());
        assertEquals(Arrays.asList(hidden(redA).getPath()), pathsOf(DeleteHelper.getInsatnce().getDeletePhoto()));
        assertEquals(timeline, items(main.findViewById(R.id.rv_photo)));
        assertEquals(mainFragments, ((FragmentActivity) main).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void binViewerShowsTheBinAndRestoresTheShownItem() throws Exception {
        File redA = Device.photo("Pictures", "red.a.jpg", 320, 240, Color.RED, 4, a.lastModified() - 3000);
        Activity main = Device.launch();
        deleteFromTimeline(main, a, b);
        Activity bin = openBin(main);
        RecyclerView binList = bin.findViewById(R.id.rv_photo);

        itemView(binList, hidden(a).getPath()).performClick();
        Activity first = Device.next(bin);
        first.finish();
        itemView(binList, hidden(a).getPath()).performClick();
        Activity look = Device.next(bin);
        assertEquals(RecentlyLookActivity.class, look.getClass());
        ViewPager pager = look.findViewById(R.id.vp_preview);
        // opened twice, the viewer still pages over the two binned photos only
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(Device.texts(look.getWindow().getDecorView()).contains(".a.jpg"));
        deleteFromTimeline(main, redA);

        look.findViewById(R.id.ll_restore).performClick();
        confirm();
        Device.settle();
        assertTrue(a.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(Arrays.asList(hidden(b).getPath()), paths(binList));
        // restoring a.jpg keeps the record of .red.a.jpg, whose name holds ".a.jpg"
        assertEquals(Arrays.asList(hidden(b).getPath(), hidden(redA).getPath()), pathsOf(DeleteHelper.getInsatnce().getDeletePhoto()));
        // restoring the last one closes the viewer
        look.findViewById(R.id.ll_restore).performClick();
        confirm();
        Device.settle();
        assertTrue(b.exists());
        assertTrue(look.isFinishing());
    }

    @Test
    public void selectAllThenNoneAndDeleteWithNothingChosenKeepsEverything() throws Exception {
        Activity main = Device.launch();
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        itemView(timeline, a.getPath()).performLongClick();
        Device.settle();
        View top = main.findViewById(R.id.layout_top_title);
        assertTrue(Device.texts(top).contains("Selected 1"));
        itemView(timeline, a.getPath());
        assertTrue(Device.texts(timeline).contains("Select")); // the day is partly chosen
        top.findViewById(R.id.fl_global_title_right).performClick();
        assertTrue(Device.texts(top).contains("Selected 3"));
        itemView(timeline, a.getPath());
        assertTrue(Device.texts(timeline).contains("Cancel"));
        top.findViewById(R.id.fl_global_title_right).performClick();
        assertTrue(Device.texts(top).contains("Selected 0"));

        int dialogs = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.layout_below_title).findViewById(R.id.tv_global_title_center).performClick();
        Device.settle();
        assertEquals("Please choose a photo", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(a.exists() && b.exists() && c.exists());
        assertEquals(Arrays.asList(a.getPath(), b.getPath(), c.getPath()), paths(timeline));
    }

    @Test
    public void shareSendsTheChosenFilesAndTheSelectionGoesOn() throws Exception {
        Activity main = Device.launch();
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        itemView(timeline, a.getPath()).performLongClick();
        Device.settle();
        View cView = itemView(timeline, c.getPath());
        cView.findViewById(R.id.fl_item_photo_main_select).performClick();
        main.findViewById(R.id.layout_below_title).findViewById(R.id.fl_global_title_left).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> sent = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            try (Cursor cursor = main.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                sent.add(cursor.getString(0));
            }
        }
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), sent);

        // back from the share sheet, the photos shown are still the ones chosen
        cView.findViewById(R.id.fl_item_photo_main_select).performClick();
        assertTrue(Device.texts(main.findViewById(R.id.layout_top_title)).contains("Selected 1"));
    }

    @Test
    public void moveTakesTheChosenPhotoIntoANewAlbum() throws Exception {
        Activity main = Device.launch();
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        itemView(timeline, b.getPath()).performLongClick();
        Device.settle();
        main.findViewById(R.id.layout_below_title).findViewById(R.id.fl_global_title_right).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        nameDialog.findViewById(R.id.ok).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        ((EditText) nameDialog.findViewById(R.id.et_enter_floder_name)).setText("Trip");
        nameDialog.findViewById(R.id.ok).performClick();
        Device.settle();

        File moved = new File(Environment.getExternalStorageDirectory(), "com.solvonex.albummanagement/Trip/b.jpg");
        assertTrue(moved.exists());
        assertFalse(b.exists());
        assertTrue(paths(timeline).contains(moved.getPath()));
        assertFalse(paths(timeline).contains(b.getPath()));
        assertEquals(Arrays.asList(a.getPath(), c.getPath(), moved.getPath()), mediaRows(main));
    }

    // --- the user's steps and what the device holds

    /** Long-presses the first photo, ticks the others, taps Delete and confirms; the photos left keep their day header. */
    private static void deleteFromTimeline(Activity main, File first, File... more) throws InterruptedException {
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        itemView(timeline, first.getPath()).performLongClick();
        Device.settle();
        for (File f : more) {
            itemView(timeline, f.getPath()).findViewById(R.id.fl_item_photo_main_select).performClick();
        }
        main.findViewById(R.id.layout_below_title).findViewById(R.id.tv_global_title_center).performClick();
        List<Boolean> headed = new ArrayList<>();
        timeline.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headed.add(items(timeline).stream().anyMatch(x -> x.getPath() == null && !x.isAd() && x.getFlag() != 4));
            }
        });
        confirm();
        Device.settle();
        assertFalse(headed.isEmpty() || headed.contains(false));
    }

    private static Activity openBin(Activity main) throws InterruptedException {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_recycle_bin, 0);
        return Device.next(main);
    }

    /** Taps the positive button of the dialog on top (platform or support AlertDialog). */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static File hidden(File f) {
        return new File(f.getParentFile(), "." + f.getName());
    }

    @SuppressWarnings("unchecked")
    private static List<AlbumBean> items(RecyclerView list) {
        return new ArrayList<>(((BaseRecyclerAdapter<AlbumBean, ?>) list.getAdapter()).getAllItems());
    }

    @SuppressWarnings("unchecked")
    private static List<String> paths(RecyclerView list) {
        return pathsOf(((BaseRecyclerAdapter<AlbumBean, ?>) list.getAdapter()).getAllItems());
    }

    private static List<String> pathsOf(List<AlbumBean> beans) {
        List<String> out = new ArrayList<>();
        for (AlbumBean bean : beans) {
            if (bean.getPath() != null) {
                out.add(bean.getPath());
            }
        }
        return out;
    }

    /** The view of the row showing {@code path}, laid out as on the screen. */
    @SuppressWarnings("unchecked")
    private static View itemView(RecyclerView list, String path) {
        List<AlbumBean> items = ((BaseRecyclerAdapter<AlbumBean, ?>) list.getAdapter()).getAllItems();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(items.get(i).getPath())) {
                position = i;
            }
        }
        assertTrue("not listed: " + path, position >= 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> mediaRows(Activity activity) {
        List<String> out = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATA)) {
            while (cursor.moveToNext()) {
                out.add(cursor.getString(0));
            }
        }
        return out;
    }
}
