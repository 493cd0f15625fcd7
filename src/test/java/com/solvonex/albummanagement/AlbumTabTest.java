package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.ui.activity.RecentDeleteActivity;
import com.solvonex.albummanagement.ui.fragment.AlbumFragment;
import com.solvonex.albummanagement.ui.fragment.SortFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The albums and sort tabs: the folder cards with rename and delete to the bin, the category grid and its lists, the counts. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabTest {

    static final long DAY = 24L * 3600 * 1000;

    /** A 1x1 GIF. */
    static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, 0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1,
            0, 0x3b};

    /** The screens of one test stay subscribed to the process-wide bus; the next test gets a new one. */
    @Test
    public void theTabShowsBothFoldersAndRenamesOne() throws Exception {
        View tab = albumsTabWithTwoFolders();
        assertEquals(Arrays.asList("Albums", "More", "Trip", "Camera"), Device.texts(tab));

        tab.findViewById(R.id.album_layout2_menu).performClick();
        popupButton(R.id.rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_floder_name)).setText("Holiday");
        dialog.findViewById(R.id.ok).performClick();
        Device.settle();

        assertFalse(new File(Device.folder("DCIM"), "Camera").exists());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), sorted(new File(Device.folder("DCIM"), "Holiday").list()));
        assertEquals(2, indexed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Holiday"));
        assertEquals("Holiday", ((TextView) tab.findViewById(R.id.album_layout2_name)).getText().toString());
    }

    @Test
    public void deletingAFolderMovesItsPhotosToTheBin() throws Exception {
        View tab = albumsTabWithTwoFolders();
        // a file that is not a photo is no photo in the bin
        new FileOutputStream(new File(Device.folder("DCIM/Camera"), "notes.txt")).close();
        tab.findViewById(R.id.album_layout2_menu).performClick();
        popupButton(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Device.settle();

        assertFalse(new File(Device.folder("DCIM"), "Camera").exists());
        List<String> bin = new ArrayList<>();
        for (AlbumBean bean : DeleteHelper.getInsatnce().getDeletePhoto()) {
            bin.add(bean.getPath());
        }
        File hidden = new File(Device.folder("DCIM"), ".Camera");
        assertEquals(sorted(new File(hidden, ".a.jpg").getPath(), new File(hidden, ".b.jpg").getPath()), sorted(bin.toArray(new String[0])));
        assertEquals(0, indexed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.album_layout1_card).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.album_layout2_card).getVisibility());
    }

    @Test
    public void categoryCardsCountTheirItemsAndOpenTheirLists() throws Exception {
        long now = System.currentTimeMillis();
        File cat = Device.photo("DCIM/Camera", "cat.jpg", 64, 48, Color.RED, 1, now - DAY);
        File gif = new File(Device.folder("Download"), "fun.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write(GIF);
        }
        Device.mediaStore().scan(gif);
        Device.video("DCIM/Camera", "v.mp4", 1, now - DAY);
        // what the classifier service leaves for a photo of an animal (type 1)
        DBManagerClassifiy.getInstance(RuntimeEnvironment.getApplication()).insert_ClassificationPhoto(new ClassificationPhoto(
                cat.getPath(), cat.length(), 1, String.valueOf(now - DAY), null, null, "cat.jpg", "image/jpeg"));
        Activity main = Device.launch();
        main.findViewById(R.id.tab_albums).performClick();
        RecyclerView grid = fragment(main, AlbumFragment.class).getView().findViewById(R.id.recycleview);
        assertEquals(Arrays.asList("Animals", "1", "Gif", "1", "Video", "1"), Device.texts(grid));

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.im_album).performClick();
            Activity list = Device.next(main);
            RecyclerView rv = list.findViewById(R.id.rv_photo);
            opened.add(((TextView) list.findViewById(R.id.tv_global_title_center)).getText() + " " + contentRows(rv));
        }
        assertEquals(Arrays.asList("Animals 1", "GIFs 1", "Videos 1"), opened);
    }

    @Test
    public void aCategoryMovesTheChosenVideoToTheBinFromTheListAndFromThePreview() throws Exception {
        long now = System.currentTimeMillis();
        Device.video("DCIM/Camera", "v.mp4", 1, now - DAY);
        Device.video("DCIM/Camera", "w.mp4", 1, now - 2 * DAY);
        Device.video("DCIM/Camera", "x.mp4", 1, now - 3 * DAY);
        Device.video("DCIM/Camera", "y.mp4", 1, now - 4 * DAY);
        Activity main = Device.launch();
        main.findViewById(R.id.tab_albums).performClick();
        RecyclerView grid = fragment(main, AlbumFragment.class).getView().findViewById(R.id.recycleview);
        grid.getChildAt(0).findViewById(R.id.im_album).performClick();
        Activity videos = Device.next(main);

        firstContent(videos.findViewById(R.id.rv_photo)).performLongClick();
        videos.findViewById(R.id.layout_below_title_sort).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();

        assertEquals(Arrays.asList(".v.mp4", "w.mp4", "x.mp4", "y.mp4"), sorted(Device.folder("DCIM/Camera").list()));
        assertEquals(1, DeleteHelper.getInsatnce().getDeleteVideo().size());
        assertEquals(3, indexed(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera"));
        assertEquals(3, contentRows(videos.findViewById(R.id.rv_photo)));

        // the preview deletes the shown video and names the next one
        firstContent(videos.findViewById(R.id.rv_photo)).performClick();
        Activity preview = Device.next(videos);
        assertEquals("w.mp4", ((TextView) preview.findViewById(R.id.tv_global_title_center)).getText().toString());
        preview.findViewById(R.id.fl_preview_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals(Arrays.asList(".v.mp4", ".w.mp4", "x.mp4", "y.mp4"), sorted(Device.folder("DCIM/Camera").list()));
        assertEquals("x.mp4", ((TextView) preview.findViewById(R.id.tv_global_title_center)).getText().toString());

        // deleting the last page takes that video off the grid behind, not the page before it
        ((ViewPager) preview.findViewById(R.id.vp_preview)).setCurrentItem(1);
        preview.findViewById(R.id.fl_preview_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals(1, contentRows(videos.findViewById(R.id.rv_photo)));
        firstContent(videos.findViewById(R.id.rv_photo)).performClick();
        assertEquals("x.mp4", ((TextView) Device.next(videos).findViewById(R.id.tv_global_title_center)).getText().toString());
    }

    @Test
    public void theSortTabCountsEachKindAndOpensOnlyWhatHasItems() throws Exception {
        long now = System.currentTimeMillis();
        File cat = Device.photo("DCIM/Camera", "cat.jpg", 64, 48, Color.RED, 1, now - DAY);
        File old = Device.photo("DCIM/Camera", "old.jpg", 64, 48, Color.GREEN, 2, now - DAY);
        Device.video("DCIM/Camera", "v.mp4", 1, now - DAY);
        AlbumBean binned = new AlbumBean();
        binned.setPath(old.getPath());
        DeleteHelper.getInsatnce().deletePhotoToBin(RuntimeEnvironment.getApplication(), binned, now);
        Activity main = Device.launch();
        main.findViewById(R.id.tab_sort).performClick();
        Device.settle();
        View tab = fragment(main, SortFragment.class).getView();
        // before any photo is classified the counts show; only the category row waits
        assertEquals(Arrays.asList("Albums", "1", "GIFs", "0", "Videos", "1", "Recently deleted", "1"), Device.texts(tab));
        DBManagerClassifiy.getInstance(RuntimeEnvironment.getApplication()).insert_ClassificationPhoto(new ClassificationPhoto(
                cat.getPath(), cat.length(), 1, String.valueOf(now - DAY), null, null, "cat.jpg", "image/jpeg"));
        main.findViewById(R.id.tab_albums).performClick();
        main.findViewById(R.id.tab_sort).performClick();
        Device.settle();
        assertEquals(Arrays.asList("Albums", "1", "GIFs", "0", "Videos", "1", "Recently deleted", "1", "Animals", "1"),
                Device.texts(tab));

        // the tiles take one tap per frame
        tab.findViewById(R.id.im_gif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_resource_files), ShadowToast.getTextOfLatestToast());
        assertNull(Device.nextStarted(main));
        tab.findViewById(R.id.im_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, Device.nextStarted(main).getIntExtra("image_8_gif_9_video_10", 0));
        tab.findViewById(R.id.im_recent_del).performClick();
        Intent bin = Device.nextStarted(main);
        assertEquals(RecentDeleteActivity.class.getName(), bin.getComponent().getClassName());
        assertEquals(25, bin.getIntExtra("image_8_gif_9_video_10", 0));
    }

    /** Photos in DCIM/Camera (a, b, three days old) and Pictures/Trip (c, a day old); the albums tab shown. */
    private static View albumsTabWithTwoFolders() throws Exception {
        long now = System.currentTimeMillis();
        Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, now - 3 * DAY);
        Device.photo("DCIM/Camera", "b.jpg", 64, 48, Color.GREEN, 2, now - 3 * DAY);
        Device.photo("Pictures/Trip", "c.jpg", 64, 48, Color.BLUE, 3, now - DAY);
        Activity main = Device.launch();
        main.findViewById(R.id.tab_albums).performClick();
        return fragment(main, AlbumFragment.class).getView();
    }

    private static View popupButton(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first photo/video cell of a grid. */
    static View firstContent(RecyclerView rv) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.iv_item_photo) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no photo cell");
    }

    /** Rows of a grid that show a photo or video (not the day titles, header or ads). */
    static int contentRows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            n += rv.getChildAt(i).findViewById(R.id.iv_item_photo) != null ? 1 : 0;
        }
        return n;
    }

    /** Media-store rows whose file lies below the external-storage folder {@code path}. */
    static int indexed(Uri table, String path) {
        String dir = new File(Device.folder(""), path).getAbsolutePath();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns.DATA + " LIKE ?",
                new String[]{dir + "/%"}, null)) {
            return c.getCount();
        }
    }

    static List<String> sorted(String... names) {
        List<String> list = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        list.sort(null);
        return list;
    }
}
