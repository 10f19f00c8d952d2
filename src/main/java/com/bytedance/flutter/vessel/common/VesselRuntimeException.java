/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package com.bytedance.flutter.vessel.common;

public class VesselRuntimeException extends RuntimeException {
    public VesselRuntimeException(String message) {
        super(message);
    }
}
