package com.obsavik.view.img;

import android.os.Handler;
import android.os.Looper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片下载进度. Holds one listener per image URL. Glide's network loads go through
 * ProgressGlideModule, whose stream is wrapped here and counts the bytes read; each new percent
 * is handed to the URL's listener on the main thread.
 */
public class ProgressInterceptor {
    private static final Map<String, ProgressListener> LISTENER_MAP = new ConcurrentHashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    /**
     * Wraps the body of a download of url, whose length is contentLength bytes (-1 when
     * unknown: then only 100 is reported, at the end).
     */
    static InputStream intercept(String url, InputStream in, long contentLength) {
        return new ProgressStream(url, in, contentLength);
    }

    private static void report(final String url, final int progress) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up now, so a removed one is not called.
                ProgressListener listener = LISTENER_MAP.get(url);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private static class ProgressStream extends FilterInputStream {
        private final String url;
        private final long total;
        private long read;
        private int lastProgress = -1;

        ProgressStream(String url, InputStream in, long total) {
            super(in);
            this.url = url;
            this.total = total;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            count(b == -1 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = super.read(buffer, offset, length);
            count(n);
            return n;
        }

        private void count(int n) {
            int progress;
            if (n == -1) {
                progress = 100;
            } else {
                read += n;
                if (total <= 0) {
                    return;
                }
                progress = (int) Math.min(100, read * 100 / total);
            }
            if (progress != lastProgress) {
                lastProgress = progress;
                report(url, progress);
            }
        }
    }
}
