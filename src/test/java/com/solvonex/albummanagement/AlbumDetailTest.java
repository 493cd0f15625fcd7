package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.ui.activity.AlbumActivity;
import com.solvonex.albummanagement.ui.activity.PreviewActivity;
import com.solvonex.albummanagement.ui.fragment.AddPhotoFragmentFloder;
import com.solvonex.albummanagement.ui.fragment.AlbumFragment;
import com.solvonex.albummanagement.ui.fragment.FolderListFragmentFloder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.solvonex.albummanagement.AlbumTabTest.DAY;
import static com.solvonex.albummanagement.AlbumTabTest.contentRows;
import static com.solvonex.albummanagement.AlbumTabTest.firstContent;
import static com.solvonex.albummanagement.AlbumTabTest.fragment;
import static com.solvonex.albummanagement.AlbumTabTest.indexed;
import static com.solvonex.albummanagement.AlbumTabTest.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All albums, an album's grid by day (preview, delete, add, slideshow) and making a new album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {

    private Activity main;

    /** Photos in DCIM/Camera (a three days old, b one day old) and Pictures/Trip (c, two days old). */
    /** The screens of one test stay subscribed to the process-wide bus; the next test gets a new one. */
    @Before
    public void twoFolders() throws Exception {
        long now = System.currentTimeMillis();
        Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, now - 3 * DAY);
        Device.photo("DCIM/Camera", "b.jpg", 64, 48, Color.GREEN, 2, now - DAY);
        Device.photo("Pictures/Trip", "c.jpg", 64, 48, Color.BLUE, 3, now - 2 * DAY);
        // the device's player: it plays any track it is given, for 4 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        main = Device.launch();
        main.findViewById(R.id.tab_albums).performClick();
    }

    @Test
    public void moreListsTheAlbumsAndOneOpensByDayWithItsPreview() throws Exception {
        Activity albums = more();
        assertEquals(Arrays.asList("Camera", "Trip"), titles(albums));

        RecyclerView list = albums.findViewById(R.id.recycleview);
        list.getChildAt(0).performClick();
        Activity detail = Device.next(albums);
        RecyclerView grid = detail.findViewById(R.id.rv_story_detail);
        assertEquals("Camera", ((TextView) detail.findViewById(R.id.tv_global_title_center)).getText().toString());
        assertEquals(2, contentRows(grid));
        assertEquals(2, Device.texts(grid).stream().filter(t -> t.matches("\\w+day, .*")).count());

        View cell = firstContent(grid);
        cell.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("position").endsWith("/DCIM/Camera/b.jpg"));
    }

    @Test
    public void theAlbumGridMovesTheChosenPhotoToTheBin() throws Exception {
        Activity detail = cameraFromItsCard();
        // the album reloads only once the chosen photo (b.jpg, the newest) has left its folder
        File b = new File(Device.folder("DCIM/Camera"), "b.jpg");
        List<Boolean> stillThereAtReload = new CopyOnWriteArrayList<>();
        RxBus.getInstance().tObservable().subscribe(o -> {
            if ("UPDATE_ALBUM".equals(((RxBusBean) o).getIntent())) {
                stillThereAtReload.add(b.exists());
            }
        });
        firstContent(detail.findViewById(R.id.rv_story_detail)).performLongClick();
        detail.findViewById(R.id.layout_below_title).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();

        assertEquals(Arrays.asList(".b.jpg", "a.jpg"), sorted(Device.folder("DCIM/Camera").list()));
        assertEquals(1, DeleteHelper.getInsatnce().getDeletePhoto().size());
        assertEquals(1, indexed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera"));
        assertEquals(1, contentRows(detail.findViewById(R.id.rv_story_detail)));
        assertEquals(Arrays.asList(false), stillThereAtReload);
    }

    @Test
    public void theSlideshowShowsTheAlbumToAnAssetTrack() throws Exception {
        Activity detail = cameraFromItsCard();
        RecyclerView grid = detail.findViewById(R.id.rv_story_detail);
        grid.getChildAt(0).findViewById(R.id.iv_play).performClick();
        Activity show = Device.next(detail);

        assertNotNull(((ImageView) show.findViewById(R.id.iv_content)).getDrawable());
        MediaPlayer player = ReflectionHelpers.getField(show, "mMediaPlayer");
        assertTrue(player.isPlaying());
        show.findViewById(R.id.iv_play).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void addPhotosFromAnAlbumCopiesThemIntoItsFolder() throws Exception {
        Activity detail = cameraFromItsCard();
        detail.findViewById(R.id.iv_global_title_right).performClick();
        Activity picker = Device.next(detail);
        View photos = fragment(picker, AddPhotoFragmentFloder.class).getView();
        File b = new File(Device.folder("DCIM/Camera"), "b.jpg");
        long size = b.length();
        choose(photos.findViewById(R.id.rv_photo), 0, 1); // newest first: b (already in the album), c, a
        photos.findViewById(R.id.tv_add_photo).performClick();
        Device.settle();

        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), sorted(Device.folder("DCIM/Camera").list()));
        assertEquals(size, b.length());
        assertEquals(3, indexed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAlbumFromTwoPhotosIsCopiedIndexedAndListed() throws Exception {
        Activity albums = more();
        albums.findViewById(R.id.add).performClick();
        Activity picker = Device.next(albums);
        View photos = fragment(picker, AddPhotoFragmentFloder.class).getView();
        choose(photos.findViewById(R.id.rv_photo), 0, 1);

        photos.findViewById(R.id.tv_add_photo).performClick();
        nameTheAlbum("  ");
        assertEquals(main.getString(R.string.not_input), ShadowToast.getTextOfLatestToast());
        File party = new File(Device.folder("com.solvonex.albummanagement"), "Party");
        assertFalse(party.exists());

        photos.findViewById(R.id.tv_add_photo).performClick();
        nameTheAlbum("Party");
        Device.settle();
        assertEquals(Arrays.asList("b.jpg", "c.jpg"), sorted(party.list()));
        assertEquals(2, indexed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "com.solvonex.albummanagement/Party"));
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("Party", "Camera", "Trip"), titles(albums));
    }

    @Test
    public void theFoldersTabCopiesAFolderIntoANewAlbum() throws Exception {
        Activity albums = more();
        albums.findViewById(R.id.add).performClick();
        Activity picker = Device.next(albums);
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(1);
        Device.settle();
        RecyclerView folders = fragment(picker, FolderListFragmentFloder.class).getView().findViewById(R.id.rv_cloud_list);
        assertTrue(Device.texts(folders).containsAll(Arrays.asList("Camera", "2", "Trip", "1")));
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (Device.texts(folders.getChildAt(i)).contains("Camera")) {
                folders.getChildAt(i).performClick();
            }
        }
        Activity files = Device.next(picker);
        choose(files.findViewById(R.id.rv_photo), 0, 1);
        View add = files.findViewById(R.id.layout_below_title_sort);
        assertEquals(Arrays.asList("Add files"), Device.texts(add));

        add.performClick();
        nameTheAlbum("");
        assertEquals(main.getString(R.string.not_input), ShadowToast.getTextOfLatestToast());
        add.performClick();
        nameTheAlbum("Best");
        Device.settle();
        File best = new File(Device.folder("com.solvonex.albummanagement"), "Best");
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), sorted(best.list()));
        assertEquals(2, indexed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "com.solvonex.albummanagement/Best"));
        assertEquals(AlbumActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity more() throws InterruptedException {
        fragment(main, AlbumFragment.class).getView().findViewById(R.id.more).performClick();
        return Device.next(main);
    }

    /** The Camera album opened from its card on the albums tab (the first card: its b.jpg is the newest). */
    private Activity cameraFromItsCard() throws InterruptedException {
        fragment(main, AlbumFragment.class).getView().findViewById(R.id.album_layout1_iv).performClick();
        Activity detail = Device.next(main);
        assertEquals("Camera", ((TextView) detail.findViewById(R.id.tv_global_title_center)).getText().toString());
        return detail;
    }

    private static java.util.List<String> titles(Activity albums) {
        RecyclerView list = albums.findViewById(R.id.recycleview);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_story_title)).getText().toString());
        }
        return titles;
    }

    /** Taps the select marks of the given photo cells of a picker grid (0 is its first photo). */
    private static void choose(RecyclerView grid, int... cells) {
        java.util.List<View> marks = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View mark = grid.getChildAt(i).findViewById(R.id.fl_item_photo_main_select);
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                marks.add(mark);
            }
        }
        for (int cell : cells) {
            marks.get(cell).performClick();
        }
    }

    private static void nameTheAlbum(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_floder_name)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
    }
}
