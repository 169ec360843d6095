package com.obsavik.view.img;

/**
 * Told how far an image download has got, as a percent from 0 to 100, on the main thread.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
