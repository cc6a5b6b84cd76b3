/*
 * Runs an update check for an activity with a progress dialog and, when asked, downloads and opens
 * the new package. Callers first call attachActivity, which stores the activity and shows the
 * progress dialog, then call execute with an optional Boolean. fetchVersion makes the same request
 * as AutoUpdateTask, trusting only the bundled certificate, and returns a status string.
 * onPostExecute closes the progress dialog, shows the matching dialog, and starts a second task in
 * download mode if the user accepts. AutoUpdateTask also calls isOwnUpdate to vet a downloaded
 * file.
 */
package com.example.max.coord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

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

public final class UpdateCheckTask extends AsyncTask {
    /**
     * Null until attachActivity runs; fetchVersion, downloadUpdate and onPostExecute read it
     * without a check.
     */
    Activity activity;
    private boolean download;
    /**
     * Stays null if attachActivity was not called, and onPostExecute allows for that.
     */
    private ProgressDialog progressDialog;

    /**
     * Returns "0" for a failed TLS setup, request or reply check, and "-1" for an empty reply.
     * Otherwise it returns the trimmed reply: digits in check mode, or a URL in download mode.
     */
    private String fetchVersion(Boolean... args) {
        if (args.length == 1) {
            this.download = args[0];
        } else {
            this.download = false;
        }
        String packageName = activity.getApplicationContext().getPackageName();
        o.a_2 formBuilder = !this.download ? new o.a_2().a("package_name", packageName).a("check_version", "1") : new o.a_2().a("package_name", packageName).a("download", "1");
        o formBody = formBuilder.a();
        x request = new x.a_2().a("https://updates.example/download/app_updates.php").a("POST", formBody).a();
        SSLContext sslContext;
        try {
            // trust only the server certificate bundled in the assets
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            Context applicationContext = this.activity.getApplicationContext();
            try (BufferedInputStream certificateStream = new BufferedInputStream(applicationContext.getAssets().open("vcpserver_net_ua.crt"))) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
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
            if (response.a()) {
                String reply = response.g.d().trim();
                // The empty check comes before the digit check, so an empty body gives "-1" in
                // both modes.
                if (reply.equals("")) {
                    return "-1";
                } else if (!this.download && !reply.matches("\\d{1,9}")) {
                    // not a version code: the server's error text
                    return "0";
                } else {
                    return reply;
                }
            } else {
                return "0";
            }
        } catch (IOException e) {
            return "0";
        }
    }

