/*
 * Registers a Glide loader for GlideUrl models. It opens each image with HttpURLConnection and
 * returns the body wrapped by ProgressInterceptor, so the bytes Glide reads are reported to the
 * listener kept for that URL's cache key. Each getResourceFetcher call builds a fresh
 * ProgressFetcher. Glide runs its loadData off the main thread and then calls cleanup, which
 * closes the stream and disconnects. cancel only raises a flag that loadData checks once it has
 * connected.
 */
package com.obsavik.view.img;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Glide 3 module (named in the manifest's meta-data with the value "GlideModule") that loads
 * http(s) images with HttpURLConnection through ProgressInterceptor, so each download reports its
 * percent to the listener added for its URL.
 */
public class ProgressGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Registering for the GlideUrl to InputStream pair replaces the loader Glide uses for that
        // pair, so loads built on GlideUrl come through this fetcher.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        return new ProgressFetcher(model);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    static class ProgressFetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private HttpURLConnection connection;
        private InputStream stream;
        /**
         * Written by cancel on another thread and read by loadData, hence volatile.
         */
        private volatile boolean cancelled;

        ProgressFetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // The connection is kept in a field so cleanup can disconnect it even when loadData
            // throws after this point.
            connection = (HttpURLConnection) url.toURL().openConnection();
            // An unzipped body keeps Content-Length equal to the bytes read.
            connection.setRequestProperty("Accept-Encoding", "identity");
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            // Connect and read each give up after 15 seconds, and the HTTP cache is bypassed so
            // the body is read from the network.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setUseCaches(false);
            connection.connect();
            // A cancel that arrives while connecting returns null instead of reading the body;
            // cleanup still disconnects.
            if (cancelled) {
                return null;
            }
            int code = connection.getResponseCode();
            // Only 2xx passes: code / 100 is 2 for 200 through 299, so 304 gives 3 and 404 gives
            // 4, and both throw, failing the load in Glide.
            if (code / 100 != 2) {
                throw new IOException("Request failed " + code + ": " + connection.getResponseMessage());
            }
            // The key is the URL exactly as given to Glide.load(String), as callers add it.
            stream = ProgressInterceptor.intercept(url.getCacheKey(), connection.getInputStream(),
                    connection.getContentLength());
            return stream;
        }

        @Override
        public void cleanup() {
            // Either field may still be null when loadData failed early, so each is checked; a
            // failed close is ignored because the load is already over.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public String getId() {
            // The same cache key serves as Glide's id for this data, so two GlideUrls with equal
            // keys share cached results.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // Only flags the fetch; a read already under way is not interrupted.
            cancelled = true;
        }
    }
}
