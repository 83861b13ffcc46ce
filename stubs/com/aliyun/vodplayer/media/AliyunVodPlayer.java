// Plain stand-in for the Aliyun video player SDK (served by no registry here), written for this
// project: there is no video engine. It prepares (reports onPrepared), and a started video ends at
// once (reports onCompletion); it plays nothing, and its duration and position are 0.
// Callbacks arrive on the main looper. A source with no URL reports onError.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    /** The error code onError gets for a source with no URL. */
    public static final int ERROR_NO_SOURCE = 4001;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private AliyunLocalSource source;
    private PlayerState state = PlayerState.Idle;

    public AliyunVodPlayer(Context context) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void surfaceChanged() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void prepareAsync(AliyunLocalSource source) {
        this.source = source;
        if (source == null || source.getSource() == null || source.getSource().isEmpty()) {
            state = PlayerState.Error;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(ERROR_NO_SOURCE, 0, "no video source");
                    }
                }
            });
            return;
        }
        state = PlayerState.Prepared;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.Prepared && preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (state == PlayerState.Prepared || state == PlayerState.Paused || state == PlayerState.Completed) {
            play();
        }
    }

    public void resume() {
        if (state == PlayerState.Paused) {
            play();
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            state = PlayerState.Paused;
        }
    }

    public void replay() {
        if (state != PlayerState.Released) {
            prepareAsync(source);
        }
    }

    public void stop() {
        if (state != PlayerState.Released) {
            state = PlayerState.Stopped;
        }
    }

    public void release() {
        state = PlayerState.Released;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void seekTo(int position) {
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** Nothing to play: the video ends as soon as it starts. */
    private void play() {
        state = PlayerState.Started;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.Started) {
                    return;
                }
                state = PlayerState.Completed;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
    }
}
