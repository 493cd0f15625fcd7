package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.delete.HiddenHelper;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.DisablePasswordActivity;
import com.solvonex.albummanagement.hidden.QuestionActivity;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.solvonex.albummanagement.ui.activity.HiddenPhotosActivity;
import com.solvonex.albummanagement.ui.activity.PreviewActivityHiddenActivity;
import com.solvonex.albummanagement.ui.activity.SortItemDelActivity;
import com.solvonex.albummanagement.ui.activity.SortItemFloderHiddenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The private vault (jobs 16-18): the pattern lock set on the first visit and asked for afterwards (with the intruder
 * photo on the second wrong try and the security-question reset), hiding photos from the timeline, the folders and
 * the bin, and the vault's unlock, delete for ever, share and preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultTest {

    private static final long HOUR = 3600_000L;
    private static final String PATTERN = "1236";

    // ---------------------------------------------------------------- job 18: pattern lock

    @Test
    public void firstVisitSetsPatternAndQuestionThenOnlyTheRightPatternOpensTheVault() throws Exception {
        Activity main = Device.launch();
        Activity set = openVaultFromDrawer(main);
        assertEquals(SetPasswordActivity.class, set.getClass());
        draw(set.findViewById(R.id.mlv), 1, 2, 3, 6);
        draw(set.findViewById(R.id.mlv), 1, 2, 3, 6);
        assertEquals(PATTERN, AppSetting.getPatternPassword());

        Activity question = Device.next(set);
        assertEquals(QuestionActivity.class, question.getClass());
        // back before an answer shows a hint; turned while it shows, its Cancel still closes it
        question.onBackPressed();
        Device.settle();
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(question, state);
        FragmentManager turned = ((AppCompatActivity) Robolectric.buildActivity(QuestionActivity.class, question.getIntent())
                .setup(state).get()).getSupportFragmentManager();
        Device.settle();
        turned.findFragmentByTag("SimpleHintDialog").getView().findViewById(R.id.tv_cancel).performClick();
        Device.settle();
        assertNull(turned.findFragmentByTag("SimpleHintDialog"));
        ((EditText) question.findViewById(R.id.et_answer)).setText("Rex");
        question.findViewById(R.id.rv_done).performClick();
        assertEquals(0, AppSetting.getQuestion());
        assertEquals("Rex", AppSetting.getAnswer());
        assertEquals(HiddenPhotosActivity.class, Device.next(question).getClass());

        // back later, with a front camera for the intruder photo
        frontCamera();
        Activity lock = openVaultFromDrawer(Device.launch());
        assertEquals(DisablePasswordActivity.class, lock.getClass());
        View pad = lockPad(lock);
        Device.settle(); // the lock screen opens the front camera in the background
        // on the host's small screen (320x470 dp) the pattern stays below the icon and the "Enter your password" title
        assertTrue(top(pad) >= bottom(lock.findViewById(R.id.tv_lock_app)));
        drainStarted(lock);
        draw(pad, 1, 4, 7, 8);
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertNotEquals(ImageFormat.JPEG, Camera.open(0).getParameters().getPictureFormat());
        draw(pad, 1, 4, 7, 8);
        assertNull(shadowOf(lock).getNextStartedActivity());
        // the second wrong try takes the picture (JPEG) with the front camera
        assertEquals(ImageFormat.JPEG, Camera.open(0).getParameters().getPictureFormat());
        assertFalse(lock.isFinishing());

        draw(pad, 1, 2, 3, 6);
        assertEquals(HiddenPhotosActivity.class, Device.next(lock).getClass());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPatternIsResetAfterTheRightSecurityAnswer() throws Exception {
        AppSetting.setPatternPassword(PATTERN);
        AppSetting.setQuestion(1);
        AppSetting.setAnswer("Paris");
        Activity lock = openVaultFromDrawer(Device.launch());
        lock.findViewById(R.id.ib_more).performClick();
        Device.settle();
        lock.findViewById(R.id.tv_forget_password).performClick();
        View form = lock.findViewById(R.id.rl_security_setting);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertTrue(Device.texts(form).contains(lock.getResources().getStringArray(R.array.question)[1]));

        drainStarted(lock);
        ((EditText) lock.findViewById(R.id.et_answer)).setText("London");
        lock.findViewById(R.id.tv_submit).performClick();
        assertEquals(lock.getString(R.string.answer_error), ((TextView) lock.findViewById(R.id.tv_answer_tip)).getText().toString());
        assertNull(shadowOf(lock).getNextStartedActivity());

        ((EditText) lock.findViewById(R.id.et_answer)).setText(" Paris ");
        lock.findViewById(R.id.tv_submit).performClick();
        Activity set = Device.next(lock);
        assertEquals(SetPasswordActivity.class, set.getClass());
        draw(set.findViewById(R.id.mlv), 7, 8, 9, 6);
        draw(set.findViewById(R.id.mlv), 7, 8, 9, 6);
        assertEquals("7896", AppSetting.getPatternPassword());
        // the question is kept, so the vault opens at once
        assertEquals(HiddenPhotosActivity.class, Device.next(set).getClass());
    }

    @Test
    public void settingAPatternRefusesFewerThanFourDotsAndAMismatchedConfirmation() throws Exception {
        Activity set = openVaultFromDrawer(Device.launch());
        View mlv = set.findViewById(R.id.mlv);
        TextView prompt = set.findViewById(R.id.tv_set_pattern);
        draw(mlv, 1, 2, 3);
        assertEquals(set.getString(R.string.error_at_least_4), prompt.getText().toString());
        draw(mlv, 1, 2, 3, 6);
        assertEquals(set.getString(R.string.confirm_pattern), prompt.getText().toString());
        draw(mlv, 1, 2, 3, 6, 9);
        assertEquals(set.getString(R.string.pattern_try_again), prompt.getText().toString());
        assertNull(AppSetting.getPatternPassword());
        // the confirmation is still compared with the first pattern
        draw(mlv, 1, 2, 3, 6);
        assertEquals(PATTERN, AppSetting.getPatternPassword());
    }

    @Test
    public void aPinChosenInsteadOfAPatternIsConfirmedThenOnlyTheRightPinOpensTheVault() throws Exception {
        AppSetting.setQuestion(1);
        AppSetting.setAnswer("Paris");
        Activity set = openVaultFromDrawer(Device.launch());
        set.findViewById(R.id.tv_chang_model).performClick();
        View page = set.findViewById(R.id.fl_content);
        type(page, "2580");
        assertTrue(Device.texts(page).contains(set.getString(R.string.confirm_pin)));
        type(page, "2581");
        assertTrue(Device.texts(page).contains(set.getString(R.string.pin_try_again)));
        assertNull(AppSetting.getNumberPassword());
        type(page, "2580");
        assertEquals("2580", AppSetting.getNumberPassword());
        assertEquals(HiddenPhotosActivity.class, Device.next(set).getClass());

        Activity lock = openVaultFromDrawer(Device.launch());
        View pad = lock.findViewById(R.id.ll_view_container);
        drainStarted(lock);
        ViewGroup keypad = (ViewGroup) ((ViewGroup) pad).getChildAt(0);
        assertTrue(top(keypad) >= bottom(lock.findViewById(R.id.tv_lock_app)));
        // and its last row of keys (0 and delete) fits on the screen too
        assertTrue(bottom(((ViewGroup) keypad.getChildAt(4)).getChildAt(2)) <= bottom(pad));
        type(pad, "1234");
        assertNull(shadowOf(lock).getNextStartedActivity());
        type(pad, "2580");
        assertEquals(HiddenPhotosActivity.class, Device.next(lock).getClass());
    }

    // ---------------------------------------------------------------- job 17: hiding

    @Test
    public void photosHiddenFromTheTimelineAreDotRenamedLeaveItAndFillTheVault() throws Exception {
        AppSetting.setPatternPassword(PATTERN);
        long now = System.currentTimeMillis();
        File a = Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, now - 2 * HOUR);
        File b = Device.photo("DCIM/Camera", "b.jpg", 64, 48, Color.BLUE, 2, now - HOUR);
        Activity main = Device.launch();
        assertTrue(timeline(main).contains(a.getPath()));
        Activity vault = unlockVault(main);
        vault.findViewById(R.id.bt_add_hidden).performClick();
        Activity add = Device.next(vault);

        RecyclerView grid = add.findViewById(R.id.rv_photo);
        itemView(grid, a.getPath()).findViewById(R.id.fl_item_photo_main_select).performClick();
        itemView(grid, b.getPath()).findViewById(R.id.fl_item_photo_main_select).performClick();
        Device.settle();
        add.findViewById(R.id.layout_below_title).performClick();
        Device.settle();
        confirm();

        assertFalse(a.exists());
        assertTrue(new File(a.getParent(), ".a.jpg").exists());
        assertTrue(new File(b.getParent(), ".b.jpg").exists());
        assertEquals(0, imageRows(main));
        assertFalse(timeline(Device.launch()).contains(a.getPath()));
        List<String> hidden = vaultPaths(Robolectric.buildActivity(HiddenPhotosActivity.class).setup().get());
        assertTrue(hidden.contains(new File(a.getParent(), ".a.jpg").getPath()));
        assertTrue(hidden.contains(new File(b.getParent(), ".b.jpg").getPath()));
    }

    @Test
    public void photosHiddenFromTheFoldersTabLeaveTheMediaStore() throws Exception {
        AppSetting.setPatternPassword(PATTERN);
        File a = Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, System.currentTimeMillis() - HOUR);
        Activity vault = unlockVault(Device.launch());
        vault.findViewById(R.id.bt_add_hidden).performClick();
        Activity add = Device.next(vault);
        ((ViewPager) add.findViewById(R.id.viewPager)).setCurrentItem(1);
        Device.settle();
        add.findViewById(R.id.im_album).performClick();
        Activity images = Device.next(add);
        assertEquals(SortItemFloderHiddenActivity.class, images.getClass());

        itemView(images.findViewById(R.id.rv_photo), a.getPath()).performLongClick();
        Device.settle();
        images.findViewById(R.id.layout_below_title_sort).performClick();
        Device.settle();
        confirm();
        assertTrue(new File(a.getParent(), ".a.jpg").exists());
        assertEquals(0, imageRows(images));
        assertEquals(1, HiddenHelper.getInsatnce().getDeletePhoto().size());
    }

    @Test
    public void binItemsReachedFromTheFoldersTabAreDeletedForEver() throws Exception {
        AppSetting.setPatternPassword(PATTERN);
        File a = Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, System.currentTimeMillis() - HOUR);
        Activity main = Device.launch();
        DeleteHelper.getInsatnce().deleteToBinByType(main, bean(a), System.currentTimeMillis());
        File binned = new File(DeleteHelper.getInsatnce().getDeletePhoto().get(0).getPath());
        Activity vault = unlockVault(main);
        vault.findViewById(R.id.bt_add_hidden).performClick();
        Activity add = Device.next(vault);
        ((ViewPager) add.findViewById(R.id.viewPager)).setCurrentItem(1);
        Device.settle();
        add.findViewById(R.id.im_recent_del).performClick();
        Activity bin = Device.next(add);
        assertEquals(SortItemDelActivity.class, bin.getClass());
        itemView(bin.findViewById(R.id.rv_photo), binned.getPath()).performClick();
        Activity preview = Device.next(bin);
        assertEquals(PreviewActivityHiddenActivity.class, preview.getClass());
        assertTrue(Device.texts(preview.getWindow().getDecorView()).contains(binned.getName()));
        preview.finish();

        itemView(bin.findViewById(R.id.rv_photo), binned.getPath()).performLongClick();
        Device.settle();
        bin.findViewById(R.id.layout_below_title_sort).performClick();
        Device.settle();
        confirm();
        assertFalse(binned.exists());
        assertTrue(DeleteHelper.getInsatnce().getDeletePhoto().isEmpty());
    }

    // ---------------------------------------------------------------- job 16: the vault

    @Test
    public void vaultUnlocksOnePhotoBackToTheTimelineDeletesTheOtherForEverAndShares() throws Exception {
        AppSetting.setPatternPassword(PATTERN);
        long now = System.currentTimeMillis();
        File a = Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, now - 2 * HOUR);
        File b = Device.photo("DCIM/Camera", "b.jpg", 64, 48, Color.BLUE, 2, now - HOUR);
        Activity main = Device.launch();
        HiddenHelper.getInsatnce().deletePhotoToBinByTag(main, bean(a), 0);
        HiddenHelper.getInsatnce().deletePhotoToBinByTag(main, bean(b), 0);
        File hiddenA = new File(a.getParent(), ".a.jpg");
        File hiddenB = new File(b.getParent(), ".b.jpg");
        Activity vault = unlockVault(main);
        RecyclerView grid = vault.findViewById(R.id.rv_photo);

        itemView(grid, hiddenB.getPath()).performLongClick();
        Device.settle();
        View bar = vault.findViewById(R.id.layout_below_title_sort);
        bar.findViewById(R.id.share).performClick();
        Intent share = shadowOf(vault).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Uri shared = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());

        bar.findViewById(R.id.unlock).performClick();
        Device.settle();
        confirm();
        assertTrue(b.exists());
        assertEquals(1, imageRows(vault));
        try (Cursor c = vault.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATE_ADDED}, null, null, null)) {
            c.moveToFirst(); // the restored row's add date counts seconds, as the media store's do
            assertTrue(c.getLong(0) <= System.currentTimeMillis() / 1000 + 60);
        }
        assertTrue(timeline(Device.launch()).contains(b.getPath()));

        itemView(grid, hiddenA.getPath()).performLongClick();
        Device.settle();
        bar.findViewById(R.id.delete).performClick();
        Device.settle();
        assertFalse(hiddenA.exists());
        assertFalse(a.exists());
        assertTrue(HiddenHelper.getInsatnce().getDeletePhoto().isEmpty());
    }

    @Test
    public void previewFromTheVaultUnlocksTheShownPhoto() throws Exception {
        AppSetting.setPatternPassword(PATTERN);
        File a = Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, System.currentTimeMillis() - HOUR);
        File v = Device.video("DCIM/Camera", "v.mp4", 1, System.currentTimeMillis() - HOUR);
        Activity main = Device.launch();
        HiddenHelper.getInsatnce().deletePhotoToBinByTag(main, bean(a), 0);
        AlbumBean video = bean(v);
        video.setFlag(1);
        HiddenHelper.getInsatnce().deletePhotoToBinByTag(main, video, 0);
        Activity vault = unlockVault(main);
        itemView(vault.findViewById(R.id.rv_photo), new File(a.getParent(), ".a.jpg").getPath()).performClick();
        Activity preview = Device.next(vault);
        assertEquals(PreviewActivityHiddenActivity.class, preview.getClass());
        // a swipe to the video shows its play button
        ViewPager pager = preview.findViewById(R.id.vp_preview);
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_start_video).getVisibility());
        pager.setCurrentItem(0);
        View unlock = preview.findViewById(R.id.fl_preview_favorite);
        assertTrue(Device.texts(unlock).contains(preview.getString(R.string.unlock)));
        unlock.performClick();
        Device.settle();
        confirm();
        assertTrue(a.exists());
        assertEquals(1, imageRows(preview));
        assertTrue(HiddenHelper.getInsatnce().getDeletePhoto().isEmpty());
        assertEquals(".v.mp4", ((TextView) preview.findViewById(R.id.tv_global_title_center)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static Activity openVaultFromDrawer(Activity main) throws InterruptedException {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_vault, 0);
        return Device.next(main);
    }

    /** The drawer's vault item, then the stored pattern on the lock screen. */
    private static Activity unlockVault(Activity main) throws InterruptedException {
        Activity lock = openVaultFromDrawer(main);
        draw(lockPad(lock), 1, 2, 3, 6);
        return Device.next(lock);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    private static View lockPad(Activity lock) {
        return ((ViewGroup) lock.findViewById(R.id.ll_view_container)).getChildAt(0);
    }

    /** Draws through the 3x3 dots (1 top left … 9 bottom right) with one finger; a second passes on screen. */
    private static void draw(View pad, int... dots) {
        long t = SystemClock.uptimeMillis();
        float w = pad.getWidth() / 3f;
        float h = pad.getHeight() / 3f;
        for (int i = 0; i < dots.length; i++) {
            float x = ((dots[i] - 1) % 3 + 0.5f) * w;
            float y = ((dots[i] - 1) / 3 + 0.5f) * h;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Presses the keys of the number keypad shown in root. */
    private static void type(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            root.findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            for (View key : keys) {
                if (((TextView) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
    }

    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // forget what was started before
        }
    }

    /** The positive button of the dialog on screen. */
    private static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Device.settle();
    }

    /** The grid cell showing {@code path}. */
    private static View itemView(RecyclerView grid, String path) {
        List<?> items = ((BaseRecyclerAdapter<?, ?>) grid.getAdapter()).getAllItems();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            int position = grid.getChildAdapterPosition(child);
            if (position >= 0 && path.equals(((AlbumBean) items.get(position)).getPath())) {
                return child;
            }
        }
        throw new AssertionError("no cell for " + path);
    }

    private static List<String> paths(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) grid.getAdapter()).getAllItems()) {
            if (((AlbumBean) item).getPath() != null) {
                out.add(((AlbumBean) item).getPath());
            }
        }
        return out;
    }

    private static List<String> timeline(Activity main) {
        return paths(main.findViewById(R.id.rv_photo));
    }

    private static List<String> vaultPaths(Activity vault) throws InterruptedException {
        Device.settle();
        return paths(vault.findViewById(R.id.rv_photo));
    }

    private static int imageRows(Activity activity) {
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static AlbumBean bean(File file) {
        AlbumBean bean = new AlbumBean();
        bean.setPath(file.getPath());
        bean.setAddDate(String.valueOf(file.lastModified()));
        bean.setFlag(0);
        bean.setType("image/jpeg");
        return bean;
    }
}
