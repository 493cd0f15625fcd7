package com.solvonex.albummanagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.activity.FilterImageForShareActivity;
import com.solvonex.albummanagement.ui.activity.ImageEditActivity;
import com.solvonex.albummanagement.ui.activity.ImageProcessActivity;
import com.solvonex.albummanagement.ui.activity.ShareWithNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-photo editor opened from the preview's edit button: crop, rotate, sticker and filter, then save to
 * Pictures and share (jobs 28, 29); and the filter-and-share screen (job 32).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {

    /**
     * Each test has its own storage folder, but the support FileProvider keeps the folders it resolved in a static
     * cache, as if the process went on; a new test is a new process.
     */
    @Test
    public void cropAndRotateThenSaveWritesTheNewSizeToPicturesAndShareSendsIt() throws Exception {
        Activity editor = openEditorOnA400x300Photo();

        editor.findViewById(R.id.ll_tab_crop).performClick();
        Activity crop = Device.next(editor);
        crop.findViewById(R.id.iv_save).performClick();
        Device.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        returnResult(crop, editor);

        editor.findViewById(R.id.ll_tab_rotate).performClick();
        Activity rotate = Device.next(editor);
        rotate.findViewById(R.id.iv_to_right).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one tap at a time
        rotate.findViewById(R.id.iv_save).performClick();
        Device.until(rotate::isFinishing);
        returnResult(rotate, editor);

        editor.findViewById(R.id.fl_global_title_right).performClick();
        Activity share = Device.next(editor);
        assertEquals(ShareWithNativeActivity.class, share.getClass());
        File pictures = Device.folder("Pictures");
        assertEquals(0, pictures.list().length);
        save(share);
        assertEquals(1, pictures.list().length);
        BitmapFactory.Options size = bounds(pictures.listFiles()[0]);
        // the crop window keeps the 9:16 the editor asks for; turned once it lies 16:9, and it is smaller
        assertEquals(16f / 9f, (float) size.outWidth / size.outHeight, 0.02f);
        assertTrue(size.outHeight < 300);

        share.findViewById(R.id.bt_share_rl).performClick();
        Intent send = waitForShare(share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aStickerAndAFilterChangeThePixels() throws Exception {
        Activity editor = openEditorOnA400x300Photo();

        editor.findViewById(R.id.ll_tab_watermark).performClick();
        Activity stickers = Device.next(editor);
        ((RecyclerView) stickers.findViewById(R.id.rv_image_edit)).getChildAt(1).performClick();
        Device.settle();
        Bitmap withSticker = saveEdit(stickers, editor);
        // the saved picture has the photo's shape, with no black band above it
        assertEquals(4f / 3f, (float) withSticker.getWidth() / withSticker.getHeight(), 0.02f);
        assertTrue(Color.red(withSticker.getPixel(withSticker.getWidth() / 2, 1)) > 200);
        int middle = withSticker.getPixel(withSticker.getWidth() / 2, withSticker.getHeight() / 2);
        assertTrue("sticker over the red photo", Color.green(middle) > 150);

        editor.findViewById(R.id.ll_tab_style).performClick();
        Activity filters = Device.next(editor);
        ((RecyclerView) filters.findViewById(R.id.rv_image_edit)).getChildAt(0).performClick();
        View loading = filters.findViewById(R.id.lv_image_process);
        Device.until(() -> loading.getVisibility() != View.VISIBLE);
        // the same filter once more keeps it
        ((RecyclerView) filters.findViewById(R.id.rv_image_edit)).getChildAt(0).performClick();
        Device.until(() -> loading.getVisibility() != View.VISIBLE);
        Bitmap filtered = saveEdit(filters, editor);
        assertTrue("the filter is kept", Color.red(middle) - Color.red(filtered.getPixel(filtered.getWidth() / 2, filtered.getHeight() / 2)) > 40);
        // the vignette darkens the photo's edges
        int y = filtered.getHeight() / 2;
        assertTrue(Color.red(withSticker.getPixel(2, y)) - Color.red(filtered.getPixel(2, y)) > 40);
    }

    @Test
    public void cancellingTheCropLeavesThePhotoAsItWas() throws Exception {
        Activity editor = openEditorOnA400x300Photo();
        File photo = new File(Device.folder("DCIM/Camera"), "p0.jpg");
        byte[] before = Files.readAllBytes(photo.toPath());

        editor.findViewById(R.id.ll_tab_crop).performClick();
        Activity crop = Device.next(editor);
        crop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        returnResult(crop, editor);
        assertEquals("p0.jpg", ((TextView) editor.findViewById(R.id.tv_global_title_center)).getText().toString());

        editor.findViewById(R.id.fl_global_title_right).performClick();
        Activity share = Device.next(editor);
        File pictures = Device.folder("Pictures");
        save(share);
        assertEquals(1, pictures.list().length);
        assertEquals("p0(", pictures.list()[0].substring(0, 3));
        BitmapFactory.Options size = bounds(pictures.listFiles()[0]);
        assertEquals(400, size.outWidth);
        assertEquals(300, size.outHeight);
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void filterForShareSavesTheFilteredImageSharesItAndBackGoesToTheMainScreen() throws Exception {
        File photo = Device.photo("DCIM/Camera", "p0.jpg", 400, 300, Color.RED, 1, System.currentTimeMillis());
        Intent start = new Intent(Intent.ACTION_VIEW).putExtra("path", photo.getPath()).putExtra("name", "p0.png");
        Activity screen = Robolectric.buildActivity(FilterImageForShareActivity.class, start).setup().get();
        RecyclerView filters = screen.findViewById(R.id.rv_filter_image);
        assertEquals(13, filters.getAdapter().getItemCount());
        filters.getChildAt(2).performClick(); // Black
        Device.settle();

        screen.findViewById(R.id.btn_share_filter_image).performClick();
        Intent send = waitForShare(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File[] saved = Device.folder("Pictures").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("p0.png"));
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(300, 250);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);

        screen.findViewById(R.id.fl_global_title_left).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Launches the app with one red 400x300 photo, opens it from the timeline and taps the preview's edit button. */
    private static Activity openEditorOnA400x300Photo() throws Exception {
        Device.photo("DCIM/Camera", "p0.jpg", 400, 300, Color.RED, 1, System.currentTimeMillis());
        Activity main = Device.launch();
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        for (int i = 0; i < timeline.getChildCount(); i++) {
            View row = timeline.getChildAt(i);
            if (row.findViewById(R.id.iv_item_photo) != null) {
                row.performClick();
            }
        }
        Activity preview = Device.next(main);
        preview.findViewById(R.id.fl_preview_image_process).performClick();
        Activity editor = Device.next(preview);
        assertEquals(ImageProcessActivity.class, editor.getClass());
        return editor;
    }

    /**
     * Shows the edit screen's frames (its cross-fades run on drawing), taps save, lets the delayed result go back to
     * the editor and returns the edited image.
     */
    private static Bitmap saveEdit(Activity edit, Activity editor) throws Exception {
        assertEquals(ImageEditActivity.class, edit.getClass());
        View content = edit.findViewById(R.id.fl_content);
        Canvas screen = new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888));
        content.draw(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        content.draw(screen);
        edit.findViewById(R.id.iv_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        AlbumBean bean = shadowOf(edit).getResultIntent().getParcelableExtra("bean");
        returnResult(edit, editor);
        return BitmapFactory.decodeFile(bean.getHandlePath());
    }

    private static void returnResult(Activity from, Activity to) throws InterruptedException {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Device.settle();
    }

    private static Intent waitForShare(Activity activity) throws InterruptedException {
        Intent[] chooser = new Intent[1];
        Device.until(() -> (chooser[0] = Device.nextStarted(activity)) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().startsWith("content://"));
        return send;
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    /** Taps the share screen's save button and waits until the save has finished. */
    private static void save(Activity share) throws InterruptedException {
        View icon = share.findViewById(R.id.imageView_save);
        share.findViewById(R.id.bt_save_rl).performClick();
        assertEquals(View.INVISIBLE, icon.getVisibility());
        Device.until(() -> icon.getVisibility() == View.VISIBLE);
    }
}
