package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.Constants;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.event.KeyBroadEvent;
import com.solvonex.albummanagement.ui.activity.AlbumActivity;
import com.solvonex.albummanagement.ui.activity.ChooseImageMakeFilmFromFolderActivity;
import com.solvonex.albummanagement.ui.activity.CropImageActivity;
import com.solvonex.albummanagement.ui.activity.ImageEditorActivity;
import com.solvonex.albummanagement.ui.activity.PhotoFilmChoosePhotosActivity;
import com.solvonex.albummanagement.ui.activity.PlayVideoActivity;
import com.solvonex.albummanagement.ui.activity.PreviewPhotoMovieActivity;
import com.solvonex.albummanagement.ui.activity.PuzzleActivityNew;
import com.solvonex.albummanagement.ui.activity.StartMakePhotoFilmActivity;
import com.solvonex.albummanagement.ui.fragment.StickerFragment;
import com.solvonex.albummanagement.ui.fragment.StoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-26: the stories and memories tabs, the photo film list, making a film from photos and editing its material. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFilmTest {

    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Before
    public void emptyFilmFolder() {
        // the film folder's path is fixed when the app's classes load; each test starts without films
        File[] old = new File(Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT).listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
    }

    @Test
    public void storiesTabOpensTheSamplesAlbumsAndCollage() throws Exception {
        Activity main = storiesTab();
        click(main.findViewById(R.id.rl_photo_film));
        Intent sample = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), sample.getComponent().getClassName());
        assertEquals(1, sample.getIntExtra("type", 0));
        assertEquals("android.resource://" + main.getPackageName() + "/raw/default_photo_film_video", sample.getStringExtra("path"));
        assertNotEquals(0, main.getResources().getIdentifier("default_photo_film_video", "raw", main.getPackageName()));

        click(main.findViewById(R.id.rl_photo_album));
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(2, album.getIntExtra("type", 0));
        assertNotEquals(0, main.getResources().getIdentifier("default_album_video", "raw", main.getPackageName()));

        click(main.findViewById(R.id.rl_photo_puzzle));
        Activity collage = Device.next(main);
        assertNotNull(((ImageView) collage.findViewById(R.id.iv_puzzle)).getDrawable());

        click(main.findViewById(R.id.rl_story_album));
        assertEquals(AlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.rl_story_collage));
        assertEquals(PuzzleActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryWithMoreThanEightPhotosBecomesAMemoryThatOpensByDay() throws Exception {
        long now = System.currentTimeMillis();
        DBManagerClassifiy db = DBManagerClassifiy.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 17; i++) {
            long time = now - (i < 9 ? 1 : 2) * AlbumTabTest.DAY;
            File f = Device.photo("DCIM/Camera", i + ".jpg", 32, 32, COLORS[i % 4], i, time);
            // what the classifier service leaves: nine animals (type 1) and eight food photos (type 3)
            db.insert_ClassificationPhoto(new ClassificationPhoto(f.getPath(), f.length(), i < 9 ? 1 : 3,
                    String.valueOf(time), null, null, f.getName(), "image/jpeg"));
        }
        Activity main = Device.launch();
        main.findViewById(R.id.tab_auto_stories).performClick();
        RecyclerView memories = AlbumTabTest.fragment(main, StoryFragment.class).getView().findViewById(R.id.rv_story);
        Device.until(() -> memories.getChildCount() > 0);
        assertEquals(1, memories.getChildCount());
        assertEquals("Animals", ((TextView) memories.getChildAt(0).findViewById(R.id.tv_item_story_title)).getText().toString());

        memories.getChildAt(0).performClick();
        Activity detail = Device.next(main);
        assertEquals("Animals", ((TextView) detail.findViewById(R.id.tv_global_title_center)).getText().toString());
        RecyclerView.Adapter<?> grid = ((RecyclerView) detail.findViewById(R.id.rv_story_detail)).getAdapter();
        int photos = 0;
        for (int i = 0; i < grid.getItemCount(); i++) {
            photos += grid.getItemViewType(i) == grid.getItemViewType(grid.getItemCount() - 1) ? 1 : 0;
        }
        assertEquals(9, photos);
    }

    @Test
    public void fourPhotosWithMusicAndAnimationRenderAFilmThatTheListShowsAndPlays() throws Exception {
        photos(4);
        Activity list = filmList(storiesTab());
        Activity choose = newFilm(list);
        selectPhotos(choose, 4);
        click(choose.findViewById(R.id.btn_start_making_choose_photos));
        Activity preview = Device.next(choose);
        assertTrue(preview instanceof PreviewPhotoMovieActivity);

        clickItem(preview, "Dream");
        until(() -> false, 1000);
        clickItem(preview, "Cube left-right");
        View save = preview.findViewById(R.id.tv_save);
        until(() -> save.getVisibility() != View.VISIBLE, 2000);
        until(() -> save.getVisibility() == View.VISIBLE, 60000);
        // a start and an end title typed on the title tab; closing the keyboard makes the frames anew
        ((ViewPager) preview.findViewById(R.id.vp_image_process)).setCurrentItem(3);
        for (Fragment page : ((FragmentActivity) preview).getSupportFragmentManager().getFragments()) {
            if (page instanceof StickerFragment && page.getView().findViewById(R.id.ll_title).isShown()) {
                ((TextView) page.getView().findViewById(R.id.et_title)).setText("Trip");
                ((TextView) page.getView().findViewById(R.id.et_end_title)).setText("THE END");
            }
        }
        TitleAnswers answers = new TitleAnswers();
        EventBus.getDefault().register(answers);
        ((PreviewPhotoMovieActivity) preview).onSoftKeyboardOpened(600);
        ((PreviewPhotoMovieActivity) preview).onSoftKeyboardClosed();
        EventBus.getDefault().unregister(answers);
        // only the title page answers, so the frames are made once, with the typed titles
        assertEquals("[Trip/THE END]", answers.titles.toString());
        until(() -> save.getVisibility() != View.VISIBLE, 2000);
        until(() -> save.getVisibility() == View.VISIBLE, 60000);
        click(save);
        View share = preview.findViewById(R.id.tv_detail_editor_second);
        until(() -> share.getVisibility() == View.VISIBLE, 60000);

        File[] films = new File(Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT).listFiles();
        assertEquals(1, films.length);
        File film = films[0];
        assertTrue(film.getName(), film.getName().endsWith("_Trip.mp4"));
        // the end title in white across the middle of the last picture
        assertTrue(whiteInTheMiddleAtTheEnd(film) > 200);
        // 4 photos of 1.5 s each
        assertEquals(6000, Device.durationMillis(film), 300);
        assertEquals("video\naudio", streams(film));

        assertTrue(Device.texts(list.getWindow().getDecorView()).contains("Trip"));
        RecyclerView rv = list.findViewById(R.id.rv_start_making_photo_film);
        click(holder(rv, 2).findViewById(R.id.cv_item));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(film.getAbsolutePath(), play.getStringExtra("path"));
    }

    @Test
    public void filmListShowsSavedFilmsByNameAndDeletesTheChosenOne() throws Exception {
        File folder = new File(Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT);
        folder.mkdirs();
        File trip = film(new File(folder, "1700000000000_Trip.mp4"));
        File party = film(new File(folder, "1600000000000_Party.mp4"));
        // not a playable film: left out of the list
        new File(folder, "1500000000000_Broken.mp4").createNewFile();

        Activity list = filmList(storiesTab());
        List<String> texts = Device.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Trip") && texts.contains("Party"));
        assertFalse(texts.contains("Broken"));

        click(list.findViewById(R.id.iv_global_title_right));
        RecyclerView rv = list.findViewById(R.id.rv_start_making_photo_film);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = holder(rv, i);
            if ("Trip".equals(((TextView) item.findViewById(R.id.tv_item_start_making_photo_film_title)).getText().toString())) {
                click(item.findViewById(R.id.cv_item));
            }
        }
        click(list.findViewById(R.id.btn_delete));
        until(() -> !trip.exists() && list.findViewById(R.id.btn_delete).getVisibility() != View.VISIBLE, 10000);

        assertFalse(trip.exists());
        assertTrue(party.exists());
        texts = Device.texts(list.getWindow().getDecorView());
        assertFalse(texts.contains("Trip"));
        assertTrue(texts.contains("Party") && texts.contains("New film"));
    }

    @Test
    public void twoPhotosAreRefused() throws Exception {
        photos(2);
        Activity choose = newFilm(filmList(storiesTab()));
        selectPhotos(choose, 2);
        click(choose.findViewById(R.id.btn_start_making_choose_photos));
        Device.settle();
        assertEquals(choose.getString(R.string.please_choose_least_2_photos), ShadowToast.getTextOfLatestToast());
        // the message names the number the pickers ask for
        assertEquals("Please choose at least 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void aFoldersPhotosMakeAFilm() throws Exception {
        photos(3);
        Activity choose = newFilm(filmList(storiesTab()));
        ((ViewPager) choose.findViewById(R.id.vp_photo_film_choose_photos)).setCurrentItem(1);
        Device.settle();
        RecyclerView folders = choose.findViewById(R.id.rv_photos);
        clickItem(folders, "Camera");
        Activity folder = Device.next(choose);
        assertTrue(folder instanceof ChooseImageMakeFilmFromFolderActivity);
        click(folder.findViewById(R.id.tv_select_all));
        click(folder.findViewById(R.id.tv_send2cloud));
        Device.settle();
        Activity preview = Device.next(folder);
        assertTrue(preview instanceof PreviewPhotoMovieActivity);
        View save = preview.findViewById(R.id.tv_save);
        until(() -> save.getVisibility() == View.VISIBLE, 60000);
        // a turn of the screen keeps the chosen photos
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(preview, state);
        Activity turned = Robolectric.buildActivity(PreviewPhotoMovieActivity.class, preview.getIntent()).setup(state).get();
        assertFalse(turned.isFinishing());
    }

    @Test
    public void editingTheMaterialDeletesCropsAndAddsPhotos() throws Exception {
        photos(4);
        Activity choose = newFilm(filmList(storiesTab()));
        selectPhotos(choose, 4);
        click(choose.findViewById(R.id.btn_start_making_choose_photos));
        Activity preview = Device.next(choose);
        click(preview.findViewById(R.id.tv_edit_palette));
        Activity editor = Device.next(preview);
        assertTrue(editor instanceof ImageEditorActivity);
        TextView title = editor.findViewById(R.id.tv_title);
        assertEquals("1/4", title.getText().toString());

        click(editor.findViewById(R.id.iv_crop));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());

        click(editor.findViewById(R.id.iv_delete));
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("/3"));
        // the first photo was deleted, so its neighbour, now first, is shown
        assertEquals("1/3", title.getText().toString());

        RecyclerView strip = editor.findViewById(R.id.rl_photo);
        click(holder(strip, 0).findViewById(R.id.iv_content));
        Intent add = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoFilmChoosePhotosActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("flag", 0));

        click(editor.findViewById(R.id.tv_save));
        Device.settle();
        // the preview makes the film anew from the three photos left
        View save = preview.findViewById(R.id.tv_save);
        until(() -> save.getVisibility() == View.VISIBLE, 60000);
        assertEquals(choose.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    // --- the user's steps ---

    private static Activity storiesTab() throws Exception {
        Activity main = Device.launch();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        Device.settle();
        // the system's permission dialog from the start is no screen of the app
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    private static Activity filmList(Activity main) throws Exception {
        click(main.findViewById(R.id.rl_story_photo_film));
        Activity list = Device.next(main);
        assertTrue(list instanceof StartMakePhotoFilmActivity);
        return list;
    }

    private static Activity newFilm(Activity list) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rv_start_making_photo_film);
        click(holder(rv, 0).findViewById(R.id.cv_item));
        Activity choose = Device.next(list);
        assertTrue(choose instanceof PhotoFilmChoosePhotosActivity);
        return choose;
    }

    /** Ticks the first {@code count} photos of the timeline grid. */
    private static void selectPhotos(Activity choose, int count) {
        RecyclerView rv = choose.findViewById(R.id.rv_photo);
        int done = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount() && done < count; i++) {
            View select = holder(rv, i).findViewById(R.id.fl_item_photo_main_select);
            if (select != null) {
                click(select);
                done++;
            }
        }
        assertEquals(count, done);
    }

    private static void photos(int count) throws IOException {
        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            Device.photo("DCIM/Camera", "p" + i + ".jpg", 400, 300, COLORS[i % COLORS.length], i, now - i * 86400000L);
        }
    }

    // --- helpers ---

    /** The item view at {@code position}, scrolled into view and laid out. */
    private static View holder(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the list item that shows {@code text}. */
    private static void clickItem(Activity activity, String text) {
        clickItem(activity.getWindow().getDecorView(), text);
    }

    private static void clickItem(View root, String text) {
        assertTrue("no item " + text, clickIn(root, text));
    }

    private static boolean clickIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View item = view;
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            item.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap, and the main looper runs what it set off (ButterKnife takes no second tap before that). */
    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until {@code done} holds or {@code millis} pass. */
    private static void until(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static File film(File file) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=s=160x120:d=2", "-pix_fmt", "yuv420p", file.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return file;
    }

    /** The titles the editor's pages send back when the keyboard closes. */
    public static class TitleAnswers {
        final List<String> titles = new ArrayList<>();

        @Subscribe
        public void answer(KeyBroadEvent event) {
            if (event.getType() == 2) {
                titles.add(event.getStartTitle() + "/" + event.getEndTitle());
            }
        }
    }

    /** The number of white pixels in the middle fifth (top to bottom) of the film's picture 0.2 s before its end. */
    private static int whiteInTheMiddleAtTheEnd(File film) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-sseof", "-0.2", "-i", film.getAbsolutePath(), "-vf",
                "crop=iw:ih/5", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        int white = 0;
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            white += Math.min(rgb[i] & 0xff, Math.min(rgb[i + 1] & 0xff, rgb[i + 2] & 0xff)) > 200 ? 1 : 0;
        }
        return white;
    }

    private static String streams(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of",
                "default=nw=1:nk=1", file.getAbsolutePath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }
}
