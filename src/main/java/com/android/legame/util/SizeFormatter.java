/*
 * Formats by integer division, so both units truncate rather than round.
 */
package com.android.legame.util;

/**
 * Byte counts as text in K below a megabyte and in M with one decimal above.
 */
public final class SizeFormatter {

	/**
	 * Example: 1536 gives "1K", 1572864 gives "1.5M".
	 */
	public static String format(long bytes) {
		if (bytes < 1024 * 1024) {
			return (bytes / 1024) + "K";
		}
		// Works in tenths of a megabyte: 2,700,000 bytes gives 25 tenths, shown as "2.5M".
		long tenths = bytes * 10 / (1024 * 1024);
		return (tenths / 10) + "." + (tenths % 10) + "M";
	}
}
