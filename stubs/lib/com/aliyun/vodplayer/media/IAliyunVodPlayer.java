// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media): IAliyunVodPlayer, the player's methods and its listener interfaces.
package com.aliyun.vodplayer.media;

import android.view.SurfaceHolder;

/**
 * A player over one source at a time: prepareAsync(source) then onPrepared; start / pause /
 * resume; seekTo (ms) then onSeekComplete; at the end onCompletion (or, with circle play, back to
 * the start); stop then onStopped. Listeners are called on the main thread.
 */
public interface IAliyunVodPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnErrorListener {
        void onError(int errorCode, int errorEvent, String errorMsg);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    /** Asked, when set, to keep the screen in portrait and resize the video in place instead of rotating. */
    interface LockPortraitListener {
        void onLockScreenMode(int type);
    }

    void prepareAsync(AliyunVidSts vidSts);

    void start();

    void pause();

    void resume();

    void stop();

    void seekTo(int positionMs);

    boolean isPlaying();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    AliyunMediaInfo getMediaInfo();

    void setDisplay(SurfaceHolder holder);

    void surfaceChanged();

    void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize);

    void setCirclePlay(boolean circlePlay);
}
