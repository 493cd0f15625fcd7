package com.solvonex.albummanagement;

import android.content.Intent;
import android.os.Looper;

import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.service.CodeService;
import com.solvonex.albummanagement.ui.adpter.MainAdapter;
import com.soltator.tmnoti.TmNoti;
import com.soltator.tmnoti.TmNotiImpl;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App.onCreate under Robolectric, the CodeService start it makes, and app code reading resources through R. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void clearSettings() {
        System.clearProperty("albummanager.ip_lookup_url");
        System.clearProperty("albummanager.ad_config_url");
    }

    @Test
    public void onCreateRunsWholeAndKeepsTheFirstLaunchTime() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertNotNull(((TmNotiImpl) TmNoti.getInstance(app)).initCallback());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CodeService.class.getName(), started.getComponent().getClassName());
        long first = AppSetting.getFirstIntoApp();
        assertTrue(first > 0);

        app.onCreate();
        assertEquals(first, AppSetting.getFirstIntoApp());
    }

    @Test
    @Config(application = OnAPhone.class)
    public void withPlayServicesTmNotiReadsItsRemoteConfigDefaults() {
        App app = (App) RuntimeEnvironment.getApplication();
        String key = app.getString(com.soltator.tmnoti.R.string.tmnoti_frc_key_tmnoti_url_base);
        assertEquals(app.getString(com.soltator.tmnoti.R.string.tmmoti_url_base_default),
                FirebaseRemoteConfig.getInstance().getString(key));
    }

    /** The app on a phone that has Google Play services, as the host installs them. */
    public static class OnAPhone extends TmNotiTest.FreshApp {
        @Override
        public void onCreate() {
            Device.playServices();
            super.onCreate();
        }
    }

    @Test
    public void codeServiceWithoutNetworkTakesTheAdConfigFromTheAsset() throws Exception {
        // a closed port on this machine: both lookups fail at once
        System.setProperty("albummanager.ip_lookup_url", "http://127.0.0.1:9/json");
        System.setProperty("albummanager.ad_config_url", "http://127.0.0.1:9/ad_country.json");
        Robolectric.buildIntentService(CodeService.class, new Intent()).create().handleIntent();
        for (int i = 0; i < 100 && App.getInstance().getCountBeans() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("DEFAULT", AppSetting.getCountryCode());
        assertEquals("DEFAULT", App.getInstance().getCodeBean().getCountry_code());
        assertTrue(App.getInstance().getCountBeans().size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainAdapterTabViewReadsItsLayoutAndMarksTheSelectedTab() {
        MainAdapter adapter = new MainAdapter(null, new ArrayList<>(), Arrays.asList("Photos", "Albums"));
        View selected = adapter.getTabView(0, true);
        View other = adapter.getTabView(1, false);
        assertEquals("Photos", ((TextView) selected.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.view_line).getVisibility());
    }
}
