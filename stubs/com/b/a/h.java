/*
 * Stand-in for the obfuscated download manager library the app was built with: the manager. It
 * downloads on a thread of its own and tells the listener on the main thread.
 */
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class h {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public final void a(final c_2 request) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; attempt <= request.e.retries; attempt++) {
                    try {
                        download(request);
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                request.h.a();
                            }
                        });
                        return;
                    } catch (IOException ignored) {
                        // tried again while the policy allows
                    }
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        request.h.b();
                    }
                });
            }
        });
        thread.setPriority(Thread.NORM_PRIORITY + request.j.ordinal() - 1);
        thread.start();
    }

    private void download(final c_2 request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        connection.setConnectTimeout(request.e.timeout);
        connection.setReadTimeout(request.e.timeout);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(request.d.getPath());
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                request.h.a(percent);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
