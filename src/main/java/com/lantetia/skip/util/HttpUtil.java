package com.lantetia.skip.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    public interface Callback {
        void onResult(String html);
    }

    /**
     * GETs url on a new thread and hands the trimmed body to callback on the main thread. A
     * failure is logged and delivers nothing.
     */
    public static void getHtml(String url, Callback callback) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                String html = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(html));
            } catch (Exception e) {
                LogUtils.showLog("getHtml " + url + ": " + e);
            }
        }).start();
    }
}
