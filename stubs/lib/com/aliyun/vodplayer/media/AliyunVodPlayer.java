// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media): AliyunVodPlayer, a player that keeps play state and clock and calls its listeners in order, decoding nothing.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Preparing reads the source's MP4 header (moov: mvhd for the length, tkhd for the picture size)
 * on a worker thread, from the video id taken as an http(s)/file URL or a file path; nothing is
 * decoded or drawn. Playing then runs a clock on SystemClock.uptimeMillis: the position advances
 * while started, holds while paused, and reaching the length ends in onCompletion (or, with
 * circle play, goes back to 0 and on). Listeners run on the main thread:
 * <ul>
 * <li>prepareAsync: onPrepared, or onError({@link #ERROR_SOURCE}, 0, message) when the source
 * cannot be read or is not an MP4 with a length;</li>
 * <li>the first start after preparing: onFirstFrameStart;</li>
 * <li>seekTo: onSeekComplete (the position is clamped to 0..length);</li>
 * <li>the end: onCompletion; stop: onStopped.</li>
 * </ul>
 * Calls that do not fit the state (start before prepared, resume when not paused...) are ignored.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {

    /** onError code: the source could not be read as an MP4 with a length. */
    public static final int ERROR_SOURCE = 4003;

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4,
            COMPLETED = 5, STOPPED = 6, ERROR = 7;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private int state = IDLE;
    /** Counts prepares, so that the result of an earlier one is dropped. */
    private int generation;
    private long durationMs;
    private int videoWidth, videoHeight;
    private AliyunMediaInfo mediaInfo;
    private boolean firstFrameShown;

    /** Position when the clock last stopped or was set; while started, plus the time since startedAt. */
    private long basePosition;
    private long startedAt;

    private boolean circlePlay;
    private boolean cacheEnabled;
    private String cacheDir;
    private int cacheMaxDuration;
    private long cacheMaxSize;
    private SurfaceHolder display;

    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStoppedListener onStoppedListener;
    private OnChangeQualityListener onChangeQualityListener;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            if (circlePlay) {
                basePosition = 0;
                startedAt = now();
                scheduleEnd();
                return;
            }
            basePosition = durationMs;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
        this.context = context;
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    // ---- listeners -----------------------------------------------------------------------

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        onFirstFrameStartListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    /** (The SDK's spelling.) */
    public void setOnStoppedListner(OnStoppedListener l) {
        onStoppedListener = l;
    }

    /** Kept; the source has one quality, so no change is ever reported. */
    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        onChangeQualityListener = l;
    }

    // ---- settings ------------------------------------------------------------------------

    @Override
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        cacheEnabled = enable;
        cacheDir = saveDir;
        cacheMaxDuration = maxDuration;
        cacheMaxSize = maxSize;
    }

    @Override
    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /** The surface changed size: nothing is drawn, so nothing to redo. */
    @Override
    public void surfaceChanged() {
    }

    // ---- preparing -----------------------------------------------------------------------

    @Override
    public void prepareAsync(AliyunVidSts vidSts) {
        main.removeCallbacks(endTask);
        final int gen = ++generation;
        state = PREPARING;
        basePosition = 0;
        firstFrameShown = false;
        mediaInfo = null;
        final String vid = vidSts == null ? null : vidSts.getVid();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] header = new long[3];
                String failure = null;
                try {
                    readHeader(vid, header);
                    if (header[0] <= 0) {
                        failure = "no playable length in " + vid;
                    }
                } catch (IOException | RuntimeException e) {
                    failure = "cannot read " + vid + ": " + e.getMessage();
                }
                final String error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || state != PREPARING) {
                            return;
                        }
                        if (error != null) {
                            state = ERROR;
                            if (onErrorListener != null) {
                                onErrorListener.onError(ERROR_SOURCE, 0, error);
                            }
                            return;
                        }
                        durationMs = header[0];
                        videoWidth = (int) header[1];
                        videoHeight = (int) header[2];
                        mediaInfo = new AliyunMediaInfo(vid, durationMs);
                        state = PREPARED;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared();
                        }
                    }
                });
            }
        }, "aliyun-vod-prepare");
        worker.setDaemon(true);
        worker.start();
    }

    // ---- playing -------------------------------------------------------------------------

    @Override
    public void start() {
        if (state == COMPLETED) {
            basePosition = 0;
        } else if (state != PREPARED && state != PAUSED) {
            return;
        }
        state = STARTED;
        startedAt = now();
        scheduleEnd();
        if (!firstFrameShown) {
            firstFrameShown = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (onFirstFrameStartListener != null) {
                        onFirstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state != STARTED) {
            return;
        }
        basePosition = getCurrentPosition();
        state = PAUSED;
        main.removeCallbacks(endTask);
    }

    @Override
    public void resume() {
        if (state == PAUSED) {
            start();
        }
    }

    @Override
    public void stop() {
        if (state == IDLE || state == STOPPED) {
            return;
        }
        generation++;
        main.removeCallbacks(endTask);
        state = STOPPED;
        basePosition = 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onStoppedListener != null) {
                    onStoppedListener.onStopped();
                }
            }
        });
    }

    @Override
    public void seekTo(int positionMs) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        basePosition = Math.max(0, Math.min(durationMs, positionMs));
        if (state == STARTED) {
            startedAt = now();
            scheduleEnd();
        } else if (state == COMPLETED) {
            state = PAUSED;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    private void scheduleEnd() {
        main.removeCallbacks(endTask);
        main.postDelayed(endTask, Math.max(0, durationMs - getCurrentPosition()));
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    /** In milliseconds. */
    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            return Math.min(durationMs, basePosition + (now() - startedAt));
        }
        return basePosition;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /** Null until prepared. */
    @Override
    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    // ---- the MP4 header ------------------------------------------------------------------

    /** Fills out[0] = length in ms, out[1] = width, out[2] = height (0 when there is no picture track). */
    private static void readHeader(String source, long[] out) throws IOException {
        if (source == null || source.isEmpty()) {
            throw new IOException("no video id");
        }
        InputStream raw;
        HttpURLConnection conn = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            raw = conn.getInputStream();
        } else if (source.startsWith("file://")) {
            raw = new FileInputStream(new File(filePath(source)));
        } else {
            raw = new FileInputStream(new File(source));
        }
        try (DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(raw))) {
            readBoxes(in, Long.MAX_VALUE, out);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String filePath(String fileUrl) throws IOException {
        try {
            return new java.net.URI(fileUrl).getPath();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Reads boxes until {@code limit} bytes are used or the stream ends; returns true once the
     * moov box has been read (then the caller stops).
     */
    private static boolean readBoxes(DataInputStream in, long limit, long[] out) throws IOException {
        long used = 0;
        while (used + 8 <= limit) {
            long size;
            int type;
            try {
                size = in.readInt() & 0xffffffffL;
                type = in.readInt();
            } catch (EOFException e) {
                return false;
            }
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = limit == Long.MAX_VALUE ? Long.MAX_VALUE : limit - used;
            }
            if (size < header) {
                throw new IOException("not an MP4 file");
            }
            long body = size - header;
            String name = fourcc(type);
            if (name.equals("moov") || name.equals("trak")) {
                boolean moovDone = readBoxes(in, body, out);
                if (name.equals("moov") || moovDone) {
                    return true;
                }
            } else if (name.equals("mvhd")) {
                readMvhd(in, body, out);
            } else if (name.equals("tkhd")) {
                readTkhd(in, body, out);
            } else {
                skip(in, body);
            }
            used += size;
        }
        return false;
    }

    private static String fourcc(int type) {
        return new String(new char[]{(char) (type >>> 24 & 0xff), (char) (type >>> 16 & 0xff),
                (char) (type >>> 8 & 0xff), (char) (type & 0xff)});
    }

    private static void readMvhd(DataInputStream in, long body, long[] out) throws IOException {
        int version = in.readUnsignedByte();
        skip(in, 3);
        long timescale, duration, read;
        if (version == 1) {
            skip(in, 16);
            timescale = in.readInt() & 0xffffffffL;
            duration = in.readLong();
            read = 4 + 16 + 4 + 8;
        } else {
            skip(in, 8);
            timescale = in.readInt() & 0xffffffffL;
            duration = in.readInt() & 0xffffffffL;
            read = 4 + 8 + 4 + 4;
        }
        if (timescale > 0) {
            out[0] = duration * 1000 / timescale;
        }
        skip(in, body - read);
    }

    private static void readTkhd(DataInputStream in, long body, long[] out) throws IOException {
        int version = in.readUnsignedByte();
        skip(in, 3);
        long read = 4;
        long times = version == 1 ? 8 + 8 + 4 + 4 + 8 : 4 + 4 + 4 + 4 + 4;
        skip(in, times);
        read += times;
        // reserved 8, layer 2, alternate group 2, volume 2, reserved 2, matrix 36
        skip(in, 52);
        read += 52;
        long width = (in.readInt() & 0xffffffffL) >>> 16;
        long height = (in.readInt() & 0xffffffffL) >>> 16;
        read += 8;
        if (width > 0 && height > 0 && out[1] == 0) {
            out[1] = width;
            out[2] = height;
        }
        skip(in, body - read);
    }

    private static void skip(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
