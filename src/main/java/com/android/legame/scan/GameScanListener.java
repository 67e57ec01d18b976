package com.android.legame.scan;

import java.util.List;

/**
 * Receives the outcome of a GameScanner, on the UI thread.
 */
public interface GameScanListener {

    /** gameList holds one IconEntry per installed game; it is empty when none is installed. */
    int RESULT_SUCCESS = 1;

    /** gameList is null; errorDetail is the server's message, or null when there is none. */
    int RESULT_FAILURE = 2;

    void onScanResult(int result, String errorDetail, List gameList);
}
