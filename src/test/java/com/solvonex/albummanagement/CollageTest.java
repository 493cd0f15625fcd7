package com.solvonex.albummanagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvonex.albummanagement.collage.easyphotos.ui.PuzzleActivity;
import com.solvonex.albummanagement.ui.activity.PuzzleActivityNew;
import com.solvonex.albummanagement.ui.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collage: pick photos from the timeline or a folder, lay them out, switch the layout, then filter, save and share the
 * result (jobs 30, 31).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Each test has its own storage: the albums the collage model keeps and the folders the support FileProvider
     * resolved stay in static fields for the life of a process, and a new test is a new process.
     */
    @Test
    public void threeTimelinePhotosMakeACollageInTheChosenLayoutThatIsSavedFilteredAndShared() throws Exception {
        long now = System.currentTimeMillis();
        Device.photo("DCIM/Camera", "red.jpg", 400, 300, Color.RED, 0, now);
        Device.photo("DCIM/Camera", "green.jpg", 400, 300, Color.GREEN, 1, now - 1000);
        Device.photo("DCIM/Camera", "blue.jpg", 400, 300, Color.BLUE, 2, now - 2000);
        Activity main = Device.launch();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        main.findViewById(R.id.rl_story_collage).performClick();
        Activity picker = Device.next(main);
        assertEquals(PuzzleActivityNew.class, picker.getClass());

        RecyclerView timeline = picker.findViewById(R.id.rv_photo);
        for (int i = 0; i < timeline.getChildCount(); i++) {
            View tick = timeline.getChildAt(i).findViewById(R.id.fl_item_photo_main_select);
            if (tick != null) {
                tick.performClick();
            }
        }
        Device.settle();
        View done = picker.findViewById(R.id.tv_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.rv_preview_selected_photos)).getAdapter().getItemCount());
        done.performClick();
        Activity editor = Device.next(picker);
        assertEquals(PuzzleActivity.class, editor.getClass());

        RecyclerView layouts = editor.findViewById(R.id.rv_puzzle_templates);
        assertTrue(layouts.getAdapter().getItemCount() > 1);
        layouts.getChildAt(1).performClick(); // three side by side
        Device.settle();
        editor.findViewById(R.id.tv_done).performClick();
        Activity share = Device.next(editor);
        assertEquals(ShareActivity.class, share.getClass());

        File folder = Device.folder(share.getString(R.string.app_name));
        View saveIcon = share.findViewById(R.id.imageView_save);
        share.findViewById(R.id.bt_save_rl).performClick();
        Device.until(() -> saveIcon.getVisibility() == View.VISIBLE);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("IMG"));
        // the saved collage is in the media store, as the timeline reads it
        assertEquals(1, AlbumTabTest.indexed(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, share.getString(R.string.app_name)));
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(collage.getWidth(), collage.getHeight());
        int w = collage.getWidth();
        int h = collage.getHeight();
        assertEquals(Color.RED, strongest(collage.getPixel(w / 6, h / 2)));
        assertEquals(Color.GREEN, strongest(collage.getPixel(w / 2, h / 2)));
        assertEquals(Color.BLUE, strongest(collage.getPixel(w * 5 / 6, h / 2)));

        ((RecyclerView) share.findViewById(R.id.fillter_rv)).getChildAt(2).performClick(); // Black
        Device.settle();
        View shareIcon = share.findViewById(R.id.imageView_share);
        share.findViewById(R.id.bt_share_rl).performClick();
        Device.until(() -> shareIcon.getVisibility() == View.VISIBLE);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File[] both = folder.listFiles();
        assertEquals(2, both.length);
        File shared = both[0].equals(saved[0]) ? both[1] : both[0];
        int gray = BitmapFactory.decodeFile(shared.getPath()).getPixel(w / 6, h / 2);
        assertEquals(Color.red(gray), Color.green(gray), 2);
        assertEquals(Color.red(gray), Color.blue(gray), 2);
    }

    @Test
    public void fromTheDrawerOnePhotoIsRefusedAndTwoFromAFolderGoToTheCollage() throws Exception {
        long now = System.currentTimeMillis();
        Device.photo("DCIM/Camera", "red.jpg", 400, 300, Color.RED, 0, now);
        Device.photo("Pictures/Trip", "green.jpg", 300, 400, Color.GREEN, 1, now - 1000);
        Device.photo("Pictures/Trip", "blue.jpg", 300, 400, Color.BLUE, 2, now - 2000);
        Activity main = Device.launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_collage, 0);
        Activity picker = Device.next(main);
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(1);
        Device.settle();

        RecyclerView folders = picker.findViewById(R.id.rv_photos);
        row(folders, "Trip").performClick();
        Activity folder = Device.next(picker);
        RecyclerView photos = folder.findViewById(R.id.rv_cloud_images);
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.getChildAt(0).performClick();
        folder.findViewById(R.id.tv_send2cloud).performClick();
        Device.settle();
        View done = picker.findViewById(R.id.tv_done);
        assertEquals(View.INVISIBLE, done.getVisibility());

        row(folders, "Trip").performClick();
        folder = Device.next(picker);
        photos = folder.findViewById(R.id.rv_cloud_images);
        photos.getChildAt(1).performClick();
        folder.findViewById(R.id.tv_send2cloud).performClick();
        Device.settle();
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("2", Device.texts(done).get(0));

        done.performClick();
        Activity editor = Device.next(picker);
        assertEquals(PuzzleActivity.class, editor.getClass());
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.rv_puzzle_templates)).getAdapter().getItemCount());
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Which of red, green and blue the pixel is closest to. */
    private static int strongest(int pixel) {
        int[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        int best = 0;
        for (int i = 1; i < 3; i++) {
            if (channels[i] > channels[best]) {
                best = i;
            }
        }
        assertTrue(Arrays.toString(channels), channels[best] > 200);
        return colors[best];
    }
}
