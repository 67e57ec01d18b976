package com.android.legame.scan;

import java.util.List;

/**
 * Hands a scan's outcome to the listener on the scanner's thread, unless the scan was cancelled.
 */
final class ScanResultTask implements Runnable {
    final GameScanner scanner;
    private final int result;
    private final String errorDetail;
    private final List games;

    ScanResultTask(GameScanner scanner, int result, String errorDetail, List games) {
        this.scanner = scanner;
        this.result = result;
        this.errorDetail = errorDetail;
        this.games = games;
    }

    @Override
    public final void run() {
        if (!scanner.cancelled && scanner.listener != null) {
            scanner.listener.onScanResult(result, errorDetail, games);
        }
    }
}
