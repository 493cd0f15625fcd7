package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.cloud.activity.CloudDriveActivity;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.ui.activity.FavoriteActivity;
import com.solvonex.albummanagement.ui.activity.ImageProcessActivity;
import com.solvonex.albummanagement.ui.activity.PlayVideoActivity;
import com.solvonex.albummanagement.ui.activity.PreviewActivity;
import com.solvonex.albummanagement.ui.activity.SortItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview opened from the timeline (pager, share, favorite, delete to the bin, details, play a video, the buttons
 * that hand on to the editor, the cloud and the vault) and the favorites lists (drawer and albums tab).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewAndFavoritesTest {

    private File a;
    private File b;
    private File v;

    @Before
    public void media() throws Exception {
        long t = System.currentTimeMillis() - 3_600_000;
        a = Device.photo("DCIM/Camera", "a.jpg", 320, 240, Color.RED, 1, t);
        b = Device.photo("DCIM/Camera", "b.jpg", 320, 240, Color.GREEN, 2, t - 1000);
        v = Device.video("DCIM/Camera", "v.mp4", 1, t - 2000);
    }

    @Test
    public void swipeFavoriteAndFindItInFavorites() throws Exception {
        Activity main = Device.launch();
        Activity preview = open(main, a);
        ViewPager pager = preview.findViewById(R.id.vp_preview);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("a.jpg", title(preview));
        pager.setCurrentItem(1);
        assertEquals("b.jpg", title(preview));

        preview.findViewById(R.id.fl_preview_favorite).performClick();
        assertEquals(Arrays.asList(b.getPath()), favorites());
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        Activity list = Device.next(main);
        assertEquals(FavoriteActivity.class, list.getClass());
        assertEquals(Arrays.asList(b.getPath()), listed(list.findViewById(R.id.rv_favorite)));

        // the heart again takes it out
        preview.findViewById(R.id.fl_preview_favorite).performClick();
        assertTrue(favorites().isEmpty());

        // from a favorite to one that is not, one tap on the heart takes it in
        preview.findViewById(R.id.fl_preview_favorite).performClick();
        pager.setCurrentItem(0);
        preview.findViewById(R.id.fl_preview_favorite).performClick();
        assertTrue(favorites().contains(a.getPath()));
    }

    @Test
    public void albumsTabFavoritesCardOpensTheFavoritesList() throws Exception {
        Activity main = Device.launch();
        Activity preview = open(main, b);
        preview.findViewById(R.id.fl_preview_favorite).performClick();
        preview.finish();

        Activity again = Device.launch();
        RecyclerView cards = again.findViewById(R.id.recycleview);
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 3000);
        View card = null;
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View row = cards.findViewHolderForAdapterPosition(i).itemView;
            if ("Favorites".contentEquals(((TextView) row.findViewById(R.id.tv_sort_album_name)).getText())) {
                card = row;
            }
        }
        assertNotNull("no favorites card", card);
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_sort_album_number)).getText().toString());
        card.findViewById(R.id.im_album).performClick();
        Activity list = Device.next(again);
        assertEquals(SortItemActivity.class, list.getClass());
        assertTrue(Device.texts(list.getWindow().getDecorView()).contains("Favorites"));
        assertEquals(Arrays.asList(b.getPath()), listed(list.findViewById(R.id.rv_photo)));
    }

    @Test
    public void shareSendsTheShownFile() throws Exception {
        Activity main = Device.launch();
        Activity preview = open(main, b);
        preview.findViewById(R.id.fl_preview_share).performClick();

        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream shared = preview.getContentResolver().openInputStream(stream);
             InputStream file = new FileInputStream(b)) {
            assertArrayEquals(file.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void deleteMovesTheShownPhotoToTheBin() throws Exception {
        Activity main = Device.launch();
        Activity preview = open(main, a);
        preview.findViewById(R.id.fl_preview_favorite).performClick();
        preview.findViewById(R.id.fl_preview_delete).performClick();
        confirm();
        Device.settle();

        File binned = new File(a.getParentFile(), ".a.jpg");
        assertFalse(a.exists());
        assertTrue(binned.exists());
        assertEquals(Arrays.asList(b.getPath()), imageRows(main));
        assertEquals(Arrays.asList(binned.getPath()), paths(DeleteHelper.getInsatnce().getDeletePhoto()));
        assertTrue(favorites().isEmpty());
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.vp_preview)).getAdapter().getCount());
        assertFalse(listed(main.findViewById(R.id.rv_photo)).contains(a.getPath()));
        assertEquals("b.jpg", title(preview));
    }

    @Test
    public void deletingTheOnlyItemLeftClosesThePreview() throws Exception {
        Activity main = Device.launch();
        Activity preview = open(main, a);
        for (int i = 0; i < 3; i++) {
            preview.findViewById(R.id.fl_preview_delete).performClick();
            confirm();
            Device.settle();
        }
        assertTrue(preview.isFinishing());
    }

    @Test
    public void detailsPlayAndTheButtonsThatHandOn() throws Exception {
        Activity main = Device.launch();
        Activity preview = open(main, a);

        preview.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete).performClick();
        List<String> details = Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(details.toString(), details.contains("Path: " + a.getPath()));
        assertTrue(details.toString(), details.contains("Size: " + com.solvonex.albummanagement.util.FileUtil.fileSize(a.length())));
        ShadowDialog.getLatestDialog().dismiss();

        preview.findViewById(R.id.fl_preview_image_process).performClick();
        assertEquals(ImageProcessActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        preview.findViewById(R.id.iv_cloud).performClick();
        Intent cloud = shadowOf(preview).getNextStartedActivity();
        assertEquals(CloudDriveActivity.class.getName(), cloud.getComponent().getClassName());
        assertTrue(cloud.getBooleanExtra("isFromPreview", false));

        ViewPager pager = preview.findViewById(R.id.vp_preview);
        pager.setCurrentItem(2);
        assertEquals("v.mp4", title(preview));
        View play = preview.findViewById(R.id.iv_preview_start_video);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Activity player = Device.next(preview);
        assertEquals(PlayVideoActivity.class, player.getClass());
        assertEquals(v.getPath(), player.getIntent().getStringExtra("path"));

        // "more" -> hide puts the shown photo into the vault and the pager moves on
        pager.setCurrentItem(0);
        preview.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rename).performClick();
        confirm();
        Device.settle();
        assertFalse(a.exists());
        assertTrue(new File(a.getParentFile(), ".a.jpg").exists());
        assertEquals(2, pager.getAdapter().getCount());
    }

    // --- the user's steps and what the device holds

    /** Taps the photo on the timeline and returns the preview it opens. */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity main, File photo) throws InterruptedException {
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        List<AlbumBean> items = ((BaseRecyclerAdapter<AlbumBean, ?>) timeline.getAdapter()).getAllItems();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (photo.getPath().equals(items.get(i).getPath())) {
                position = i;
            }
        }
        assertTrue("not on the timeline: " + photo, position >= 0);
        timeline.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        timeline.layout(0, 0, 480, 2000);
        timeline.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity preview = Device.next(main);
        assertEquals(PreviewActivity.class, preview.getClass());
        return preview;
    }

    private static String title(Activity preview) {
        return ((TextView) preview.findViewById(R.id.tv_name)).getText().toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> favorites() {
        return paths(DBManagerClassifiy.getInstance(RuntimeEnvironment.getApplication()).queryFavoriteAlbumBeanList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> listed(RecyclerView list) {
        return paths(((BaseRecyclerAdapter<AlbumBean, ?>) list.getAdapter()).getAllItems());
    }

    private static List<String> paths(List<AlbumBean> beans) {
        List<String> out = new ArrayList<>();
        for (AlbumBean bean : beans) {
            if (bean.getPath() != null) {
                out.add(bean.getPath());
            }
        }
        return out;
    }

    private static List<String> imageRows(Activity activity) {
        List<String> out = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (cursor.moveToNext()) {
                out.add(cursor.getString(0));
            }
        }
        Collections.sort(out);
        return out;
    }
}
