/*
 * Marker interface with no methods; Logger2.addListener adds instances to its listener list.
 */
package com.ss.android.agilelogger;

public interface LogListener {
}
