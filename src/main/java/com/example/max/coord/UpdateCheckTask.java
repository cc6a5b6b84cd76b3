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
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class UpdateCheckTask extends AsyncTask {
    Activity activity;
    private boolean download;
    private ProgressDialog progressDialog;

    private String fetchVersion(Boolean... boolArr) {
        if (boolArr.length == 1) {
            this.download = boolArr[0].booleanValue();
        } else {
            this.download = false;
        }
        String packageName = activity.getApplicationContext().getPackageName();
        o.a_2 formBuilder = !this.download ? new o.a_2().a("package_name", packageName).a("check_version", "1") : new o.a_2().a("package_name", packageName).a("download", "1");
        o formBody = formBuilder.a();
        x request = new x.a_2().a("https://updates.example/download/app_updates.php").a("POST", formBody).a();
        SSLContext sSLContext;
        try {
            // trust only the server certificate bundled in the assets
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            instance.load(null, null);
            Context applicationContext = this.activity.getApplicationContext();
            String str = "vcpserver_net_ua.crt";
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(applicationContext.getAssets().open(str))) {
                String str2 = "X.509";
                CertificateFactory instance2 = CertificateFactory.getInstance(str2);
                String str3 = "updates.example";
                while (bufferedInputStream.available() > 0) {
                    instance.setCertificateEntry(str3, instance2.generateCertificate(bufferedInputStream));
                }
            }
            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory instance3 = TrustManagerFactory.getInstance(defaultAlgorithm);
            instance3.init(instance);
            String str4 = "TLS";
            sSLContext = SSLContext.getInstance(str4);
            TrustManager[] trustManagerFactory = instance3.getTrustManagers();
            sSLContext.init(null, trustManagerFactory, null);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SSL ERROR ");
            stringBuilder.append(e);
            return "0";
        }
        u client = new u().a().a(TimeUnit.SECONDS).b(TimeUnit.SECONDS).c(TimeUnit.SECONDS).a(sSLContext.getSocketFactory()).a();

        try {
            z response = client.a(request).a();
            if (response.a()) {
                String d = response.g.d().trim();
                if (d.equals("")) {
                    return "-1";
                } else if (!this.download && !d.matches("\\d{1,9}")) {
                    // not a version code: the server's error text
                    return "0";
                } else {
                    return d;
                }
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Update ");
                stringBuilder.append(response);
                return "0";
            }
        } catch (IOException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Update Error ");
            stringBuilder.append(e);

            return "0";
        }
    }

    private void downloadUpdate(final String str) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStorageDirectory(), this.activity.getString(R.string.app_update_directory));
            if (file.mkdir() || file.isDirectory()) {
                Uri parse = Uri.parse(str);
                final String str2 = Environment.getExternalStorageDirectory() + "/" + this.activity.getString(R.string.app_update_directory) + "/" + parse.getLastPathSegment();
                Uri parse2 = Uri.parse(str2);
                com.b.a.c_2 downloadRequest = new com.b.a.c_2(parse);
                downloadRequest.e = new com.b.a.a_2();
                downloadRequest.d = parse2;
                downloadRequest.j = com.b.a.c_2.a_2.c;
                downloadRequest.h = new com.b.a.e() {
                    private NotificationManager notificationManager = null;
                    private androidx.core.app.e.c_2 notificationBuilder = null;

                    @Override
                    public final void a() {
                        this.notificationManager.cancelAll();
                        if (!isOwnUpdate(UpdateCheckTask.this.activity, str2)) {
                            b();
                            return;
                        }
                        // open the downloaded package in the installer
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(Uri.fromFile(new File(str2)), "application/vnd.android.package-archive");
                        intent.setFlags(268435456);
                        UpdateCheckTask.this.activity.startActivity(intent);
                    }

                    @Override
                    public final void a(int j) {
                        PendingIntent activity = PendingIntent.getActivity(UpdateCheckTask.this.activity.getApplicationContext(), 0, new Intent(), 268435456);
                        final String string = UpdateCheckTask.this.activity.getString(R.string.app_name);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(UpdateCheckTask.this.activity.getString(R.string.app_update_content_text));
                        stringBuilder.append(" ");
                        stringBuilder.append(j);
                        stringBuilder.append(" %");
                        final String stringBuilder2 = stringBuilder.toString();
                        int i = UpdateCheckTask.this.activity.getApplicationContext().getApplicationInfo().icon;
                        if (this.notificationManager == null) {
                            this.notificationManager = (NotificationManager) UpdateCheckTask.this.activity.getApplicationContext().getSystemService("notification");
                        }
                        if (this.notificationBuilder == null) {
                            this.notificationBuilder = new androidx.core.app.e.c_2(UpdateCheckTask.this.activity).a(i).a(string).b(stringBuilder2);
                            this.notificationBuilder.f_3 = activity;
                            this.notificationBuilder = this.notificationBuilder.a();
                        }
                        this.notificationBuilder.b(stringBuilder2);
                        this.notificationBuilder.b(j);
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
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_update_errors_title)).setMessage(this.activity.getString(R.string.app_update_error1_content)).setPositiveButton(this.activity.getString(R.string.app_update_error1_confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                UpdateCheckTask.this.downloadUpdate(str);
            }
        }).setNegativeButton(this.activity.getString(R.string.app_update_cancel), null).setCancelable(false).create().show();
    }

    /** True when the package file at path is this app, signed with the installed app's certificates. */
    static boolean isOwnUpdate(Context context, String path) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo update = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        try {
            Signature[] installed = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return update != null && context.getPackageName().equals(update.packageName) && installed != null && installed.length > 0 && Arrays.equals(installed, update.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final UpdateCheckTask attachActivity(Activity activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(activity.getString(R.string.app_update_check));
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
        return this;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return fetchVersion(java.util.Arrays.copyOf(objArr, objArr.length, Boolean[].class));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        AlertDialog.Builder cancelable;
        if (str.equals("0")) {
            cancelable = new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.app_update_error_internet)).setPositiveButton(this.activity.getString(R.string.app_update_errors_confirm), null).setCancelable(true);
        } else if (str.equals("-1")) {
            return;
        } else {
            if (this.download) {
                downloadUpdate(str);
                return;
            } else if (29 >= Integer.valueOf(str).intValue()) {
                new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.app_update_no_updates)).setPositiveButton(this.activity.getString(R.string.app_update_errors_confirm), null).setCancelable(true).create().show();
                return;
            } else if (this.activity.isFinishing()) {
                return;
            } else {
                cancelable = new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_update_title)).setMessage(this.activity.getString(R.string.app_update_content)).setPositiveButton(this.activity.getString(R.string.app_update_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        new UpdateCheckTask().attachActivity(UpdateCheckTask.this.activity).execute(new Boolean[]{Boolean.TRUE});
                    }
                }).setNegativeButton(this.activity.getString(R.string.app_update_cancel), null).setCancelable(false);
            }
        }
        cancelable.create().show();
    }
}
