/*
 * Declares no methods, so implementing it only tags a class as this type.
 */
package com.bytedance.applog;

public interface MarkerInterface {
}
