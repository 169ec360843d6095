/*
 * Plays one video through the Aliyun VOD player. The video id comes from the "url" intent extra,
 * and the access keys come from stored messages. initView binds the controls, then sets up the
 * player, the surface and the screen-off listener. Once the player is prepared it starts playing,
 * sets both seekbar ranges in seconds, and, through activitySleep and the handler, schedules a
 * once-per-second task that copies the play position into the labels and seekbars. The pause flag
 * is shared by the pause button and the lifecycle: onPause always pauses, and onResume resumes
 * only when the flag is true. The screen-mode button switches between small and full by changing
 * orientation or resizing the surface.
 */
package com.obsavik.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.AliyunScreenMode;
import com.obsavik.utils.ScreenStatusController;
import com.obsavik.utils.TimeFormater;
import com.obsavik.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailsAcitivity extends BaseActivity {

    private AliyunMediaInfo mAliyunMediaInfo;
    private SurfaceView mSurfaceView;
    private ImageView alivc_screen_mode;
    private Button bt_leftButton;
    private ImageView pause_resume;
    private View mLargeInfoBar;
    private TextView mLargePositionText;
    private TextView mLargeDurationText;
    private SeekBar mLargeSeekbar;
    private View mSmallInfoBar;
    private TextView mSmallPositionText;
    private TextView mSmallDurationText;
    private SeekBar mSmallSeekbar;
    private AliyunVodPlayer aliyunVodPlayer = null;
    /**
     * Video id handed to the STS source; filled from the "url" extra.
     */
    private String DEFAULT_VID = "";
    private String securityToken = "YOUR_SECURITY_TOKEN";
    /**
     * Watches the screen turning on and off; set up in initLockListener.
     */
    private ScreenStatusController lockListener = null;
    private boolean is = true;
    /**
     * True while the small bar and the pause button are hidden; each tap on the surface flips it.
     */
    private boolean isshow = false;
    /**
     * Set while the user drags the small seekbar, so the progress task does not overwrite the
     * position being chosen.
     */
    private boolean isSeekbarTouching = false;
    /**
     * True means playing, so the next button tap pauses and onResume resumes. False means the user
     * paused, and onResume leaves the video paused.
     */
    private boolean pause = true;
    private long mCurrentPosition;

    @Override
    public void initView(Bundle savedInstanceState) {
        mSurfaceView = findViewById(R.id.mSurfaceView);
        alivc_screen_mode = findViewById(R.id.alivc_screen_mode);
        mLargeInfoBar = findViewById(R.id.alivc_info_large_bar);
        mLargePositionText = findViewById(R.id.alivc_info_large_position);
        mLargeDurationText = findViewById(R.id.alivc_info_large_duration);
        mLargeSeekbar = findViewById(R.id.alivc_info_large_seekbar);
        mSmallInfoBar = findViewById(R.id.alivc_info_small_bar);
        mSmallPositionText = findViewById(R.id.alivc_info_small_position);
        mSmallDurationText = findViewById(R.id.alivc_info_small_duration);
        mSmallSeekbar = findViewById(R.id.alivc_info_small_seekbar);
        pause_resume = findViewById(R.id.pause_resume);
        bt_leftButton = findViewById(R.id.bt_leftButton);
        bt_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The player is created before the surface callback is added, because surfaceCreated hands
        // the surface straight to aliyunVodPlayer.
        initAliyunPlayerView();
        initSurfaceView();
        initLockListener();

        // tapping the video toggles the controls
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isshow) {
                    mSmallInfoBar.setVisibility(View.VISIBLE);
                    pause_resume.setVisibility(View.VISIBLE);
                    isshow = false;
                } else {
                    mSmallInfoBar.setVisibility(View.INVISIBLE);
                    pause_resume.setVisibility(View.INVISIBLE);
                    isshow = true;
                }

            }
        });
        pause_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliyunVodPlayer.isPlaying();
                if (pause) {
                    aliyunVodPlayer.pause();
                    // The button shows the resume image while paused and the pause image while
                    // playing.
                    pause_resume.setBackgroundResource(R.mipmap.resume);
                    pause = false;
                } else {
                    aliyunVodPlayer.resume();
                    pause_resume.setBackgroundResource(R.mipmap.pause);
                    pause = true;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // only what onPause paused comes back; a video the user paused stays paused
        if (pause) {
            aliyunVodPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without touching the pause flag, so onResume can tell a lifecycle pause from a
        // user pause.
        aliyunVodPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and cancels the timer field that drives the progress task.
        aliyunVodPlayer.stop();
        timer.cancel();
    }

    @Override
    public void Reponse(EventMsg event) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_video_details;
    }

    private void initAliyunPlayerView() {
        // The "url" extra is used as the video id, not as an address.
        DEFAULT_VID = getIntent().getStringExtra("url");
        aliyunVodPlayer = new AliyunVodPlayer(this);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sdcard/Download/";
        aliyunVodPlayer.setPlayingCache(false, sdDir, 60 * 60, 300);
        // Playback does not loop.
        aliyunVodPlayer.setCirclePlay(false);
        AliyunVidSts aliyunVidSts = new AliyunVidSts();
        aliyunVidSts.setVid(DEFAULT_VID);
        // The access key id and secret are read from stored messages; the token is the
        // securityToken field.
        aliyunVidSts.setAcId(Utils.getMsg(this, "ali_key_id"));
        aliyunVidSts.setAkSceret(Utils.getMsg(this, "ali_key_secret"));
        aliyunVidSts.setSecurityToken(securityToken);
        // Preparation runs asynchronously; playback starts in the onPrepared callback below.
        aliyunVodPlayer.prepareAsync(aliyunVidSts);
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliyunVodPlayer.start();
                aliyunVodPlayer.getVideoHeight();
                aliyunVodPlayer.getVideoWidth();
                mAliyunMediaInfo = aliyunVodPlayer.getMediaInfo();
                // The code treats the duration as seconds. For a duration of 90, both seekbars get
                // a max of 90, and the labels show "/" followed by 90000 ms formatted.
                mLargeSeekbar.setMax((int) mAliyunMediaInfo.getDuration());
                mLargeDurationText.setText("/" + TimeFormater.formatMs(mAliyunMediaInfo.getDuration() * 1000));
                mSmallDurationText.setText("/" + TimeFormater.formatMs(mAliyunMediaInfo.getDuration() * 1000));
                mSmallSeekbar.setMax((int) mAliyunMediaInfo.getDuration());
                // Progress updates start only after preparation, so the task never reads a
                // position before the player has media.
                activitySleep();

            }
        });
        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {

            }
        });
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {

            }
        });
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {


            }
        });
        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });
        aliyunVodPlayer.setOnStoppedListner(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {

            }
        });
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {

            }

            @Override
            public void onChangeQualityFail(int code, String msg) {

            }
        });
        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });
        // seekbar progress is in seconds, the player works in milliseconds
        mSmallSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {

                    // Seekbar progress is converted to ms: progress 75 shows 75000 ms and seeks to
                    // 75000.
                    mSmallPositionText.setText(TimeFormater.formatMs(progress * 1000));
                    aliyunVodPlayer.seekTo(progress * 1000);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarTouching = false;
            }
        });

        alivc_screen_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the mode still in effect, because updateScreenModeBtn
                // runs before changeScreenMode updates mCurrentScreenMode.
                AliyunScreenMode targetMode = mCurrentScreenMode == AliyunScreenMode.Small
                        ? AliyunScreenMode.Full : AliyunScreenMode.Small;
                updateScreenModeBtn();
                changeScreenMode(targetMode, false);
            }
        });
    }

    /**
     * Posts message 1 to the handler from a timer thread with no delay; the handler then schedules
     * the repeating task.
     */
    public void activitySleep() {

        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);

            }
        };

        timer.schedule(timerTask, 0);
    }

    /**
     * The timer that runs the progress task. onDestroy cancels it, and the task cancels it itself
     * once the position reaches the duration.
     */
    Timer timer = new Timer();
    // starts the once-per-second progress updates
    Handler handler = new Handler() {
        // The handler is built with the activity, so it uses the main looper, and this method runs
        // on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            try {
                // A TimerTask can be scheduled only once, and a cancelled Timer accepts no new
                // tasks. Both cases throw, and the empty catch ignores them, so a second call
                // never starts a second schedule.
                timer.schedule(task, 1000, 1000);
            } catch (Exception e) {

            }
        }
    };
    /**
     * Runs every second on the timer thread and moves all view work onto the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the duration label carries a leading "/", the position label does not
                    if (("/" + mLargePositionText.getText().toString()).equals(mLargeDurationText.getText().toString())) {
                        // Once the position label matches the duration label, the timer is
                        // cancelled, and a cancelled Timer cannot be restarted.
                        timer.cancel();
                    } else {
                        if (!isSeekbarTouching) {
                            mLargePositionText.setText(TimeFormater.formatMs(aliyunVodPlayer.getCurrentPosition()) + "");
                            mSmallPositionText.setText(TimeFormater.formatMs(aliyunVodPlayer.getCurrentPosition()) + "");
                            // The position is in ms, and dividing by 1000 matches the seconds
                            // range set in onPrepared; for example, 42500 ms gives progress 42.
                            mSmallSeekbar.setProgress((int) (aliyunVodPlayer.getCurrentPosition() / 1000));
                            mLargeSeekbar.setProgress((int) (aliyunVodPlayer.getCurrentPosition() / 1000));
                        }
                    }
                }
            });


        }
    };


    /**
     * When true, changeScreenMode forces Full whatever mode is asked for.
     */
    private boolean mIsFullScreenLocked = false;
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    public void changeScreenMode(AliyunScreenMode targetMode, boolean isStrongChange) {
        VcPlayerLog.d(TAG, "mIsFullScreenLocked = " + mIsFullScreenLocked + " ， targetMode = " + targetMode);
        AliyunScreenMode finalMode;
        if (mIsFullScreenLocked) {
            finalMode = AliyunScreenMode.Full;
        } else {
            finalMode = targetMode;
        }
        // mCurrentScreenMode changes only when the request differs from the current mode, and then
        // it takes finalMode, which the lock may have turned into Full.
        if (targetMode != mCurrentScreenMode) {
            mCurrentScreenMode = finalMode;
        }
        if (this instanceof Activity) {
            if (finalMode == AliyunScreenMode.Full) {
                // With no portrait-lock listener, full screen is reached by turning the activity
                // to landscape; isStrongChange picks reverse landscape instead.
                if (getLockPortraitMode() == null) {
                    if (isStrongChange) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    // With a lock listener the orientation is kept, and the surface's layout
                    // params are set to fill the parent instead.
                    ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (finalMode == AliyunScreenMode.Small) {
                if (getLockPortraitMode() == null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getWindow().getAttributes();
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
                    // 16:9 video area across the full screen width
                    layoutParams.height = (int) (screenWidth * 9.0f / 16);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }

    /**
     * Shows the large icon while in Full and the small icon in any other mode.
     */
    private void updateScreenModeBtn() {
        if (mCurrentScreenMode == AliyunScreenMode.Full) {
            alivc_screen_mode.setImageResource(R.mipmap.alivc_screen_mode_large);
        } else {
            alivc_screen_mode.setImageResource(R.mipmap.alivc_screen_mode_small);
        }
    }

    /**
     * Never assigned in this class, so getLockPortraitMode returns null and changeScreenMode takes
     * the orientation branches.
     */
    private IAliyunVodPlayer.LockPortraitListener mLockPortraitListener = null;
    public IAliyunVodPlayer.LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }

    /**
     * Gives the surface to the player when it is created and tells the player when its size
     * changes; destruction is only logged.
     */
    private void initSurfaceView() {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                aliyunVodPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, final int height) {
                VcPlayerLog.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + width + " , height = " + height);
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });
    }

    /**
     * Pauses the player when the screen goes off. Like onPause, this leaves the pause flag alone,
     * so onResume restarts playback the user had not paused.
     */
    private void initLockListener() {
        lockListener = new ScreenStatusController(this);
        lockListener.setScreenStatusListener(new ScreenStatusController.ScreenStatusListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.pause();
                }

            }
        });
    }
}
