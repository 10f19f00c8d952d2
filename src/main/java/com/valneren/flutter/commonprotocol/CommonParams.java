package com.valneren.flutter.commonprotocol;

import java.util.Map;

/**
 * Reply path of a protocol request: the host hands its result map (with "code" 0 on success, -1
 * and "errMsg" on failure) back to the Flutter side through it.
 */
public interface CommonParams {
    void a(Map result);
}
