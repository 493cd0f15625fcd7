package com.solvonex.albummanagement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.ui.adpter.PhotoMainAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the timeline by day, the three tabs, the drawer's screens and the storage gate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void timelineGroupsPhotosAndVideoByDayAndTheTabsSwitch() throws Exception {
        long now = System.currentTimeMillis();
        Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, now - 3 * DAY);
        Device.photo("DCIM/Camera", "b.jpg", 64, 48, Color.GREEN, 2, now - DAY);
        Device.photo("DCIM/Camera", "c.jpg", 64, 48, Color.BLUE, 3, now - DAY);
        Device.video("DCIM/Camera", "d.mp4", 1, now - DAY);
        Activity main = Device.launch();

        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        int titles = 0;
        int items = 0;
        for (AlbumBean bean : ((PhotoMainAdapter) timeline.getAdapter()).getAllItems()) {
            titles += bean.getPath() == null && !bean.isAd() && bean.getFlag() != 4 ? 1 : 0;
            items += bean.getPath() != null ? 1 : 0;
        }
        assertEquals(2, titles);
        assertEquals(4, items);
        assertEquals(View.GONE, main.findViewById(R.id.ll_permission).getVisibility());

        ViewPager pager = main.findViewById(R.id.viewPager);
        TextView title = main.findViewById(R.id.tv_main_title);
        main.findViewById(R.id.tab_albums).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.albums), title.getText().toString());
        main.findViewById(R.id.tab_stories).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getString(R.string.stories), title.getText().toString());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        Activity main = Device.launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ((NavigationView.OnNavigationItemSelectedListener) main).onNavigationItemSelected(menu.getItem(i));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(menu.getItem(i).getTitle().toString(), intent);
            opened.add(intent.getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".ui.activity.RecentDeleteActivity", ".ui.activity.FavoriteActivity",
                ".hidden.view.SetPasswordActivity", ".ui.activity.CleanActivity", ".cloud.activity.CloudDriveActivity",
                ".ui.activity.StartMakePhotoFilmActivity", ".ui.activity.PuzzleActivityNew"), opened);
    }

    @Test
    public void refusedStorageKeepsThePermissionViewAndLoadsNothing() throws Exception {
        Device.photo("DCIM/Camera", "a.jpg", 64, 48, Color.RED, 1, System.currentTimeMillis());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Device.settle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_permission).getVisibility());
        assertFalse(AppSetting.getHavePermission());
        RecyclerView timeline = main.findViewById(R.id.rv_photo);
        assertEquals(0, timeline.getAdapter().getItemCount());

        main.findViewById(R.id.btn_grant_permission).performClick();
        Device.allowRequestedPermissions(main);
        Device.settle();
        assertEquals(View.GONE, main.findViewById(R.id.ll_permission).getVisibility());
        assertTrue(timeline.getAdapter().getItemCount() > 0);
    }
}
