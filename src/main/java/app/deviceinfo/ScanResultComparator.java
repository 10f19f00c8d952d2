/*
 * Ranks Wi-Fi scan results by level for sorting.
 */
package app.deviceinfo;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/**
 * Strongest signal first.
 */
final class ScanResultComparator implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult a, ScanResult b) {
        // Swapped operands: -50 sorts before -70.
        return Integer.compare(b.level, a.level);
    }
}
