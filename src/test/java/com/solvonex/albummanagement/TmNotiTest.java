package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvonex.albummanagement.firebase.MyFirebaseMessagingService;
import com.solvonex.stubserver.ConfigServer;
import com.soltator.tmnoti.MessageHandler;
import com.soltator.tmnoti.TmNoti;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.activity.TmNotiDialogActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TmNoti library as the app runs it: an FCM push on the app's topic makes it fetch its config from the config
 * server; the next push polls that config and shows what its rules allow (a notification or TmNotiDialogActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TmNotiTest.FreshApp.class)
public class TmNotiTest {

    /**
     * The app with a fresh TmNoti: the library keeps one instance per process, and Robolectric gives each test a new
     * Application in the same process.
     */
    public static class FreshApp extends App {
        @Override
        public void onCreate() {
            try {
                Field f = TmNotiImpl.class.getDeclaredField("sInstance");
                f.setAccessible(true);
                TmNotiImpl old = (TmNotiImpl) f.get(null);
                if (old != null) {
                    // the last test's work stops before the new app starts
                    Field io = MessageHandler.class.getDeclaredField("mIoExecutor");
                    io.setAccessible(true);
                    ExecutorService executor = (ExecutorService) io.get(old.handler());
                    executor.shutdownNow();
                    executor.awaitTermination(5, TimeUnit.SECONDS);
                    old.handler().quit();
                    old.handler().join(5000);
                }
                f.set(null, null);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    private ConfigServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("albummanager.tmnoti_url_base");
    }

    /** Serves the example config reduced to the given notices; the library's setting points at it. */
    static ConfigServer serve(String... noticeIds) throws Exception {
        JSONObject config;
        try (InputStream in = TmNotiTest.class.getClassLoader().getResourceAsStream("stubserver/tmnoti/index.json")) {
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        JSONArray all = config.getJSONArray("list");
        JSONArray kept = new JSONArray();
        List<String> ids = Arrays.asList(noticeIds);
        for (int i = 0; i < all.length(); i++) {
            if (ids.contains(all.getJSONObject(i).getString("notice_id"))) {
                kept.put(all.getJSONObject(i));
            }
        }
        config.put("list", kept);
        File folder = Files.createTempDirectory("tmnoti").toFile();
        new File(folder, "tmnoti").mkdirs();
        Files.write(new File(folder, "tmnoti/index.json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        ConfigServer server = new ConfigServer();
        System.setProperty("albummanager.tmnoti_url_base", server.start(folder) + "/tmnoti/");
        return server;
    }

    /** An FCM message on the app's TmNoti topic, delivered as the push service would. */
    static void push() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class);
        message.putExtra("from", "/topics/" + app.getString(com.soltator.tmnoti.R.string.tmnoti_fcm_topic_show_notification)
                + "_" + app.getPackageName());
        message.putExtra("modifyTime", "1546300800000");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** Push, wait until the library has fetched and saved the config, push again. */
    static void pushTwice() throws InterruptedException {
        push();
        TmNotiImpl tmNoti = (TmNotiImpl) TmNoti.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && tmNoti.notiConfig().getRunningNotiConfig() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull("config fetched", tmNoti.notiConfig().getRunningNotiConfig());
        push();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Notification waitForNotification(int id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Notification n = shadowOf(notifications()).getNotification(id);
            if (n != null) {
                return n;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("notification " + id + " not posted");
    }

    static Intent waitForStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /**
     * Fires a notification's PendingIntent as the system does when the user taps it. A broadcast addressed to a
     * manifest receiver by class is handed to a new instance of that receiver (Robolectric delivers broadcasts only
     * to receivers with a matching intent filter).
     */
    static void tap(PendingIntent pending) throws Exception {
        Intent intent = shadowOf(pending).getSavedIntent();
        if (shadowOf(pending).isBroadcastIntent() && intent.getComponent() != null) {
            Context app = RuntimeEnvironment.getApplication();
            app.getPackageManager().getReceiverInfo(intent.getComponent(), 0); // declared in the manifest
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                    .getDeclaredConstructor().newInstance();
            receiver.onReceive(app, new Intent(intent));
        } else {
            pending.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configuredNotificationIsPostedAndItsClickOpensTheTarget() throws Exception {
        server = serve("stub_notification");
        pushTwice();

        Notification n = waitForNotification(20180);
        assertEquals("Your album", n.extras.getString(Notification.EXTRA_TITLE));
        tap(n.contentIntent);
        assertEquals(MainActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configuredDialogOpensAndItsButtonsAct() throws Exception {
        server = serve("stub_dialog");
        pushTwice();

        Intent shown = waitForStartedActivity();
        assertEquals(TmNotiDialogActivity.class.getName(), shown.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(TmNotiDialogActivity.class, shown).setup().get();
        assertTrue(Device.texts(dialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("Clean up", "Free space by removing similar photos", "Close", "Open")));
        dialog.findViewById(com.soltator.tmnoti.R.id.tmnoti_positive_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        Activity again = Robolectric.buildActivity(TmNotiDialogActivity.class, shown).setup().get();
        again.findViewById(com.soltator.tmnoti.R.id.tmnoti_negative_btn).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void debugBroadcastsPrintTheRunningConfigAndShowADialogInDeveloperMode() throws Exception {
        server = serve("stub_notification");
        pushTwice();

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.soltator.tmnoti.showRunningConfig"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("TmNoti/") && text.contains("\"notice_id\":\"stub_notification\""));

        // showDialog acts only once developer mode is switched on by the config broadcast
        Application app = RuntimeEnvironment.getApplication();
        Intent show = new Intent("com.soltator.tmnoti.showDialog").putExtra("activity", ".MainActivity").putExtra("style", 0);
        app.sendBroadcast(show);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent("com.soltator.tmnoti.config").putExtra("developerMode", true));
        app.sendBroadcast(show);
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = waitForStartedActivity();
        assertEquals(TmNotiDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertTrue(dialog.getStringExtra(app.getString(com.soltator.tmnoti.R.string.tmnoti_intent_data_key_notification))
                .contains("Debug dialog"));
    }

    @Test
    public void withTheConfigServerDownNothingIsShown() throws Exception {
        System.setProperty("albummanager.tmnoti_url_base", "http://127.0.0.1:9/tmnoti/");
        push();
        Thread.sleep(500);
        push();
        Device.settle();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
