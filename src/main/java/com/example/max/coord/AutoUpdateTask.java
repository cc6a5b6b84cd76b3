/*
 * Checks a fixed update endpoint for a newer app build from any Context and, when asked, downloads
 * and installs it. doInBackground passes the Boolean argument to fetchVersion, which makes the
 * request over a TLS context built from a bundled certificate and returns a status string.
 * onPostExecute then either posts an update notification or hands the reply to downloadUpdate as a
 * URL. showUpdateDialog either starts a second task in download mode or records an ignore in the
 * static fields that later checks read. Dialogs use overlay window types so they can appear from a
 * plain Context.
 */
package com.example.max.coord;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import b.o;
import b.u;
import b.x;
import b.z;

import com.b.a.h;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class AutoUpdateTask extends AsyncTask {
    /**
     * Must be set before execute: fetchVersion, downloadUpdate and the listener below all read it,
     * and nothing here checks it for null.
     */
    Context context;
    /**
     * Set from the execute argument in fetchVersion on the worker thread, then read in
     * onPostExecute to choose between notifying and downloading.
     */
    private boolean download;
    /**
     * Static, so it is shared by every instance for the life of the process; ignoreUpdate sets it
     * and a notification for a different version clears it.
     */
    private static boolean ignored;
    /**
     * Version of the last update notification; together with ignored it suppresses repeat
     * notifications for that same version.
     */
    private static int notifiedVersion;

    /**
     * Returns "0" when the TLS setup, the request or the reply check fails, and "-1" when the
     * reply body is empty after trimming. Otherwise it returns the trimmed reply: a version code
     * of 1 to 9 digits in check mode, or any non-empty text in download mode, which onPostExecute
     * uses as the download URL.
     */
    private String fetchVersion(Boolean... args) {
        // No argument, or more than one, falls back to check mode.
        if (args.length == 1) {
            this.download = args[0];
        } else {
            this.download = false;
        }
        String packageName = this.context.getPackageName();
        // The pairs differ by mode: check_version=1 in check mode and download=1 in download mode,
        // each beside this app's package_name.
        o.a_2 formBuilder = !this.download ? new o.a_2().a("package_name", packageName).a("check_version", "1") : new o.a_2().a("package_name", packageName).a("download", "1");
        o formBody = formBuilder.a();
        x request = new x.a_2().a("https://updates.example/download/app_updates.php").a("POST", formBody).a();
        SSLContext sslContext;
        try {
            // trust only the server certificate bundled in the assets
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty store; without it setCertificateEntry throws
            // KeyStoreException.
            keyStore.load(null, null);
            try (BufferedInputStream certificateStream = new BufferedInputStream(this.context.getAssets().open("vcpserver_net_ua.crt"))) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                // Reads certificates one after another while bytes remain in the asset stream.
                while (certificateStream.available() > 0) {
                    keyStore.setCertificateEntry("updates.example", certificateFactory.generateCertificate(certificateStream));
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (Exception e) {
            return "0";
        }
        u client = new u().a().a(TimeUnit.SECONDS).b(TimeUnit.SECONDS).c(TimeUnit.SECONDS).a(sslContext.getSocketFactory()).a();
        try {
            z response = client.a(request).a();
            // When this check fails, the result is "0" as well.
            if (response.a()) {
                String reply = response.g.d().trim();
                if (reply.equals("")) {
                    return "-1";
                }
                // The 1-to-9-digit limit keeps the later Integer.parseInt within int range: the
                // largest accepted value, 999999999, is below 2147483647. Download mode skips the
                // check because its reply is a URL.
                if (!this.download && !reply.matches("\\d{1,9}")) {
                    // not a version code: the server's error text
                    return "0";
                }
                return reply;
            }
            return "0";
        } catch (IOException e) {
            return "0";
        }
    }

    /**
     * Needs mounted external storage. Otherwise it shows a non-cancelable dialog whose confirm
     * button calls this method again with the same url, so retries repeat until storage is mounted
     * or the user cancels.
     */
    private void downloadUpdate(final String url) {
        AlertDialog.Builder builder;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File directory = new File(Environment.getExternalStorageDirectory(), this.context.getString(R.string.app_update_directory));
            // mkdir returns false when the directory already exists, so isDirectory lets that case
            // through. Only a folder that can neither be created nor found reaches the error
            // dialog. mkdir creates only the last level of the path.
            if (!directory.mkdir() && !directory.isDirectory()) {
                builder = new AlertDialog.Builder(this.context).setTitle(this.context.getString(R.string.app_update_errors_title)).setMessage(this.context.getString(R.string.app_update_error2_content)).setPositiveButton(this.context.getString(R.string.app_update_errors_confirm), null).setCancelable(true);
                AlertDialog dialog = builder.create();
                // From API 26, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT
                // for windows shown outside an activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
                return;
            }
            Uri downloadUri = Uri.parse(url);
            // The file name is the last segment of the url's path. For example, a url whose path
            // ends in app.apk is saved as app.apk inside the app_update_directory folder on
            // external storage.
            final String path = Environment.getExternalStorageDirectory() + "/" + this.context.getString(R.string.app_update_directory) + "/" + downloadUri.getLastPathSegment();
            com.b.a.c_2 downloadRequest = new com.b.a.c_2(downloadUri);
            downloadRequest.e = new com.b.a.a_2();
            downloadRequest.d = Uri.parse(path);
            downloadRequest.j = com.b.a.c_2.a_2.c;
            downloadRequest.h = new com.b.a.e() {
                // Both start null and are filled by the first a(int) call, then reused so that
                // later progress calls edit a single notification.
                private NotificationManager notificationManager = null;
                private androidx.core.app.e.c_2 notificationBuilder = null;

                @Override
                public final void a() {
                    // Clears the app's notifications before checking the file. An archive that
                    // fails isOwnUpdate gets the error dialog from b() instead of the installer.
                    this.notificationManager.cancelAll();
                    if (!UpdateCheckTask.isOwnUpdate(AutoUpdateTask.this.context, path)) {
                        b();
                        return;
                    }
                    // open the downloaded package in the installer
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AutoUpdateTask.this.context.startActivity(intent);
                }

                @Override
                public final void a(int percent) {
                    // Built on every progress call. FLAG_CANCEL_CURRENT cancels the previous
                    // PendingIntent before making the new one, and the wrapped Intent is empty.
                    PendingIntent contentIntent = PendingIntent.getActivity(AutoUpdateTask.this.context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                    String title = AutoUpdateTask.this.context.getString(R.string.app_name);
                    String text = AutoUpdateTask.this.context.getString(R.string.app_update_content_text) + " " + percent + " %";
                    int icon = AutoUpdateTask.this.context.getApplicationInfo().icon;
                    if (this.notificationManager == null) {
                        this.notificationManager = (NotificationManager) AutoUpdateTask.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    if (this.notificationBuilder == null) {
                        this.notificationBuilder = new androidx.core.app.e.c_2(AutoUpdateTask.this.context).a(icon).a(title).b(text);
                        this.notificationBuilder.f_3 = contentIntent;
                        this.notificationBuilder = this.notificationBuilder.a();
                    }
                    this.notificationBuilder.b(text);
                    this.notificationBuilder.b(percent);
                    // Notification id 0 is also used by the update notification in onPostExecute,
                    // so each replaces the other.
                    this.notificationManager.notify(0, this.notificationBuilder.c());
                }

                @Override
                public final void b() {
                    AlertDialog dialog = new AlertDialog.Builder(AutoUpdateTask.this.context).setTitle(AutoUpdateTask.this.context.getString(R.string.app_update_errors_title)).setMessage(AutoUpdateTask.this.context.getString(R.string.app_update_error3_content)).setPositiveButton(AutoUpdateTask.this.context.getString(R.string.app_update_errors_confirm), null).setCancelable(true).create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    dialog.show();
                }
            };
            new h().a(downloadRequest);
            return;
        }
        builder = new AlertDialog.Builder(this.context).setTitle(this.context.getString(R.string.app_update_errors_title)).setMessage(this.context.getString(R.string.app_update_error1_content)).setPositiveButton(this.context.getString(R.string.app_update_error1_confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoUpdateTask.this.downloadUpdate(url);
            }
        }).setNegativeButton(this.context.getString(R.string.app_update_cancel), null).setCancelable(false);
        AlertDialog dialog = builder.create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Arrays.copyOf with Boolean[].class throws ArrayStoreException if any execute argument is
        // not a Boolean. No arguments give an empty array and therefore check mode.
        return fetchVersion(Arrays.copyOf(params, params.length, Boolean[].class));
    }

    @Override
    protected final void onPostExecute(Object result) {
        String reply = (String) result;
        // The "0" and "-1" results end here silently with no dialog, unlike UpdateCheckTask, which
        // reports "0" to the user.
        if (!reply.equals("0")) {
            if (!reply.equals("-1")) {
                // In download mode the reply is the download URL, not a number.
                if (this.download) {
                    downloadUpdate(reply);
                    return;
                }
                int version = Integer.parseInt(reply);
                // notify about a newer version unless the user ignored this one
                if (29 < version && (!ignored || version != notifiedVersion)) {

                    ignored = false;
                    notifiedVersion = version;

                    Intent iReceiver = new Intent(this.context, AutoAppUpdateReceiver.class);
                    // Tapping the notification broadcasts to AutoAppUpdateReceiver.
                    // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes
                    // it on each notification.
                    PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, iReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
                    androidx.core.app.e.c_2 builder = new androidx.core.app.e.c_2(this.context).a(this.context.getString(R.string.auto_app_update_title)).b(this.context.getString(R.string.auto_app_update_message)).a(R.drawable.logo).a(System.currentTimeMillis());
                    builder.f_3 = broadcast;
                    NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Id 0 replaces any earlier notification from this class, including download
                    // progress.
                    notificationManager.notify(0, builder.c());
                }
            }
        }
    }

    /**
     * Offers three choices. Confirm starts a fresh task in download mode with this Context. Ignore
     * sets the shared ignored flag and cancels every notification of the app. Cancel only closes
     * the dialog.
     */
    public static void showUpdateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getString(R.string.app_update_title)).setMessage(context.getString(R.string.app_update_content)).setPositiveButton(context.getString(R.string.app_update_confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoUpdateTask autoAppUpdateTask = new AutoUpdateTask();
                autoAppUpdateTask.context = context;
                autoAppUpdateTask.execute(Boolean.TRUE);
            }
        }).setNeutralButton(context.getString(R.string.auto_app_update_ignore), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoUpdateTask.ignoreUpdate();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            }
        }).setNegativeButton(context.getString(R.string.app_update_cancel), null).setCancelable(true);

        AlertDialog alertDialog = builder.create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alertDialog.show();
    }

    /**
     * Only sets the flag and always returns true. notifiedVersion keeps the version to skip; an
     * ignore before any notification leaves it at 0.
     */
    static boolean ignoreUpdate() {
        ignored = true;
        return true;
    }
}
