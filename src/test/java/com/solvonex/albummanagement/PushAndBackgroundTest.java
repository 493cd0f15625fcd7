package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.solvonex.albummanagement.service.AutoShowService;
import com.solvonex.albummanagement.service.CodeService;
import com.solvonex.albummanagement.service.GalleryService;
import com.solvonex.albummanagement.service.MyService;
import com.solvonex.albummanagement.ui.activity.ChooseSimilarActivity;
import com.solvonex.albummanagement.ui.activity.OutDialogActivity;
import com.solvonex.albummanagement.ui.activity.PrivacyActivity;
import com.solvonex.albummanagement.util.FirebaseMessagingHelper;
import com.solvonex.albummanagement.util.NotificationUtils;
import com.solvonex.stubserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages past TmNoti (the privacy notification and dialog), the out-of-app prompt, and the background
 * services and receivers the app start sets going.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TmNotiTest.FreshApp.class)
public class PushAndBackgroundTest {

    private ConfigServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("albummanager.tmnoti_url_base");
        System.clearProperty("albummanager.ip_lookup_url");
        System.clearProperty("albummanager.ad_config_url");
    }

    @Test
    public void pushHidePhotoPostsThePrivacyNotificationWhoseClickOpensThePasswordScreen() throws Exception {
        server = TmNotiTest.serve("privacy_notice");
        TmNotiTest.pushTwice();

        Notification n = TmNotiTest.waitForNotification(NotificationUtils.PRIVACY_PHOTO_ID);
        TmNotiTest.tap(n.contentIntent);
        assertEquals(SetPasswordActivity.class.getName(), TmNotiTest.waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushDialogHidePhotoOpensThePrivacyPrompt() throws Exception {
        server = TmNotiTest.serve("privacy_dialog");
        TmNotiTest.pushTwice();

        Intent prompt = TmNotiTest.waitForStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), prompt.getComponent().getClassName());
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, prompt).setup().get();
        assertTrue(Device.texts(privacy.getWindow().getDecorView()).contains(privacy.getString(R.string.privacy_space)));
    }

    @Test
    public void outDialogIndexZeroOpensSmartClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseMessagingHelper.showOutDialogActivity((App) app, 0);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(OutDialogActivity.class, prompt).setup().get();
        assertTrue(Device.texts(dialog.getWindow().getDecorView()).contains(dialog.getString(R.string.similar_photos)));

        dialog.findViewById(R.id.tv_jump).performClick();
        assertEquals(ChooseSimilarActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void appStartSchedulesTheAlarmsAndTheHourlyOneRefreshesTheAdConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new ConfigServer();
        String base = server.start(new File(getClass().getClassLoader().getResource("stubserver").toURI()));
        System.setProperty("albummanager.ip_lookup_url", base + "/json");
        System.setProperty("albummanager.ad_config_url", base + "/json/photo/ad_country.json");

        Intent code = shadowOf(app).getNextStartedService();
        Intent autoShow = shadowOf(app).getNextStartedService();
        assertEquals(CodeService.class.getName(), code.getComponent().getClassName());
        assertEquals(AutoShowService.class.getName(), autoShow.getComponent().getClassName());
        Robolectric.buildService(AutoShowService.class, autoShow).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<Long> intervals = new ArrayList<>();
        ShadowAlarmManager.ScheduledAlarm hourly = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            intervals.add(alarm.getIntervalMs());
            if (alarm.getIntervalMs() == AlarmManager.INTERVAL_HOUR) {
                hourly = alarm;
            }
        }
        assertTrue(intervals.toString(), intervals.contains(AlarmManager.INTERVAL_HALF_HOUR));
        assertNotNull(intervals.toString(), hourly);

        hourly.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(CodeService.class.getName(), refresh.getComponent().getClassName());
        Robolectric.buildIntentService(CodeService.class, refresh).create().handleIntent();
        Intent keepAlive = null;
        for (int i = 0; i < 100 && keepAlive == null; i++) {
            Thread.sleep(50);
            keepAlive = shadowOf(app).getNextStartedService();
        }
        assertNotNull("MyService started", keepAlive);
        // the lookup answers a loopback caller with no country, so the default entry of the served list is taken
        assertEquals("DEFAULT", App.getInstance().getCodeBean().getCountry_code());
        assertTrue(new File(app.getFilesDir(), "ad_country.txt").exists());
        assertEquals(MyService.class.getName(), keepAlive.getComponent().getClassName());

        ServiceController<MyService> service = Robolectric.buildService(MyService.class, keepAlive).create().startCommand(0, 1);
        assertTrue(listensFor(app, Intent.ACTION_TIME_TICK) && listensFor(app, Intent.ACTION_SCREEN_OFF));
        service.destroy();
        assertTrue(!listensFor(app, Intent.ACTION_TIME_TICK) && !listensFor(app, Intent.ACTION_SCREEN_OFF));
    }

    private static boolean listensFor(Application app, String action) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void galleryServiceNewPhotoCheckRecordsThePromptItWaitsToShow() throws Exception {
        Device.photo("DCIM/Camera", "new.jpg", 200, 150, Color.BLUE, 1, System.currentTimeMillis());
        Intent check = new Intent(RuntimeEnvironment.getApplication(), GalleryService.class).putExtra("type", 1);
        Robolectric.buildIntentService(GalleryService.class, check).create().handleIntent();
        // no interstitial is ever loaded, so the backup prompt is kept for later
        assertEquals(1, AppSetting.getAdFrom());
    }
}
