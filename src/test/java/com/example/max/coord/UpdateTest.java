package com.example.max.coord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.UpdateServer;

/** Background check, update dialog, manual check, download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder packages = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final File download = new File(Environment.getExternalStorageDirectory(), "CoordUpdates/com.example.max.coord-30.apk");
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new UpdateServer(packages.getRoot(), 443, 0);
        server.start();
        // version 30's package is this app, signed as the installed app is
        Signature[] signatures = {new Signature("0102")};
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo update = new PackageInfo();
        update.packageName = app.getPackageName();
        update.signatures = signatures;
        shadowOf(packageManager).setPackageArchiveInfo(download.getPath(), update);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void hold(int version) throws Exception {
        Files.write(new File(packages.getRoot(), "com.example.max.coord-" + version + ".apk").toPath(), new byte[200000]);
    }

    /** Restarts the update server answering each request with text. */
    private void answer(String text) throws Exception {
        server.stop();
        server = new UpdateServer(packages.getRoot(), 443, 0) {
            @Override
            protected String reply(Map<String, String> form) {
                return text;
            }
        };
        server.start();
    }

    /** An alarm tick more than 30 minutes after the service started. */
    private static void lateTick() {
        CoordService.startTime = System.currentTimeMillis() - 31 * 60 * 1000;
        TestSupport.tick();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The launcher's button: the progress dialog, then the answer's dialog. */
    private static String check(Activity activity) {
        activity.findViewById(R.id.check_updates).performClick();
        assertTrue(dialog() instanceof ProgressDialog);
        ShadowLooper.idleMainLooper();
        return message();
    }

    @Test
    public void backgroundCheckNotifiesNewerVersionOnly() throws Exception {
        TestSupport.startTracking();
        hold(29);
        lateTick();
        assertTrue(notifications().isEmpty());
        hold(30);
        lateTick();
        assertEquals("Coord update available", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void notificationDialogIgnoresOrStartsDownload() throws Exception {
        TestSupport.startTracking();
        hold(30);
        lateTick();
        Notification notification = notifications().get(0);
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Update", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Ignore", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        assertEquals("Cancel", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(notifications().isEmpty());
        lateTick();
        assertTrue(notifications().isEmpty());

        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        click(AlertDialog.BUTTON_POSITIVE);
        TestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(download), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void manualCheckShowsNoUpdatesNoInternetOrNewVersion() throws Exception {
        hold(29);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("You have the latest version.", check(activity));
        server.stop();
        assertEquals("Could not reach the update server. Check your internet connection.", check(activity));
        server = new UpdateServer(packages.getRoot(), 443, 0);
        server.start();
        hold(30);
        assertEquals("A new version of the app is available. Download and install it now?", check(activity));
        answer("30\n");
        assertEquals("A new version of the app is available. Download and install it now?", check(activity));
        answer("Database error");
        assertEquals("Could not reach the update server. Check your internet connection.", check(activity));
    }

    @Test
    public void updateDownloadsWithProgressThenOpensInstaller() throws Exception {
        hold(30);
        check(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(AlertDialog.BUTTON_POSITIVE);
        TestSupport.runUntil(() -> !notifications().isEmpty());
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).startsWith("Downloading update "));
        TestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(download), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(200000, download.length());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void downloadErrorsShowTheirDialogs() throws Exception {
        // a package the server names but can't serve
        new File(packages.getRoot(), "com.example.max.coord-30.apk").mkdir();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        check(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("External storage is not available. Insert or mount it and try again.", message());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        download.getParentFile().createNewFile();
        check(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Could not create the download folder.", message());

        download.getParentFile().delete();
        check(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        TestSupport.runUntil(() -> message().equals("The download failed."));

        // a download that is not this app, signed as installed, is not opened in the installer
        hold(31);
        check(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        TestSupport.runUntil(() -> message().equals("The download failed."));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
