// Plain stand-in for the Aliyun video player SDK (served by no registry here), written for this
// project: there is no video engine. It prepares (reports onPrepared), and a started video ends at
// once (reports onCompletion); it plays nothing, and its duration and position are 0.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState { Idle, Prepared, Started, Paused, Stopped, Completed, Error, Released }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(int errorCode, int position, String errorMsg);
    }
}
