package com.ralvarex.httpclient.callback;

/**
 * Takes the progress of a body being sent or received.
 */
public interface RequestCallBackHandler {

    /**
     * @param forceUpdateUI true for the first and the last report of a transfer
     * @return false when the request was cancelled and the transfer must stop
     */
    boolean updateProgress(long total, long current, boolean forceUpdateUI);
}
