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
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class AutoUpdateTask extends AsyncTask {
    Context context;
    private boolean download;
    private static boolean ignored;
    private static int notifiedVersion;

    private String fetchVersion(Boolean... boolArr) {
        int i = 1;
        if (boolArr.length == i) {
            this.download = boolArr[0].booleanValue();
        } else {
            this.download = false;
        }
        String packageName = this.context.getPackageName();
        o.a_2 formBuilder = !this.download ? new o.a_2().a("package_name", packageName).a("check_version", "1") : new o.a_2().a("package_name", packageName).a("download", "1");
        o formBody = formBuilder.a();
        x request = new x.a_2().a("https://updates.example/download/app_updates.php").a("POST", formBody).a();
        SSLContext instance4;
        String str;
        String str2;
        String str3;
        try {
            // trust only the server certificate bundled in the assets
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            instance.load(null, null);
            str = "vcpserver_net_ua.crt";
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(this.context.getAssets().open(str))) {
                str2 = "X.509";
                CertificateFactory instance2 = CertificateFactory.getInstance(str2);
                str3 = "updates.example";
                while (bufferedInputStream.available() > 0) {
                    instance.setCertificateEntry(str3, instance2.generateCertificate(bufferedInputStream));
                }
            }
            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory instance3 = TrustManagerFactory.getInstance(defaultAlgorithm);
            instance3.init(instance);
            String str4 = "TLS";
            instance4 = SSLContext.getInstance(str4);
            TrustManager[] trustManagers = instance3.getTrustManagers();
            instance4.init(null, trustManagers, null);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SSL ERROR ");
            stringBuilder.append(e);

            return "0";
        }
        u client = new u().a().a(TimeUnit.SECONDS).b(TimeUnit.SECONDS).c(TimeUnit.SECONDS).a(instance4.getSocketFactory()).a();
        try {
            z response = client.a(request).a();
            if (response.a()) {
                String d = response.g.d().trim();
                if (d.equals("")) {
                    return "-1";
                }
                if (!this.download && !d.matches("\\d{1,9}")) {
                    // not a version code: the server's error text
                    return "0";
                }
                return d;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Update ");
            stringBuilder.append(response);
            return "0";
        } catch (IOException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Update Error ");
            stringBuilder.append(e);
            return "0";
        }
    }

    private void downloadUpdate(final String str) {
        AlertDialog.Builder alertDialog;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStorageDirectory(), this.context.getString(R.string.app_update_directory));
            if (!file.mkdir() && !file.isDirectory()) {
                alertDialog = new AlertDialog.Builder(this.context).setTitle(this.context.getString(R.string.app_update_errors_title)).setMessage(this.context.getString(R.string.app_update_error2_content)).setPositiveButton(this.context.getString(R.string.app_update_errors_confirm), null).setCancelable(true);
                android.app.AlertDialog alertDialog2 = alertDialog.create();
                // TYPE_APPLICATION_OVERLAY on API 26+, TYPE_SYSTEM_ALERT before
                if (Build.VERSION.SDK_INT >= 26) {
                    alertDialog2.getWindow().setType(2038);
                } else {
                    alertDialog2.getWindow().setType(2003);
                }
                alertDialog2.show();
                return;
            }
            Uri parse = Uri.parse(str);
            final String str4 = Environment.getExternalStorageDirectory() + "/" + this.context.getString(R.string.app_update_directory) + "/" + parse.getLastPathSegment();
            Uri parse2 = Uri.parse(str4);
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
                    if (!UpdateCheckTask.isOwnUpdate(AutoUpdateTask.this.context, str4)) {
                        b();
                        return;
                    }
                    // open the downloaded package in the installer
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(new File(str4)), "application/vnd.android.package-archive");
                    intent.setFlags(268435456);
                    AutoUpdateTask.this.context.startActivity(intent);
                }

                @Override
                public final void a(int i) {
                    PendingIntent activity = PendingIntent.getActivity(AutoUpdateTask.this.context, 0, new Intent(), 268435456);
                    final String string = AutoUpdateTask.this.context.getString(R.string.app_name);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AutoUpdateTask.this.context.getString(R.string.app_update_content_text));
                    stringBuilder.append(" ");
                    stringBuilder.append(i);
                    stringBuilder.append(" %");
                    final String stringBuilder2 = stringBuilder.toString();
                    int i2 = AutoUpdateTask.this.context.getApplicationInfo().icon;
                    if (this.notificationManager == null) {
                        this.notificationManager = (NotificationManager) AutoUpdateTask.this.context.getSystemService("notification");
                    }
                    if (this.notificationBuilder == null) {
                        this.notificationBuilder = new androidx.core.app.e.c_2(AutoUpdateTask.this.context).a(i2).a(string).b(stringBuilder2);
                        this.notificationBuilder.f_3 = activity;
                        this.notificationBuilder = this.notificationBuilder.a();
                    }
                    this.notificationBuilder.b(stringBuilder2);
                    this.notificationBuilder.b(i);
                    this.notificationManager.notify(0, this.notificationBuilder.c());
                }

                @Override
                public final void b() {
                    AlertDialog alertDialog = new AlertDialog.Builder(AutoUpdateTask.this.context).setTitle(AutoUpdateTask.this.context.getString(R.string.app_update_errors_title)).setMessage(AutoUpdateTask.this.context.getString(R.string.app_update_error3_content)).setPositiveButton(AutoUpdateTask.this.context.getString(R.string.app_update_errors_confirm), null).setCancelable(true).create();
                    if (Build.VERSION.SDK_INT >= 26) {
                        alertDialog.getWindow().setType(2038);
                    } else {
                        alertDialog.getWindow().setType(2003);
                    }
                    alertDialog.show();
                }
            };
            new h().a(downloadRequest);
            return;
        }
        alertDialog = new AlertDialog.Builder(this.context).setTitle(this.context.getString(R.string.app_update_errors_title)).setMessage(this.context.getString(R.string.app_update_error1_content)).setPositiveButton(this.context.getString(R.string.app_update_error1_confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoUpdateTask.this.downloadUpdate(str);
            }
        }).setNegativeButton(this.context.getString(R.string.app_update_cancel), null).setCancelable(false);
        android.app.AlertDialog alertDialog2 = alertDialog.create();

        if (Build.VERSION.SDK_INT >= 26) {
            alertDialog2.getWindow().setType(2038);
        } else {
            alertDialog2.getWindow().setType(2003);
        }

        alertDialog2.show();
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return fetchVersion(java.util.Arrays.copyOf(objArr, objArr.length, Boolean[].class));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        if (!str.equals("0")) {
            if (!str.equals("-1")) {
                if (this.download) {
                    downloadUpdate(str);
                    return;
                }
                int intValue = Integer.valueOf(str).intValue();
                // notify about a newer version unless the user ignored this one
                if (29 < intValue && (!ignored || intValue != notifiedVersion)) {

                    ignored = false;
                    notifiedVersion = intValue;

                    Intent iReceiver = new Intent(this.context, AutoAppUpdateReceiver.class);
                    PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, iReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
                    androidx.core.app.e.c_2 builder = new androidx.core.app.e.c_2(this.context).a(this.context.getString(R.string.auto_app_update_title)).b(this.context.getString(R.string.auto_app_update_message)).a(R.drawable.logo).a(System.currentTimeMillis());
                    builder.f_3 = broadcast;
                    NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
                    notificationManager.notify(0, builder.c());
                }
            }
        }
    }

    public static void showUpdateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getString(R.string.app_update_title)).setMessage(context.getString(R.string.app_update_content)).setPositiveButton(context.getString(R.string.app_update_confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoUpdateTask autoAppUpdateTask = new AutoUpdateTask();
                autoAppUpdateTask.context = context;
                autoAppUpdateTask.execute(new Boolean[]{Boolean.TRUE});
            }
        }).setNeutralButton(context.getString(R.string.auto_app_update_ignore), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoUpdateTask.ignoreUpdate();
                ((NotificationManager) context.getSystemService("notification")).cancelAll();
            }
        }).setNegativeButton(context.getString(R.string.app_update_cancel), null).setCancelable(true);

        AlertDialog alertDialog = builder.create();

        if (Build.VERSION.SDK_INT >= 26) {
            alertDialog.getWindow().setType(2038);
        } else {
            alertDialog.getWindow().setType(2003);
        }
        alertDialog.show();
    }

    static boolean ignoreUpdate() {
        ignored = true;
        return true;
    }
}
