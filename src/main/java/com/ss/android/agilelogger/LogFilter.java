/*
 * Marker interface with no methods, accepted by Logger2.addFilter.
 */
package com.ss.android.agilelogger;

public interface LogFilter {
}