    /**
     * Three outcomes. Unmounted storage gives a retry dialog that calls this method again. A
     * folder that can neither be created nor found gives an error dialog. Otherwise the download
     * starts with a listener that shows progress and then opens the installer.
     */
    private void downloadUpdate(final String url) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File directory = new File(Environment.getExternalStorageDirectory(), this.activity.getString(R.string.app_update_directory));
            // mkdir is false for an existing directory, so isDirectory lets that case through;
            // mkdir creates only the last level.
            if (directory.mkdir() || directory.isDirectory()) {
                Uri downloadUri = Uri.parse(url);
                // Saved in the app_update_directory folder, named after the url's last path
                // segment.
                final String path = Environment.getExternalStorageDirectory() + "/" + this.activity.getString(R.string.app_update_directory) + "/" + downloadUri.getLastPathSegment();
                com.b.a.c_2 downloadRequest = new com.b.a.c_2(downloadUri);
                downloadRequest.e = new com.b.a.a_2();
                downloadRequest.d = Uri.parse(path);
                downloadRequest.j = com.b.a.c_2.a_2.c;
                downloadRequest.h = new com.b.a.e() {
                    private NotificationManager notificationManager = null;
                    private androidx.core.app.e.c_2 notificationBuilder = null;

                    @Override
                    public final void a() {
                        // Clears the app's notifications. Then only a package that passes
                        // isOwnUpdate reaches the installer; any other file gets the error dialog
                        // from b().
                        this.notificationManager.cancelAll();
                        if (!isOwnUpdate(UpdateCheckTask.this.activity, path)) {
                            b();
                            return;
                        }
                        // open the downloaded package in the installer
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UpdateCheckTask.this.activity.startActivity(intent);
                    }

                    @Override
                    public final void a(int percent) {
                        // Rebuilt on every progress call with FLAG_CANCEL_CURRENT, which cancels
                        // the prior PendingIntent; it wraps an empty Intent.
                        PendingIntent contentIntent = PendingIntent.getActivity(UpdateCheckTask.this.activity.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                        String title = UpdateCheckTask.this.activity.getString(R.string.app_name);
                        String text = UpdateCheckTask.this.activity.getString(R.string.app_update_content_text) + " " + percent + " %";
                        int icon = UpdateCheckTask.this.activity.getApplicationContext().getApplicationInfo().icon;
                        if (this.notificationManager == null) {
                            this.notificationManager = (NotificationManager) UpdateCheckTask.this.activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        // Built once, then reused so each call edits the same notification, id 0,
                        // with the new text and percent.
                        if (this.notificationBuilder == null) {
                            this.notificationBuilder = new androidx.core.app.e.c_2(UpdateCheckTask.this.activity).a(icon).a(title).b(text);
                            this.notificationBuilder.f_3 = contentIntent;
                            this.notificationBuilder = this.notificationBuilder.a();
                        }
                        this.notificationBuilder.b(text);
                        this.notificationBuilder.b(percent);
                        this.notificationManager.notify(0, this.notificationBuilder.c());
                    }

                    @Override
                    public final void b() {
                        new AlertDialog.Builder(UpdateCheckTask.this.activity).setTitle(UpdateCheckTask.this.activity.getString(R.string.app_update_errors_title)).setMessage(UpdateCheckTask.this.activity.getString(R.string.app_update_error3_content)).setPositiveButton(UpdateCheckTask.this.activity.getString(R.string.app_update_errors_confirm), null).setCancelable(true).create().show();
                    }
                };
                new h().a(downloadRequest);
                return;
            }
            new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_update_errors_title)).setMessage(this.activity.getString(R.string.app_update_error2_content)).setPositiveButton(this.activity.getString(R.string.app_update_errors_confirm), null).setCancelable(true).create().show();
            return;
        }
        // Not cancelable, so the user must choose retry or cancel; retry reruns the whole storage
        // check.
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_update_errors_title)).setMessage(this.activity.getString(R.string.app_update_error1_content)).setPositiveButton(this.activity.getString(R.string.app_update_error1_confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                UpdateCheckTask.this.downloadUpdate(url);
            }
        }).setNegativeButton(this.activity.getString(R.string.app_update_cancel), null).setCancelable(false).create().show();
    }

    /** True when the package file at path is this app, signed with the installed app's certificates. */
    static boolean isOwnUpdate(Context context, String path) {
        PackageManager packageManager = context.getPackageManager();
        // getPackageArchiveInfo returns null for a missing or unparseable file, which makes the
        // check false.
        PackageInfo update = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        try {
            Signature[] installed = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Arrays.equals needs the same signatures in the same order. An installed app
            // reporting no signatures fails, so it cannot match an archive that also has none.
            // Worked case: a file with this package name but signed by other keys has different
            // Signature bytes and returns false.
            return update != null && context.getPackageName().equals(update.packageName) && installed != null && installed.length > 0 && Arrays.equals(installed, update.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached if this app's own package info cannot be found; the file is then rejected.
            return false;
        }
    }

    /**
     * Must run on the UI thread before execute. It shows the progress dialog that onPostExecute
     * later dismisses, and it returns this so the call can chain into execute.
     */
    public final UpdateCheckTask attachActivity(Activity activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(activity.getString(R.string.app_update_check));
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
        return this;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // A non-Boolean execute argument makes Arrays.copyOf throw ArrayStoreException; no
        // arguments give check mode.
        return fetchVersion(Arrays.copyOf(params, params.length, Boolean[].class));
    }

    @Override
    protected final void onPostExecute(Object result) {
        String reply = (String) result;
        // Dismissed first, so every branch below, including the silent "-1" return, removes it.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        AlertDialog.Builder builder;
        // Worked outcomes: "0" shows the internet-error dialog and "-1" shows nothing. In check
        // mode, 29 or below shows no-updates and 30 or above offers the update. Download mode
        // treats the reply as a URL.
        if (reply.equals("0")) {
            builder = new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.app_update_error_internet)).setPositiveButton(this.activity.getString(R.string.app_update_errors_confirm), null).setCancelable(true);
        } else if (reply.equals("-1")) {
            return;
        } else {
            if (this.download) {
                downloadUpdate(reply);
                return;
            } else if (29 >= Integer.parseInt(reply)) {
                new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.app_update_no_updates)).setPositiveButton(this.activity.getString(R.string.app_update_errors_confirm), null).setCancelable(true).create().show();
                return;
            } else if (this.activity.isFinishing()) {
                return;
            } else {
                builder = new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_update_title)).setMessage(this.activity.getString(R.string.app_update_content)).setPositiveButton(this.activity.getString(R.string.app_update_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Starts a second task in download mode on the same activity, with its own
                        // progress dialog.
                        new UpdateCheckTask().attachActivity(UpdateCheckTask.this.activity).execute(Boolean.TRUE);
                    }
                }).setNegativeButton(this.activity.getString(R.string.app_update_cancel), null).setCancelable(false);
            }
        }
        // Shows whichever dialog the branch above built: the internet-error message or the update
        // offer.
        builder.create().show();
    }
}
